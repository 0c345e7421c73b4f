/*
 * Holds one process-wide, mutable app id, which stays null until a caller assigns it.
 */
package com.eldedor.android.mediation.impl.zg.ngpriority

import android.support.annotation.Keep

@Keep
object NgInfo {

    @Keep
    var appId: String? = null
}
