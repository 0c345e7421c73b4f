/*
 * Gson wrapper for the super_chips_list array of TabRandomBean entries.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TabRandomBeanList {

    @SerializedName("super_chips_list")
    public List<TabRandomBean> randomBeanList;
}
