package com.eldedor.android.mediation.impl.zg

import android.text.format.DateUtils
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord

/** Drops install records already shown the day's limit of times. */
class LimitedRecordFilter : (ZGRecord) -> Boolean {
    override fun invoke(record: ZGRecord): Boolean {
        return !DateUtils.isToday(record.lastShowTime) || record.showCount < MAX_DAILY_SHOWS
    }

    companion object {
        const val MAX_DAILY_SHOWS = 5
    }
}
