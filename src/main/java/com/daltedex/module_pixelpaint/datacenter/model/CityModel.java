package com.daltedex.module_pixelpaint.datacenter.model;

import com.google.gson.annotations.SerializedName;

/**
 * One city of the city track, with the puzzle image it opens.
 */
public class CityModel {
    public static final int LOCK_TYPE_UNLOCKED = 0;

    @SerializedName("city_name")
    public String cityName;

    @SerializedName("city_track_icon")
    public String cityTrackIcon;

    @SerializedName("city_lock_type")
    public int cityLockType;//0 已解锁 1 未解锁

    @SerializedName("image_id")
    public String imageId;

    @SerializedName("level")
    public int level;

    public boolean isCityUnlock() {
        return cityLockType == LOCK_TYPE_UNLOCKED;
    }
}
