package com.eldedor.android.mediation.impl.zg

import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord
import com.eldedor.android.mediation.impl.zg.ngpriority.NgTrackResult

class PackageNameComparator<T>(private val result: NgTrackResult) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as ZGRecord).packageName == result.packageName, (o1 as ZGRecord).packageName == result.packageName)
    }
}
