package com.daltedex.module_pixelpaint.net.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * The game server's answer: 2000 is ok, other codes carry errMsg.
 */
public class BaseResponse<T> {
    @SerializedName("result_code")
    public int resultCode;

    @SerializedName("err_msg")
    public String errMsg;

    @SerializedName("result")
    public T result;
}
