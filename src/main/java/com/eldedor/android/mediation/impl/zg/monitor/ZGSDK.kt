/*
 * Holds the application context and one background thread for the install monitor, so initialize
 * must come first. It stores the context that isDebug and the records read, registers a receiver
 * that turns each package-added broadcast into an InstallRecordAction on the worker, and queues
 * ExpiredRecordCleaner there. The worker is a single-thread executor, so tasks from
 * runOnWorkerThread run one at a time in the order they were submitted.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@SuppressLint("StaticFieldLeak")
object ZGSDK {
    const val VERSION = "1.0.0"

    lateinit var mContext: Context

    /** Records older than this are cleaned at start and not shown. */
    var maxCacheDays: Long = 7L

    val dbHelper: DbHelper
        get() = DbHelperProvider()

    private val worker: ExecutorService = Executors.newSingleThreadExecutor()

    /** Starts the package-added monitor and cleans expired records; later calls for the same app do nothing. */
    @JvmStatic
    @Synchronized
    fun initialize(context: Context) {
        // The comparison is by identity with the application context, so repeat calls from any
        // activity of the same app return here. Otherwise each call would register one more
        // receiver.
        if (::mContext.isInitialized && mContext === context.applicationContext) return
        mContext = context.applicationContext
        // An ACTION_PACKAGE_ADDED broadcast carries a package: data URI. A filter that names no
        // scheme matches no intent that has data, so the broadcasts would never arrive.
        val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") }
        mContext.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The scheme-specific part of the package: URI is the added package's name. It is
                // null when the intent has no data.
                runOnWorkerThread(InstallRecordAction(intent.data?.schemeSpecificPart))
            }
        }, filter)
        runOnWorkerThread(ExpiredRecordCleaner)
    }

    @JvmStatic
    fun isDebug(): Boolean = (mContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    @JvmStatic
    fun getVersion(): String = VERSION

    @JvmStatic
    fun runOnWorkerThread(block: () -> Unit) {
        worker.execute(block)
    }

    @JvmStatic
    fun runOnMainThread(block: () -> Unit) {
        MainHandlerProvider().post(block)
    }

    @JvmStatic
    fun findLastRecordByPackageName(packageName: String): ZGRecord? = dbHelper.findLastRecordByPackageName(packageName)
}
