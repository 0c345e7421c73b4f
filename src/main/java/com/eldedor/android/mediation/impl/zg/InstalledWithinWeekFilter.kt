/*
 * Accepts a record only when its install time is positive and less than seven days, or 604,800,000
 * ms, before now.
 */
package com.eldedor.android.mediation.impl.zg

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord
import java.util.concurrent.TimeUnit

object InstalledWithinWeekFilter : (ZGRecord) -> Boolean {
    override fun invoke(record: ZGRecord): Boolean {
        return record.installTime > 0L && System.currentTimeMillis() - record.installTime < TimeUnit.DAYS.toMillis(7L)
    }
}
