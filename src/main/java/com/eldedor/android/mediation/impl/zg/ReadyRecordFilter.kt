package com.eldedor.android.mediation.impl.zg

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord

/** Drops records without a title to show. */
class ReadyRecordFilter : (ZGRecord) -> Boolean {
    override fun invoke(record: ZGRecord): Boolean {
        return !record.title.isNullOrBlank()
    }
}
