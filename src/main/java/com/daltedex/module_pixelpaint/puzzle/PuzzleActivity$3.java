package com.daltedex.module_pixelpaint.puzzle;

import com.daltedex.module_pixelpaint.dialog.BubbleRewardDialog;

// Fragment状态监听
class PuzzleActivity$3 implements BubbleRewardDialog.OnActionCallback {
    final /* synthetic */ PuzzleActivity this$0;

    PuzzleActivity$3(PuzzleActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * Clearing hadFragmentShow before startTime lets the puzzle timer resume once the reward
     * dialog closes.
     */
    public void onClose() {
        this.this$0.hadFragmentShow = false;
        this.this$0.startTime();
    }

    /**
     * Left and right ad closes differ only in the flag passed to requestCoins.
     */
    public void onLeftAdClose() {
        this.this$0.requestCoins(true);
    }

    public void onRightAdClose() {
        this.this$0.requestCoins(false);
    }
}
