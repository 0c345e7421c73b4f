/*
 * Rules for zhuitou ads. They show only when the ad switch is on and Controller allows them. A
 * single daily limit mark uses CouponSourceUtil's date format. Fixed coupon counts depend on
 * install versus open and on naga.
 */
package com.daltedex.module_pixelpaint.common;

import android.content.Context;

import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.Controller;

/**
 * Rules of the zhuitou ads: whether they show, today's coupon limit, and the coupons they grant.
 */
public final class ZhuitouUtil {
    public static final String KEY_TODAY_LIMIT = "zhuitou_today_limit";

    private ZhuitouUtil() {
    }

    public static boolean canShowZhuiTouAd() {
        return AdUtils.isAdOpen() && Controller.isZhuiTouAd();
    }

    public static boolean isTodayLimit() {
        return CouponSourceUtil.today().equals(PrefUtil.getKeyString(KEY_TODAY_LIMIT, ""));
    }

    public static void setTodayLimit() {
        PrefUtil.setKey(KEY_TODAY_LIMIT, CouponSourceUtil.today());
    }

    public static int getInstallRewardCouponNum(boolean naga) {
        // Naga ads grant more: 8 against 5 for an install.
        return naga ? 8 : 5;
    }

    public static int getOpenRewardCouponNum(boolean naga) {
        // Likewise 3 against 2 for an open.
        return naga ? 3 : 2;
    }

    public static void showToast(Context context, String text, int num) {
        ToastUtil.showMessageInCenter(context, String.format("%s，获得%d张提现券", text, num));
    }
}
