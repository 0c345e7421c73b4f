package com.eldedor.android.mediation.impl.zg

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord

/** Drops records not ready to show: no APK path or no title. */
class UnreadyRecordFilter : (ZGRecord) -> Boolean {
    override fun invoke(record: ZGRecord): Boolean {
        return !record.apkPath.isNullOrBlank() && !record.title.isNullOrBlank()
    }
}
