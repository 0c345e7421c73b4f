package com.daltedex.module_pixelpaint.puzzle;

import com.daltedex.module_pixelpaint.dialog.SettingDialog;

class PuzzleActivity$8$1 implements SettingDialog.OnSettingDialogListener {
    final /* synthetic */ PuzzleActivity$8 this$1;

    PuzzleActivity$8$1(PuzzleActivity$8 this$1) {
        this.this$1 = this$1;
    }

    /**
     * Resumes the timer paused when the settings dialog was opened.
     */
    public void onDismiss() {
        this.this$1.this$0.startTime();
    }
}
