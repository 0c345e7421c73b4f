package com.eldedor.android.mediation.impl.zg

import java.util.concurrent.TimeUnit
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord

/** Drops records whose install guide started less than a minute ago: that install is still pending. */
class PendingRecordFilter : (ZGRecord) -> Boolean {
    override fun invoke(record: ZGRecord): Boolean {
        return System.currentTimeMillis() - record.lastInstallGuideTime > TimeUnit.MINUTES.toMillis(1L)
    }
}
