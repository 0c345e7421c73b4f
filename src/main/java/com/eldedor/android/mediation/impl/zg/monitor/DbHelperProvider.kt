/*
 * Supplies the database helper held by ZGRecorder whenever it is invoked.
 */
package com.eldedor.android.mediation.impl.zg.monitor

internal object DbHelperProvider : () -> DbHelper {
    override fun invoke(): DbHelper = ZGRecorder.dbHelper
}
