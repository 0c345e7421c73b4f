package com.daltedex.module_pixelpaint.commercial;

import com.daltedex.dialer.base.pref.PrefUtil;

public final class RiskControlUtil {
    public static final String KEY_CLOSE_NAGA_ICON = "risk_control_close_naga_icon_";

    private RiskControlUtil() {
    }

    /** True when risk control has closed the naga icon ad of this slot. */
    public static boolean closeNagaIcon(int tu) {
        return PrefUtil.getKeyBoolean(KEY_CLOSE_NAGA_ICON + tu, false);
    }
}
