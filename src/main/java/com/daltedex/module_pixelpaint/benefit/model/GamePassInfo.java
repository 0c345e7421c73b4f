/*
 * Parcelable Gson model of four running totals: wins, levels fought, coins and chips; CREATOR
 * rebuilds it through the Parcel constructor.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GamePassInfo implements Parcelable {

    @SerializedName("total_win")
    public int totalWin;
    @SerializedName("total_fights")
    public int totalFights;//总闯关数
    @SerializedName("total_coins")
    public int totalCoins;//总向日葵币
    @SerializedName("total_chips")
    public int totalChips;//总碎片数

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four ints go out as totalWin, totalFights, totalCoins, totalChips, and the
        // constructor reads them back in that order. Because all are ints, a mismatch would not
        // fail but would shift values into the wrong fields.
        dest.writeInt(this.totalWin);
        dest.writeInt(this.totalFights);
        dest.writeInt(this.totalCoins);
        dest.writeInt(this.totalChips);
    }

    public GamePassInfo() {
    }

    protected GamePassInfo(Parcel in) {
        this.totalWin = in.readInt();
        this.totalFights = in.readInt();
        this.totalCoins = in.readInt();
        this.totalChips = in.readInt();
    }

    public static final Parcelable.Creator<GamePassInfo> CREATOR = new Parcelable.Creator<GamePassInfo>() {
        @Override
        public GamePassInfo createFromParcel(Parcel source) {
            return new GamePassInfo(source);
        }

        @Override
        public GamePassInfo[] newArray(int size) {
            return new GamePassInfo[size];
        }
    };
}
