package com.eldedor.android.mediation.impl.zg.monitor

import android.util.Log
import com.eldedor.android.mediation.impl.zg.ngpriority.NgPriorityClient

/**
 * Collects the install conversions of ZG ads and requests the tracks the priority server gave for
 * the installed package.
 */
class AppConversionCollection private constructor() {
    private val edTracks = mutableMapOf<String, List<String>>()
    val conversions = mutableListOf<String>()

    /** Keeps the install tracks of a package until its install is seen. */
    @Synchronized
    fun watchInstall(packageName: String, tracks: List<String>?) {
        if (!tracks.isNullOrEmpty()) edTracks[packageName] = tracks
    }

    fun onAdInstalled(sspId: Int, packageName: String, placement: String, reqId: String) {
        onConversion(TYPE_INSTALLED, sspId, packageName, placement, reqId)
    }

    fun onAdZGGuideInstalled(sspId: Int, packageName: String, placement: String, reqId: String) {
        onConversion(TYPE_GUIDE_INSTALLED, sspId, packageName, placement, reqId)
    }

    @Synchronized
    private fun onConversion(type: String, sspId: Int, packageName: String, placement: String, reqId: String) {
        conversions.add("$type:$sspId:$packageName:$placement:$reqId")
        if (ZGSDK.isDebug()) Log.d(TAG, "conversion $type $packageName ssp=$sspId")
        edTracks.remove(packageName)?.let { NgPriorityClient.requestTracks(it) }
    }

    companion object {
        private const val TAG = "ZGConversion"
        const val TYPE_INSTALLED = "installed"
        const val TYPE_GUIDE_INSTALLED = "guide_installed"
        private val instance = AppConversionCollection()

        @JvmStatic
        fun getInstance() = instance
    }
}
