/*
 * Returns a new Gson instance with default settings on every call.
 */
package com.eldedor.android.mediation.impl.zg.ngpriority

import com.google.gson.Gson

internal object GsonProvider : () -> Gson {
    override fun invoke(): Gson = Gson()
}
