package com.eldedor.android.mediation.impl.zg

import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord

/** Drops records of this app itself, which are never advertised to it. */
class HiddenRecordFilter : (ZGRecord) -> Boolean {
    override fun invoke(record: ZGRecord): Boolean {
        return record.packageName != ZGSDK.mContext.packageName
    }
}
