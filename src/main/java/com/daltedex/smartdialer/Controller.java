package com.daltedex.smartdialer;

import com.daltedex.dialer.base.pref.PrefUtil;

public final class Controller {
    public static final String KEY_ZHUITOU_AD = "zhuitou_ad_switch";

    private Controller() {
    }

    /** The zhuitou ads are on unless the setting switches them off. */
    public static boolean isZhuiTouAd() {
        return PrefUtil.getKeyBoolean(KEY_ZHUITOU_AD, true);
    }
}
