package com.daltedex.module_pixelpaint.common;

public final class Constants {
    private Constants() {
    }

    public static final int AD_REWARD_AD_FETCH_FAILED_INFO_FLOW_TU = 110001;
    public static final int AD_ZHUITOU_REWARD_AD_FETCH_FAILED_TU = 110002;
    public static final int AD_ZHUITOU_GAME_BOTTOM_TU_PUZZLE_CASH = 110003;
    public static final int AD_ZHUITOU_GAME_BOTTOM_TU_PUZZLE_COUPON = 110004;
    public static final int AD_ZHUITOU_GAME_BOTTOM_TU_IDIOM_CASH = 110005;
    public static final int AD_ZHUITOU_GAME_BOTTOM_TU_IDIOM_COUPON = 110006;

    public static final String QUESTION_BANK_PATH = "puzzle/question_bank.json";
    public static final String USER_DEFINE_DIFFICULTY = "puzzle/user_define_difficulty.json";
}
