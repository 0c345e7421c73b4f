/*
 * Gson model of the totals and next-level rewards returned when a level ends; unlike several
 * sibling models, it is not Parcelable.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

public class FinishFightResult {
    /**
     * These fields carry no SerializedName, so Gson matches them to JSON keys spelled exactly like
     * the field names, snake_case included. Renaming one of these fields changes the key it reads.
     */
    public int total_fights;//总闯关次数
    public int total_coins;//总织币数
    public int total_chips;//总碎片数
    public int coins;//当前织币数
    public int chips;//当前碎片数量
    public int next_coins;//下次关卡奖励织币数
    public int next_chips;//下次过关奖励的碎片数量
    public String chips_img_url;//当前碎片图片地址
    public String next_chips_img_url;//下次碎片图片地址
    public String chip_name;//碎片名称
    @SerializedName("is_withdraw_coupon")
    public boolean isWithdrawCoupon;
    @SerializedName("withdraw_coupon_num")
    public int couponNum;//奖励提现券数量
    @SerializedName("next_withdraw_coupon_num")
    public int nextWithdrawCouponNum;//下次奖励提现券数量
    @SerializedName("reach_withdraw_coupon_limit")
    public boolean reachWithdrawCouponLimit;//是否达到奖励上限
    @SerializedName("communicated_coins")
    public int communicatedCoins;//累计获得的i币
    @SerializedName("show_cash")
    public boolean curShowCash;//这一关是否显示转化描述&金额
    @SerializedName("next_show_cash")
    public boolean nextShowCash;//下一关是否显示转化描述&金额
}
