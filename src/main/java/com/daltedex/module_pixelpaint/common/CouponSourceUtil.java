/*
 * Marks, for each coupon source, the day its coupon limit was reached. It stores today's date
 * under a key ending in the source number, so the mark lapses by itself once the date changes.
 */
package com.daltedex.module_pixelpaint.common;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's coupon limit of each coupon source, kept for the day it was reached.
 */
public final class CouponSourceUtil {
    public static final String KEY_SOURCE_LIMIT = "coupon_source_today_limit_";

    private CouponSourceUtil() {
    }

    static String today() {
        // Locale.US keeps the text ASCII, so stored and new dates compare equal under any device
        // language; the device time zone decides the day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static boolean isTodayLimit(int source) {
        return today().equals(PrefUtil.getKeyString(KEY_SOURCE_LIMIT + source, ""));
    }

    public static void setTodayLimit(int source) {
        PrefUtil.setKey(KEY_SOURCE_LIMIT + source, today());
    }
}
