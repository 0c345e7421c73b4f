package com.eldedor.android.mediation.impl.zg

import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK
import java.util.concurrent.TimeUnit
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord

/** Drops records installed longer ago than the cache keeps them. */
class CappedRecordFilter : (ZGRecord) -> Boolean {
    override fun invoke(record: ZGRecord): Boolean {
        return System.currentTimeMillis() - record.installTime < TimeUnit.DAYS.toMillis(ZGSDK.maxCacheDays)
    }
}
