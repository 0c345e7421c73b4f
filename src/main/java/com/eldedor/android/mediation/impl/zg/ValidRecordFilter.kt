package com.eldedor.android.mediation.impl.zg

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord

/** Drops records without a package name or SSP id. */
class ValidRecordFilter : (ZGRecord) -> Boolean {
    override fun invoke(record: ZGRecord): Boolean {
        return record.packageName.isNotBlank() && record.sspId > 0
    }
}
