/*
 * Request payload that Gson serializes, with each property written under the snake_case key in its
 * SerializedName annotation. pkgInfo carries the NgTrackItem entries.
 */
package com.eldedor.android.mediation.impl.zg.ngpriority

import com.google.gson.annotations.SerializedName

data class NgReportBody(
    @SerializedName("token")
    val token: String?,
    @SerializedName("identifier")
    val identifier: String?,
    @SerializedName("app_id")
    val appId: String?,
    @SerializedName("app_package")
    val appPackage: String?,
    @SerializedName("pkg_info")
    val pkgInfo: List<NgTrackItem>?
)
