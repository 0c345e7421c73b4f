/*
 * Caches one records database helper and rebuilds it whenever ZGSDK's context is a different
 * object from the one the cached helper was built for.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.content.Context

internal object ZGRecorder {
    private var helperContext: Context? = null
    private var helper: DbHelper? = null

    /** The records database of the context ZGSDK was initialised with. */
    val dbHelper: DbHelper
        /**
         * The lock keeps two threads from each building a helper. Reading ZGSDK.mContext before
         * initialize throws, because that property is lateinit.
         */
        @Synchronized get() {
            val current = helper
            if (current != null && helperContext === ZGSDK.mContext) return current
            helperContext = ZGSDK.mContext
            return DbHelper(ZGSDK.mContext).also { helper = it }
        }
}
