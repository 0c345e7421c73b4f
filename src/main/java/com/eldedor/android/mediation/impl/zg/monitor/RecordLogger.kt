/*
 * Writes the record count to the debug log, then each record's toString. Nothing is logged when
 * debug mode is off, though the list is still walked.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.util.Log
import com.game.matrix_crazygame.StringDecoder

internal object RecordLogger : (List<ZGRecord>) -> Unit {
    override fun invoke(records: List<ZGRecord>) {
        logRecords(records)
    }

    fun logRecords(records: List<ZGRecord>) {
        if (ZGSDK.isDebug()) {
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + records.size)
        }
        for (record in records) {
            if (ZGSDK.isDebug()) {
                Log.d(StringDecoder.decode(""), record.toString())
            }
        }
    }
}
