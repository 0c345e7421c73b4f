/*
 * Wraps a stored ad record as an embedded material for the mediation layer. The display getters
 * read straight from the record, while the install flag is recomputed on each read from whether
 * the package is on the device. An impression or a click updates the record's row on the worker
 * thread. A click also starts the APK installer or the app and fires the click tracks. After
 * destroy, neither an impression nor a click does anything.
 */
package com.eldedor.android.mediation.impl.zg

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.eldedor.android.mediation.api.IEmbeddedMaterial
import com.eldedor.android.mediation.impl.zg.monitor.AppConversionCollection
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils
import com.eldedor.android.mediation.impl.zg.ngpriority.NgPriorityClient
import org.json.JSONObject
import java.io.File

/**
 * A ZG record as an embedded material: an install ad opens the downloaded APK, an open ad launches
 * the installed app.
 */
class ZGRecordItem(private val context: Context, val record: ZGRecord) : IEmbeddedMaterial {
    private var destroyed = false

    /**
     * Recomputed on every read, so the same item turns from an install ad into an open ad once the
     * app is installed.
     */
    val isInstall: Boolean
        get() = !ZGUtils.isPackageInstalled(context, record.packageName)

    override fun getTitle(): String? = record.title

    override fun getDescription(): String? = record.description

    override fun getIconUrl(): String? = record.iconUrl

    override fun getBannerUrl(): String? = record.bannerUrl ?: record.iconUrl

    /** The record's own extra data plus the package, app name and ad kind. */
    override fun getOpenData(): JSONObject {
        // Missing or malformed open data gives an empty object, so the three keys below are still
        // added.
        val data = try {
            JSONObject(record.openData ?: "{}")
        } catch (e: Exception) {
            JSONObject()
        }
        return data.put(KEY_PACKAGE_NAME, record.packageName).put(KEY_APP_NAME, record.title).put(KEY_INSTALL, isInstall)
    }

    override fun getZGSSPId(): Int = record.sspId

    override fun onImpressionForCallToAction(view: View) {
        if (destroyed) return
        ZGSDK.runOnWorkerThread { ZGSDK.dbHelper.recordShow(record) }
    }

    override fun callToAction(view: View) {
        if (destroyed) return
        // Read once, so the intent and the recorded guide kind agree even if the install state
        // changes during the click.
        val install = isInstall
        val intent = if (install) {
            AppConversionCollection.getInstance().watchInstall(record.packageName, record.edTracks)
            Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(File(record.apkPath ?: "")), APK_TYPE)
        } else {
            context.packageManager.getLaunchIntentForPackage(record.packageName)
        }
        // A null launch intent skips starting an activity; the click tracks and the guide time are
        // still recorded.
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)?.let {
            try {
                context.startActivity(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        record.clickTracks?.let { NgPriorityClient.requestTracks(it) }
        // Passes true for open ads, which stamps last_open_time; install ads stamp
        // last_install_guide_time.
        ZGSDK.runOnWorkerThread { ZGSDK.dbHelper.recordGuide(record, !install) }
    }

    override fun destroy() {
        destroyed = true
    }

    companion object {
        const val APK_TYPE = "application/vnd.android.package-archive"
        const val KEY_PACKAGE_NAME = "package_name"
        const val KEY_APP_NAME = "app_name"
        const val KEY_INSTALL = "install"
    }
}
