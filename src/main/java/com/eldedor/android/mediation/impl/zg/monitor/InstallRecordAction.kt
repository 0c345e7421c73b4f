/*
 * Checks whether the given package is installed. If it is, sends a conversion event built from the
 * latest stored record and runs one SQL statement carrying the current time; if not, runs a
 * different statement keyed only by the package name. Any error is caught and logged, so callers
 * never see an exception.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.util.Log
import com.game.matrix_crazygame.StringDecoder

// Reports the install conversion of a tracked package, then updates its record or drops it when not installed.
internal class InstallRecordAction(private val packageName: String?) : () -> Unit {
    override fun invoke() {
        try {
            // A null or blank name returns here, before any package lookup or database write.
            if (packageName.isNullOrBlank()) return
            val isInstalled = ZGUtils.isPackageInstalled(ZGSDK.mContext, packageName)
            if (isInstalled) {

                val zgRecord = ZGSDK.findLastRecordByPackageName(packageName)
                // When no record exists, placement and request id fall back to empty and sspId to
                // 0, so the event is still sent.
                val placement = zgRecord?.placement ?: ""
                val sspId = zgRecord?.sspId ?: 0
                val reqId = zgRecord?.reqId ?: ""
                // A missing or zero lastInstallGuideTime selects the plain install event, and any
                // nonzero value selects the guide-install event.
                if ((zgRecord?.lastInstallGuideTime ?: 0L) == 0L) {
                    AppConversionCollection.getInstance().onAdInstalled(sspId, packageName, placement, reqId)
                } else {
                    AppConversionCollection.getInstance().onAdZGGuideInstalled(
                        sspId,
                        packageName,
                        placement,
                        reqId
                    )
                }
            }
            if (isInstalled) {
                ZGRecorder.dbHelper.writableDatabase.execSQL(
                    (StringDecoder.decode("") + System.currentTimeMillis() +
                            StringDecoder.decode("") + packageName +
                            StringDecoder.decode("")).trimMargin()
                )
            } else {
                ZGRecorder.dbHelper.writableDatabase.execSQL(
                    (StringDecoder.decode("") + packageName +
                            StringDecoder.decode("")).trimMargin()
                )
            }
        } catch (t: Throwable) {
            if (ZGSDK.isDebug()) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + t.message)
            }
            t.printStackTrace()
        }
    }
}
