/*
 * Converts dimension resources and dp values to pixels with the app context's display density, and
 * reads the screen width from whatever context is passed in.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public final class DimentionUtil {
    private DimentionUtil() {
    }

    public static int getDimen(int res) {
        return BaseUtil.getAppContext().getResources().getDimensionPixelSize(res);
    }

    /**
     * The product is rounded to the nearest pixel: 3 dp at density 2.75 gives 8.25, so 8 px.
     */
    public static int dp2px(float dp) {
        return Math.round(dp * BaseUtil.getAppContext().getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
