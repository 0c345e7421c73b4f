/*
 * Parcelable Gson model of a prize title and fractional count, with three methods that format them
 * into display text.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BenefitRewardPrize implements Parcelable {

    @SerializedName("title")
    public String title;
    @SerializedName("count")
    public float count;

    public String generateRewardContent() {
        // count is a float, so %s prints it via Float.toString: title "X" with count 1 gives
        // "X碎片*1.0", and count 0.5 gives "X碎片*0.5".
        return String.format("%s碎片*%s", title, count);
    }

    public String generateSignRewardContent() {
        return String.format("今日获得%s碎片*%s，\n明天签到可继续领取碎片哦～", title, count);
    }

    /**
     * It gives the same first sentence as generateSignRewardContent, without the line break and
     * the second line.
     */
    public String generateLastSignRewardContent() {
        return String.format("今日获得%s碎片*%s", title, count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // count is written before title, and the Parcel constructor reads them in that same order,
        // which is what keeps the two fields from being mixed up.
        dest.writeFloat(this.count);
        dest.writeString(this.title);
    }

    public BenefitRewardPrize() {
    }

    protected BenefitRewardPrize(Parcel in) {
        this.count = in.readFloat();
        this.title = in.readString();
    }

    public static final Creator<BenefitRewardPrize> CREATOR = new Creator<BenefitRewardPrize>() {
        @Override
        public BenefitRewardPrize createFromParcel(Parcel source) {
            return new BenefitRewardPrize(source);
        }

        @Override
        public BenefitRewardPrize[] newArray(int size) {
            return new BenefitRewardPrize[size];
        }
    };
}
