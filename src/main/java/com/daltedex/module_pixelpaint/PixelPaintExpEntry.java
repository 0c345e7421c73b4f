package com.daltedex.module_pixelpaint;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.game.baseutil.withdraw.WithdrawActivity;

/**
 * The puzzle module's ways out to the app: the withdraw page, and its switches.
 */
public final class PixelPaintExpEntry {
    public static final String KEY_STREAM_AD_CLOSE = "stream_ad_close_switch";

    private PixelPaintExpEntry() {
    }

    public static void onCoinClick() {
        WithdrawActivity.start(BaseUtil.getAppContext());
    }

    /** Whether stream ads get a close button. */
    public static boolean shouldShowStreamAdClose() {
        return PrefUtil.getKeyBoolean(KEY_STREAM_AD_CLOSE, true);
    }
}
