/*
 * Gson model holding a remaining time in seconds and the is_shiwu_done flag; toString reports only
 * remainingTime, so the flag never shows in its output.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

/**
 * 炸金蛋免费抽奖机会获取状态
 */
public class BenefitBoomTimeBean {

    @SerializedName("remaining_time")
    public int remainingTime;//剩余时间 单位：秒
    @SerializedName("is_shiwu_done")
    public boolean isRemainPrize;//true 已经达到上限，无奖品 false 未达到上限，有奖品

    @Override
    public String toString() {
        return "BenefitBoomTimeBean{" +
                "remainingTime=" + remainingTime +
                '}';
    }
}
