/*
 * Gson model of a lottery response: a status code, an optional reason and a list of won prizes. It
 * is Parcelable, with the prize list carried through BenefitRewardPrize.CREATOR. hasReward looks
 * only at the list, and mock builds a fixed single-prize result with status 0.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BenefitLotteryResult implements Parcelable{

    @SerializedName("status")
    public int status;//0有奖品，1无奖品，2对不起服务器，3兑换券兑换比例异常
    @SerializedName("prize_list")
    public List<BenefitRewardPrize> list;
    @SerializedName("reason")
    public String reason;

    /**
     * True only for a non-null, non-empty list; status is not consulted, so status 0 with an empty
     * list still yields false.
     */
    public boolean hasReward() {
        return list != null && list.size() > 0;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.reason);
        // The order is status, reason, list, matching the Parcel constructor. A null list is
        // written as a -1 length and comes back as null, not as an empty list.
        dest.writeTypedList(this.list);
    }

    public BenefitLotteryResult() {
    }

    protected BenefitLotteryResult(Parcel in) {
        this.status = in.readInt();
        this.reason = in.readString();
        this.list = in.createTypedArrayList(BenefitRewardPrize.CREATOR);
    }

    public static final Parcelable.Creator<BenefitLotteryResult> CREATOR = new Parcelable.Creator<BenefitLotteryResult>() {
        @Override
        public BenefitLotteryResult createFromParcel(Parcel source) {
            return new BenefitLotteryResult(source);
        }

        @Override
        public BenefitLotteryResult[] newArray(int size) {
            return new BenefitLotteryResult[size];
        }
    };

    public static BenefitLotteryResult mock() {
        BenefitLotteryResult result = new BenefitLotteryResult();
        result.status = 0;
        List<BenefitRewardPrize> list = new ArrayList<>();
        BenefitRewardPrize prize = new BenefitRewardPrize();
        prize.count = 1;
        prize.title = "iPhone 11碎片";
        list.add(prize);
        result.list = list;
        return result;
    }
}
