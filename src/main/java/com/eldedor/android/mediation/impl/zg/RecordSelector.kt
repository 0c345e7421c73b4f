package com.eldedor.android.mediation.impl.zg

import android.content.Context
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord
import com.eldedor.android.mediation.impl.zg.monitor.RecordLogger
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK
import com.eldedor.android.mediation.impl.zg.ngpriority.NgCallback
import com.eldedor.android.mediation.impl.zg.ngpriority.NgPriorityClient

/**
 * Picks the records to show, install ads (downloaded, not installed) before open ads (installed,
 * not opened today), and lets the priority server order them.
 */
class RecordSelector(
    val context: Context,
    val records: MutableList<ZGRecord>,
    val limit: Int,
    val loader: ZGAdLoader,
) {
    fun select(index: Int) {
        val all = ZGSDK.dbHelper.queryRecords()
        val installs = RecordSequenceSupplier(this, all).invoke()
        val opens = InstalledRecordSupplier(this, all).invoke()
        (installs + opens).distinctBy { it.packageName }.forEach { it.placement = it.placement ?: index.toString(); records.add(it) }
        RecordLogger(records)
        if (records.isEmpty()) {
            ZGSDK.runOnMainThread { ZGAdLoader.setRecordItems(loader, emptyList()) }
        } else {
            NgPriorityClient.report(context, records, NgCallback(OnPriorityResult(this)))
        }
    }
}
