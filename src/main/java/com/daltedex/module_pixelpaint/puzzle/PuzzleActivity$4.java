package com.daltedex.module_pixelpaint.puzzle;

import com.daltedex.module_pixelpaint.dialog.FancyCardFragment;

class PuzzleActivity$4 implements FancyCardFragment.OnActionListener {
    final /* synthetic */ PuzzleActivity this$0;

    PuzzleActivity$4(PuzzleActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * Closing the card clears hadFragmentShow and resumes the timer, same as the reward dialog.
     */
    public void onClose() {
        this.this$0.hadFragmentShow = false;
        this.this$0.startTime();
    }
}
