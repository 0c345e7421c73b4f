/*
 * One tracked-package entry for the report, serialized with snake_case keys. trackType is the only
 * non-nullable field.
 */
package com.eldedor.android.mediation.impl.zg.ngpriority

import com.google.gson.annotations.SerializedName

data class NgTrackItem(
    @SerializedName("req_id")
    val reqId: String?,
    @SerializedName("package_name")
    val packageName: String?,
    @SerializedName("click_ts")
    val clickTs: Long?,
    @SerializedName("placement")
    val placement: String?,
    @SerializedName("track_type")
    val trackType: Int
)
