package com.daltedex.module_pixelpaint.puzzle;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.dialog.SettingDialog;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class PuzzleActivity$8 implements View.OnClickListener {
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0 = null;
    final /* synthetic */ PuzzleActivity this$0;

    static {
        ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory bVar = new Factory("PuzzleActivity.java", PuzzleActivity$8.class);
        ajc$tjp_0 = bVar.makeSJP("method-execution", bVar.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.puzzle.PuzzleActivity$8", "android.view.View", "v", "", "void"), 696);
    }

    PuzzleActivity$8(PuzzleActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * Does the click work: show settings, record the event, then pause the timer until the
     * dialog's listener resumes it.
     */
    static final void onClick_aroundBody0(PuzzleActivity$8 this$1, View v, JoinPoint thisJoinPoint) {
        SettingDialog settingDialog = new SettingDialog();
        settingDialog.setListener(new PuzzleActivity$8$1(this$1));
        settingDialog.show(ContextUtil.getAppCompActivity(this$1.this$0).getSupportFragmentManager(), "settingDialog");
        StatRecorder.recordEvent("path_puzzle", "set_button_click");
        this$1.this$0.stopTime();
    }

    /**
     * Does no click work directly; it wraps this, v and the join point in a closure and hands it
     * to the tracing aspect.
     */
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        PuzzleActivity$8$AjcClosure1 closure = new PuzzleActivity$8$AjcClosure1(new Object[]{this, v, joinPoint});
        aspect.a(closure.linkClosureAndJoinPoint(69648));
    }
}
