/*
 * Applies a priority lookup result to the selector's records, then publishes the leading records
 * to the loader. A non-null result with code 1 and a package name gives its tracks to each record
 * with that package and moves those records to the front. Whatever the result, the first items are
 * handed to ZGAdLoader on the main thread.
 */
package com.eldedor.android.mediation.impl.zg

import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK
import com.eldedor.android.mediation.impl.zg.ngpriority.NgTrackResult

class OnPriorityResult(private val selector: RecordSelector) : (NgTrackResult?) -> Unit {
    override fun invoke(result: NgTrackResult?) {
        // Apply the result's tracks to its records and move them to the front
        if (result != null && result.code == 1) {
            if (!result.packageName.isNullOrEmpty()) {
                for (record in selector.records) {
                    if (record.packageName == result.packageName) {
                        record.edTracks = result.edTracks
                        record.clickTracks = result.clickTracks
                    }
                }
                if (selector.records.size > 1) {
                    // sortWith is stable, so matching records keep their relative order, and so do
                    // the others.
                    selector.records.sortWith(PackageNameComparator(result))
                }
            }
        }
        ZGSDK.runOnMainThread{
            // With limit 3 and 5 records, indices 0 to 2 are used; the list is read when the block
            // runs, not when it is posted.
            val firstLimit = selector.records.slice(0 until Math.min(selector.limit, selector.records.size))
            ZGAdLoader.setRecordItems(selector.loader, firstLimit.map { ZGRecordItem(selector.context.applicationContext, it) })
        }
    }
}
