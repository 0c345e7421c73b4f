/*
 * Ad slot ids (tu) passed to the mediation requests, a coupon source id set on zhuitou ad models,
 * and relative paths of the puzzle's JSON data files.
 */
package com.daltedex.module_pixelpaint.common;

public final class Constants {
    private Constants() {
    }

    /**
     * Values must stay distinct, since a tu picks the slot in each ad request and per-slot
     * settings keys append it.
     */
    public static final int AD_REWARD_AD_FETCH_FAILED_INFO_FLOW_TU = 110001;
    public static final int AD_ZHUITOU_REWARD_AD_FETCH_FAILED_TU = 110002;
    public static final int AD_ZHUITOU_GAME_BOTTOM_TU_PUZZLE_CASH = 110003;
    public static final int AD_ZHUITOU_GAME_BOTTOM_TU_PUZZLE_COUPON = 110004;
    public static final int AD_ZHUITOU_GAME_BOTTOM_TU_IDIOM_CASH = 110005;
    public static final int AD_ZHUITOU_GAME_BOTTOM_TU_IDIOM_COUPON = 110006;
    public static final int AD_BUBBLE_REWARD_TU = 110007;
    public static final int AD_PUZZLE_QUESTION_STREAM_TU = 110008;
    public static final int AD_PUZZLE_FINISH_STREAM_TU = 110009;
    public static final int AD_ZHUITOU_RECEIVE_DIALOG_TU = 110010;

    /** Coupon source of the zhuitou ad in the receive dialog. */
    public static final int COUPON_SOURCE_RECEIVE_DIALOG_ZHUITOU = 44;

    public static final String QUESTION_BANK_PATH = "puzzle/question_bank.json";
    public static final String USER_DEFINE_DIFFICULTY = "puzzle/user_define_difficulty.json";
}
