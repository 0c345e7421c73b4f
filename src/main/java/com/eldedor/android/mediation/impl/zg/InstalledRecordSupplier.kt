/*
 * Lazily narrows the records to those installed within the past week whose package is on the
 * device and not opened today, then applies each further record filter in order. No filter runs
 * until the sequence is consumed, and each runs once per element that reaches it.
 */
package com.eldedor.android.mediation.impl.zg

import android.text.format.DateUtils
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils

class InstalledRecordSupplier(
    private val selector: RecordSelector,
    private val records: MutableList<ZGRecord>,
) : () -> Sequence<ZGRecord> {
    override fun invoke(): Sequence<ZGRecord> {
        return records.asSequence()
            .filter(InstalledWithinWeekFilter)
            .filter { record ->
                ZGUtils.isPackageInstalled(selector.context, record.packageName) && !DateUtils.isToday(record.lastOpenTime)
            }
            .filter(UnseenRecordFilter())
            .filter(ShownRecordFilter())
            .filter(CappedRecordFilter())
            .filter(ValidRecordFilter())
            .filter(ReadyRecordFilter())
    }
}
