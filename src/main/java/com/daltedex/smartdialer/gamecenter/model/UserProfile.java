package com.daltedex.smartdialer.gamecenter.model;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.io.Serializable;

/**
 * The user as the game centre shows them; cash is in cents (one coin is one cent).
 */
public class UserProfile implements Serializable {
    public static final String KEY_CASH = "user_cash";
    public static final String KEY_PROFILE_PIC = "user_profile_pic";

    public int cash;
    public String profilePic;

    public static UserProfile generateUserProfileFromLocalStorage() {
        UserProfile profile = new UserProfile();
        profile.cash = PrefUtil.getKeyInt(KEY_CASH, 0);
        profile.profilePic = PrefUtil.getKeyString(KEY_PROFILE_PIC, null);
        return profile;
    }

    /** Keeps the cash the game server last reported. */
    public static void saveCashToLocalStorage(int cash) {
        PrefUtil.setKey(KEY_CASH, cash);
    }
}
