/*
 * Accepts a record only when its download time is positive and under 24 hours before now, so 23
 * hours ago passes and 25 fails.
 */
package com.eldedor.android.mediation.impl.zg

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord
import java.util.concurrent.TimeUnit

object DownloadedWithinDayFilter : (ZGRecord) -> Boolean {
    override fun invoke(record: ZGRecord): Boolean {
        return record.downloadTime > 0L && System.currentTimeMillis() - record.downloadTime < TimeUnit.DAYS.toMillis(1L)
    }
}
