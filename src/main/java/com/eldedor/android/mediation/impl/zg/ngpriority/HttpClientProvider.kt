/*
 * Builds a new OkHttpClient with default settings on every call.
 */
package com.eldedor.android.mediation.impl.zg.ngpriority

import okhttp3.OkHttpClient

internal object HttpClientProvider : () -> OkHttpClient {
    override fun invoke(): OkHttpClient = OkHttpClient.Builder().build()
}
