package com.eldedor.android.mediation.impl.zg

import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK
import java.util.concurrent.TimeUnit
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord

/** Drops records downloaded longer ago than the cache keeps them. */
class ExpiredRecordFilter : (ZGRecord) -> Boolean {
    override fun invoke(record: ZGRecord): Boolean {
        return System.currentTimeMillis() - record.downloadTime < TimeUnit.DAYS.toMillis(ZGSDK.maxCacheDays)
    }
}
