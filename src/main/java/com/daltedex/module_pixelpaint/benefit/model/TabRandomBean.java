/*
 * Gson model of one chip entry with code, title, count, position, total super chips and a status.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

public class TabRandomBean {

    @SerializedName("chip_code")
    public String chipCode;

    @SerializedName("title")
    public String title;

    @SerializedName("count")
    public int count;

    @SerializedName("position")
    public int position;

    @SerializedName("cur_super_chips")
    public int totalSuperChips;

    @SerializedName("status")
    public int status;


    /**
     * Only status 1 counts as received; 0 and any other value return false.
     */
    public boolean isReceived() {
        return status == 1;
    }



    public static TabRandomBean mock() {
        TabRandomBean bean = new TabRandomBean();
        bean.count = 40;
        bean.chipCode = "aaa";
        bean.position = 1;
        bean.title = "万能碎片";
        bean.totalSuperChips = 965;
        bean.status = 0;
        return bean;
    }

    /**
     * Returns a received entry with count 0 and totalSuperChips 0, so isReceived is true. mock
     * instead sets status 0, which makes isReceived false, and a count of 40.
     */
    public static TabRandomBean defaultValue() {
        TabRandomBean bean = new TabRandomBean();
        bean.count = 0;
        bean.chipCode = "default";
        bean.position = 1;
        bean.title = "万能碎片";
        bean.totalSuperChips = 0;
        bean.status = 1;
        return bean;

    }
}
