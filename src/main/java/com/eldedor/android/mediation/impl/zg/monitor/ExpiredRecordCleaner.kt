/*
 * Runs one SQL statement on the writable database, with its timestamp cutoff set to now minus
 * ZGSDK.maxCacheDays days, and logs any failure instead of throwing it.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.util.Log
import java.util.concurrent.TimeUnit
import com.game.matrix_crazygame.StringDecoder

internal object ExpiredRecordCleaner : () -> Unit {

    override fun invoke() {
        try {
            val end = System.currentTimeMillis()
            // For example, with maxCacheDays at 7 the cutoff is the current time minus 604800000
            // ms.
            val timeRangeEnd = end - TimeUnit.DAYS.toMillis(ZGSDK.maxCacheDays)
            ZGSDK.dbHelper.writableDatabase.execSQL(
                (StringDecoder.decode("") + timeRangeEnd + StringDecoder.decode(""))
                    .trimMargin()
            )

        } catch (e: Throwable) {
            if (ZGSDK.isDebug()) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.message)
            }
            e.printStackTrace()
        }
    }
}
