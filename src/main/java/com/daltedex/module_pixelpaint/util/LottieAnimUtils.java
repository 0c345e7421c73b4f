/*
 * Starts a Lottie animation loaded from an asset path built from a name, either repeating without
 * end or playing once.
 */
package com.daltedex.module_pixelpaint.util;

import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieAnimUtils {
    private LottieAnimUtils() {
    }

    /** Plays the animation shipped as assets/lottie/name.json, looping if asked. */
    public static void startLottieAnim(LottieAnimationView view, String name, boolean loop) {
        view.setAnimation("lottie/" + name + ".json");
        // A repeat count of 0 plays the animation one time.
        view.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
        view.playAnimation();
    }
}
