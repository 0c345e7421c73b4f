package com.eldedor.android.mediation.impl.zg.monitor

import android.util.Log
import java.util.concurrent.TimeUnit

internal object ExpiredRecordCleaner : () -> Unit {

    override fun invoke() {
        try {
            val end = System.currentTimeMillis()
            val timeRangeEnd = end - TimeUnit.DAYS.toMillis(ZGSDK.maxCacheDays)
            ZGSDK.dbHelper.writableDatabase.execSQL(
                (com.game.matrix_crazygame.b.a("") + timeRangeEnd + com.game.matrix_crazygame.b.a(""))
                    .trimMargin()
            )

        } catch (e: Throwable) {
            if (ZGSDK.isDebug()) {
                Log.e(com.game.matrix_crazygame.b.a(""), com.game.matrix_crazygame.b.a("") + e.message)
            }
            e.printStackTrace()
        }
    }
}
