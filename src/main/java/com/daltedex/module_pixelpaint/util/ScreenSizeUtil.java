/*
 * Gives the app context's display metrics, whose widthPixels and heightPixels hold the screen
 * size.
 */
package com.daltedex.module_pixelpaint.util;

import android.util.DisplayMetrics;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public final class ScreenSizeUtil {
    private ScreenSizeUtil() {
    }

    /** The screen size in pixels. */
    public static DisplayMetrics getScreenSize() {
        return BaseUtil.getAppContext().getResources().getDisplayMetrics();
    }
}
