/*
 * Shakes an image by rotating it back and forth about its centre; callers start and stop the
 * shaking through startAnim and cancelAnim.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * The puzzle's gift box: it shakes until its reward was taken.
 */
public class GiftBoxView extends AppCompatImageView {
    public GiftBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        // Swings between -10 and 10 degrees, with the pivot at half the view's width and height.
        RotateAnimation shake = new RotateAnimation(-10f, 10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shake.setDuration(300);
        shake.setRepeatCount(Animation.INFINITE);
        // REVERSE makes each repeat swing back, so one full back-and-forth takes 600 ms.
        shake.setRepeatMode(Animation.REVERSE);
        startAnimation(shake);
    }

    public void cancelAnim() {
        clearAnimation();
    }
}
