package com.eldedor.android.mediation.impl.zg.monitor

/**
 * One ZG ad record: an advertised app that was downloaded through an ad, and what happened to it since.
 */
class ZGRecord {
    var id: Long = 0L
    var packageName: String = ""
    var title: String? = null
    var description: String? = null
    var iconUrl: String? = null
    var bannerUrl: String? = null
    var apkPath: String? = null
    var sspId: Int = 0
    var placement: String? = null
    var reqId: String? = null
    var downloadTime: Long = 0L
    var installTime: Long = 0L
    var lastOpenTime: Long = 0L
    var lastInstallGuideTime: Long = 0L
    var lastShowTime: Long = 0L
    var showCount: Int = 0
    /** Extra JSON the ad carried, e.g. the naga fields. */
    var openData: String? = null
    var edTracks: List<String>? = null
    var clickTracks: List<String>? = null

    override fun toString(): String {
        return "ZGRecord(id=$id, packageName=$packageName, title=$title, sspId=$sspId, placement=$placement, " +
            "downloadTime=$downloadTime, installTime=$installTime, lastOpenTime=$lastOpenTime, showCount=$showCount)"
    }
}
