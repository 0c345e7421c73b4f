package com.daltedex.module_pixelpaint.puzzle;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PuzzleActivity$8$AjcClosure1 extends AroundClosure {
    public PuzzleActivity$8$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * Unpacks state in the order onClick packed it: listener, view, join point.
     */
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        PuzzleActivity$8.onClick_aroundBody0((PuzzleActivity$8) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
