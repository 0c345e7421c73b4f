/*
 * Stand-in for the sign-in service (not rebuilt): the app only asks whether a user is logged in,
 * which the setting account_logged says (no one by default).
 */
package com.daltedex.dialer.base.account;

import com.daltedex.dialer.base.pref.PrefUtil;

public final class AccountUtil {
    public static final String KEY_LOGGED = "account_logged";

    private AccountUtil() {
    }

    public static boolean isLogged() {
        return PrefUtil.getKeyBoolean(KEY_LOGGED, false);
    }
}
