package com.daltedex.dialer.base.advertisement.util;

import com.daltedex.dialer.base.pref.PrefUtil;

public final class AdUtils {
    public static final String KEY_AD_OPEN = "ad_open";

    private AdUtils() {
    }

    /** Ads are on unless the setting switches them off. */
    public static boolean isAdOpen() {
        return PrefUtil.getKeyBoolean(KEY_AD_OPEN, true);
    }
}
