/*
 * Gson model of three integer balances, made Parcelable so it can be handed between Android
 * components; CREATOR rebuilds it through the Parcel constructor.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AwardTotalResult implements Parcelable
{
    @SerializedName("total")
    public int total;//自身余额

    @SerializedName("old_total")
    public int oldTotal;//之前的总和余额

    @SerializedName("all_phone_total")
    public int allPhoneTotal;//同设备用户总余额

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order total, oldTotal, allPhoneTotal, and the Parcel constructor reads in
        // that same order. Because all three are plain ints, swapping either side would not fail
        // but would silently exchange the values.
        dest.writeInt(this.total);
        dest.writeInt(this.oldTotal);
        dest.writeInt(this.allPhoneTotal);
    }

    public AwardTotalResult() {
    }

    protected AwardTotalResult(Parcel in) {
        this.total = in.readInt();
        this.oldTotal = in.readInt();
        this.allPhoneTotal = in.readInt();
    }

    public static final Creator<AwardTotalResult> CREATOR = new Creator<AwardTotalResult>() {
        @Override
        public AwardTotalResult createFromParcel(Parcel source) {
            return new AwardTotalResult(source);
        }

        @Override
        public AwardTotalResult[] newArray(int size) {
            return new AwardTotalResult[size];
        }
    };
}
