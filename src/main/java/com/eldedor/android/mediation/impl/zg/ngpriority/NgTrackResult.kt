/*
 * Response shape that NgCallback parses from JSON. It carries a status code and optional lists of
 * tracking strings read from ed_tracks and click_tracks.
 */
package com.eldedor.android.mediation.impl.zg.ngpriority

import com.google.gson.annotations.SerializedName

data class NgTrackResult(
    @SerializedName("code")
    val code: Int,
    @SerializedName("package_name")
    val packageName: String?,
    @SerializedName("ed_tracks")
    val edTracks: List<String>?,
    @SerializedName("click_tracks")
    val clickTracks: List<String>?
)
