package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson response of a withdrawal.
 */
public class WithdrawResult {
    @SerializedName("is_morrow")
    public boolean isMorrow;//明天到账
}
