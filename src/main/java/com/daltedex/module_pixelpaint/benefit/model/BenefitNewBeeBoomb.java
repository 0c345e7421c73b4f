/*
 * Gson model of one prize entry with id, image, title, count, total count and price;
 * BenefitNewBeeBoombResult holds a list of these.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

public class BenefitNewBeeBoomb {

    @SerializedName("prize_id")
    public int prizeId;

    @SerializedName("img_url")
    public String imgUrl;

    @SerializedName("title")
    public String title;

    @SerializedName("count")
    public int count;

    @SerializedName("total_count")
    public int totalCount;

    @SerializedName("price")
    public int price;

    /**
     * The string leaves out imgUrl and totalCount.
     */
    @Override
    public String toString() {
        return "BenefitPrizeInfo{" +
                "prizeId=" + prizeId +
                ", title=" + title +
                ", count=" + count +
                ", price=" + price +
                '}';
    }

}
