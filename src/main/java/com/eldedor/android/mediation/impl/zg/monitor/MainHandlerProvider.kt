/*
 * Creates a new Handler bound to the main looper on each call.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
