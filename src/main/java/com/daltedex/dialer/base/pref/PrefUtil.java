/*
 * Typed reads and writes of settings in the default shared preferences of BaseUtil's context. Each
 * call looks the preferences up again. Writes are queued with apply, so they return before the
 * value reaches disk.
 */
package com.daltedex.dialer.base.pref;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The app's settings, in its default shared preferences.
 */
public final class PrefUtil {
    private PrefUtil() {
    }

    /**
     * BaseUtil's context must already be set.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseUtil.getAppContext());
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static String getKeyString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int getKeyInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void setKey(String key, boolean value) {
        // apply updates the in-memory values at once, so a get right after sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void setKey(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
