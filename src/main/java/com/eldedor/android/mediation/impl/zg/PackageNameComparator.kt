/*
 * Puts records whose package equals the result's before all others, since a match on o1 compares
 * as smaller; all other pairs compare equal.
 */
package com.eldedor.android.mediation.impl.zg

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord
import com.eldedor.android.mediation.impl.zg.ngpriority.NgTrackResult

class PackageNameComparator(private val result: NgTrackResult) : Comparator<ZGRecord> {
    override fun compare(o1: ZGRecord, o2: ZGRecord): Int {
        return compareValues(o2.packageName == result.packageName, o1.packageName == result.packageName)
    }
}
