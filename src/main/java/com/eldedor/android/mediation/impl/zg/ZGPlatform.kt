/*
 * Registers this platform with the mediation layer. It offers a single embedded loader type and
 * returns null for every other format, for the install toast helper and for the tracking
 * utilities. Both initialization entry points start ZGSDK with the given context and report
 * success whatever happens. Only initialize stores the uniform, in a field shared by every
 * instance.
 */
package com.eldedor.android.mediation.impl.zg

import android.content.Context
import com.game.matrix_crazygame.StringDecoder
import com.eldedor.android.mediation.api.IInstallToastHelper
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.IPlatform
import com.eldedor.android.mediation.impl.IPlatformUniform
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK
import com.eldedor.android.mediation.tracking.IAdmUtils
import org.json.JSONObject

class ZGPlatform: IPlatform {
    override fun getName() = StringDecoder.decode("")

    override fun getVersion() = ZGSDK.getVersion()

    override fun getAdmUtils(): IAdmUtils? {
        return null
    }

    override fun getEmbeddedType(): MutableList<IMaterialLoaderType>? {
        // A new list and a new loader type are created on each call.
        return mutableListOf(ZGLoaderFactory.create(this))
    }

    override fun getSplashType(): MutableList<IMaterialLoaderType>? {
        return null
    }

    override fun getInstallToastHelper(): IInstallToastHelper? {
        return null
    }

    override fun getNotificationType(): MutableList<IMaterialLoaderType>? {
        return null
    }

    override fun getPopupType(): MutableList<IMaterialLoaderType>? {
        return null
    }

    override fun getDrawType(): MutableList<IMaterialLoaderType>? {
        return null
    }

    override fun getIncentiveType(): MutableList<IMaterialLoaderType>? {
        return null
    }

    override fun getStripType(): MutableList<IMaterialLoaderType>? {
        return null
    }

    override fun checkInitConfig(context: Context, config: JSONObject?): Boolean {
        // The config argument is not read; the result is always true.
        ZGSDK.initialize(context)
        return true
    }

    override fun initialize(context: Context, uniform: IPlatformUniform?): Boolean {
        platformUniform = uniform
        ZGSDK.initialize(context)
        return true
    }

    companion object {
        /**
         * Shared by all instances and null until initialize runs; each later call overwrites it.
         */
        var platformUniform: IPlatformUniform? = null
    }
}
