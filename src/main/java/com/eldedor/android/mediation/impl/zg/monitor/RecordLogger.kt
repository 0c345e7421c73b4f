package com.eldedor.android.mediation.impl.zg.monitor

import android.util.Log

internal object RecordLogger : (List<ZGRecord>) -> Unit {
    override fun invoke(records: List<ZGRecord>) {
        logRecords(records)
    }

    fun logRecords(records: List<ZGRecord>) {
        if (ZGSDK.isDebug()) {
            Log.d(com.game.matrix_crazygame.b.a(""), com.game.matrix_crazygame.b.a("") + records.size)
        }
        for (record in records) {
            if (ZGSDK.isDebug()) {
                Log.d(com.game.matrix_crazygame.b.a(""), record.toString())
            }
        }
    }
}
