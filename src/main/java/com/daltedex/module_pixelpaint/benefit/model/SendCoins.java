package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson response of a coin grant for a puzzle.
 */
public class SendCoins {
    @SerializedName("coins")
    public int coins;

    @SerializedName("show_cash")
    public boolean showCash;//是否显示转化描述&金额

    @SerializedName("coupon_num")
    public int couponNum;
}
