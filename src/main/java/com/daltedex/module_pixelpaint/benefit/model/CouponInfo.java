package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson response of a coupon grant: how many coupons were granted.
 */
public class CouponInfo {
    @SerializedName("count")
    public int count;
}
