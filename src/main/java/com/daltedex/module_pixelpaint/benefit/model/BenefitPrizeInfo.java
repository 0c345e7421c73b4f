/*
 * Gson model of one prize with id, image, title, fractional count, claim status and total count,
 * plus a local isSelected flag; equality uses prizeId alone.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class BenefitPrizeInfo {

    @SerializedName("prize_id")
    public int prizeId;

    @SerializedName("img_url")
    public String imgUrl;

    @SerializedName("title")
    public String title;

    @SerializedName("count")
    public float count;

    @SerializedName("status")
    public int status;//0 未领取、1已经领取、2未达到

    @SerializedName("total_count")
    public int totalCount;

    /**
     * It has no SerializedName, so Gson maps it by the field name itself; it is left out of
     * toString, equals and hashCode.
     */
    public boolean isSelected;

    public BenefitPrizeInfo() {
    }

    @Override
    public String toString() {
        return "BenefitPrizeInfo{" +
                "prizeId=" + prizeId +
                ", imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", count=" + count +
                ", status=" + status +
                ", totalCount=" + totalCount +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BenefitPrizeInfo that = (BenefitPrizeInfo) o;
        // Two entries with the same prizeId but different counts or status are equal, so a HashSet
        // keeps only the first one added.
        return prizeId == that.prizeId;
    }

    @Override
    public int hashCode() {
        // equality depends only on prizeId
        return Objects.hash(prizeId);
    }
}
