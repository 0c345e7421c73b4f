package com.daltedex.module_pixelpaint.datacenter.model;

import com.google.gson.annotations.SerializedName;

/**
 * A difficulty the user can pick for a puzzle: its name, the levels it covers and its hints.
 */
public class DifficultyBean {
    @SerializedName("name")
    private String name;

    @SerializedName("levels")
    private String levels;

    @SerializedName("hint_count")
    private String hintCount;

    public DifficultyBean(String name, String levels, String hintCount) {
        this.name = name;
        this.levels = levels;
        this.hintCount = hintCount;
    }

    public String getName() {
        return name;
    }
}
