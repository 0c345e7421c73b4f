/*
 * Creates a ZG material loader for a platform, using the default config id.
 */
package com.eldedor.android.mediation.impl.zg

import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.IPlatform

object ZGLoaderFactory {
    @JvmStatic
    fun create(platform: IPlatform): IMaterialLoaderType = ZGAdLoader(platform)
}
