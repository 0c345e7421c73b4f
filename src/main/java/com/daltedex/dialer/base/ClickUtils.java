package com.daltedex.dialer.base;

import android.os.SystemClock;

public final class ClickUtils {
    private static final long FAST_CLICK_INTERVAL = 500L;
    private static long sLastClickTime;

    private ClickUtils() {
    }

    /** True for a click within 500 ms of the one before, which is then ignored. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClickTime > 0 && now >= sLastClickTime && now - sLastClickTime < FAST_CLICK_INTERVAL;
        if (!fast) {
            sLastClickTime = now;
        }
        return fast;
    }
}
