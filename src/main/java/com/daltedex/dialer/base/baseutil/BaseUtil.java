/*
 * Stores the application context for callers without one; getAppContext returns null until
 * setAppContext has run.
 */
package com.daltedex.dialer.base.baseutil;

import android.annotation.SuppressLint;
import android.content.Context;

public final class BaseUtil {
    @SuppressLint("StaticFieldLeak")
    private static Context sAppContext;

    private BaseUtil() {
    }

    public static void setAppContext(Context context) {
        // Keeps the application alive rather than an activity.
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
