package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RewardAdFailedZhuitouAdDialog$AjcClosure1 extends AroundClosure {
    public RewardAdFailedZhuitouAdDialog$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * Unpacks state in the order onClick packed it: dialog, view, join point.
     */
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        RewardAdFailedZhuitouAdDialog.onClick_aroundBody0((RewardAdFailedZhuitouAdDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
