/*
 * Lazily narrows the records to those downloaded within the last day and not installed today,
 * whose APK file check passes and whose package is absent from the device, then applies each
 * further record filter in order. Nothing runs until the sequence is consumed.
 */
package com.eldedor.android.mediation.impl.zg

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils

class RecordSequenceSupplier(
    private val selector: RecordSelector,
    private val records: MutableList<ZGRecord>,
) : () -> Sequence<ZGRecord> {
    override fun invoke(): Sequence<ZGRecord> {
        return records.asSequence()
            .filter(DownloadedWithinDayFilter)
            .filter(NotInstalledTodayFilter)
            .filter { record ->
                ZGUtils.checkApkFileAvailable(record) && !ZGUtils.isPackageInstalled(selector.context, record.packageName)
            }
            .filter(ExpiredRecordFilter())
            .filter(UnreadyRecordFilter())
            .filter(HiddenRecordFilter())
            .filter(PendingRecordFilter())
            .filter(LimitedRecordFilter())
    }
}
