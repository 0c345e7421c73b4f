package com.eldedor.android.mediation.impl.zg

import android.content.Context
import android.util.Log
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.IPlatform
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK

/**
 * Loads ZG records as embedded materials: once the function config has loaded, the records are
 * selected, reported to the priority server, and handed to the waiting listener.
 */
class ZGAdLoader(val platform: IPlatform, configId: Int = CONFIG_ID) : IMaterialLoaderType {
    private val configHolder = FunctionConfigHolder(configId)
    private var listener: IMaterialLoaderType.LoadListener? = null
    var pending = false
        private set

    override fun load(context: Context, tu: Int, listener: IMaterialLoaderType.LoadListener) {
        this.listener = listener
        ZGSDK.runOnWorkerThread(ShowAfterLoadAction(this, context, tu))
    }

    /** Selects the records for the request of slot [index] (on the worker thread). */
    fun show(context: Context, index: Int) {
        pending = false
        if (!configHolder.enabled) {
            setRecordItems(this, emptyList())
            return
        }
        RecordSelector(context, mutableListOf(), LIMIT, this).select(index)
    }

    companion object {
        private const val TAG = "ZGAdLoader"
        const val CONFIG_ID = 1001
        const val LIMIT = 3

        @JvmStatic
        fun getConfigHolder(loader: ZGAdLoader): FunctionConfigHolder? = loader.configHolder

        /** No config could be loaded: the loader waits for the next request, this one gets nothing. */
        @JvmStatic
        fun markPending(loader: ZGAdLoader, reason: String) {
            loader.pending = true
            if (ZGSDK.isDebug()) Log.i(TAG, "pending $reason")
            ZGSDK.runOnMainThread { setRecordItems(loader, emptyList()) }
        }

        /** Hands the materials to the waiting listener, once. */
        @JvmStatic
        fun setRecordItems(loader: ZGAdLoader, items: List<ZGRecordItem>) {
            val listener = loader.listener ?: return
            loader.listener = null
            listener.onLoaded(items)
        }
    }
}
