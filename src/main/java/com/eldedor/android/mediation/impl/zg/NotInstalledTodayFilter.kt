package com.eldedor.android.mediation.impl.zg

import android.text.format.DateUtils
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord

object NotInstalledTodayFilter : (ZGRecord) -> Boolean {
    /**
     * @return true if this package is NOT installed today
     */
    override fun invoke(record: ZGRecord): Boolean {
        return !DateUtils.isToday(record.installTime)
    }
}
