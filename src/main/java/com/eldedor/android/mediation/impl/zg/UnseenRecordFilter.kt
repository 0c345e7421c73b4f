package com.eldedor.android.mediation.impl.zg

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord

/** Drops records that can't be seen: no icon. */
class UnseenRecordFilter : (ZGRecord) -> Boolean {
    override fun invoke(record: ZGRecord): Boolean {
        return !record.iconUrl.isNullOrBlank()
    }
}
