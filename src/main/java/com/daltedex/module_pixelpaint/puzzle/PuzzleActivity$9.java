package com.daltedex.module_pixelpaint.puzzle;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class PuzzleActivity$9 implements View.OnClickListener {
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0 = null;
    final /* synthetic */ PuzzleActivity this$0;

    static {
        ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory bVar = new Factory("PuzzleActivity.java", PuzzleActivity$9.class);
        ajc$tjp_0 = bVar.makeSJP("method-execution", bVar.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.puzzle.PuzzleActivity$9", "android.view.View", "v", "", "void"), 727);
    }

    PuzzleActivity$9(PuzzleActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * Marks isGotoWithDraw on PuzzleActivity, then records the withdraw click under the puzzle
     * game.
     */
    static final void onClick_aroundBody0(PuzzleActivity$9 this$1, View v, JoinPoint thisJoinPoint) {
        PixelPaintExpEntry.onCoinClick();
        this$1.this$0.isGotoWithDraw = true;
        Map<String, Object> map = new HashMap();
        map.put("event", "withdraw_cash_button_click");
        map.put("game", "puzzle");
        StatRecorder.record("path_game_page", map);
    }

    /**
     * Hands this, v and the join point to the aspect through PuzzleActivity$9$AjcClosure1, whose
     * run calls onClick_aroundBody0.
     */
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        PuzzleActivity$9$AjcClosure1 closure = new PuzzleActivity$9$AjcClosure1(new Object[]{this, v, joinPoint});
        aspect.a(closure.linkClosureAndJoinPoint(69648));
    }
}
