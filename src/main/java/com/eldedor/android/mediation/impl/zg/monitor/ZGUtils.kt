/*
 * Two device checks: whether a package is installed, asked of the package manager, and whether a
 * record's APK path names an existing regular file.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.content.Context
import android.content.pm.PackageManager
import java.io.File

object ZGUtils {
    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        // A null or empty name gives false without a lookup. Otherwise only NameNotFoundException
        // gives false.
        if (packageName.isNullOrEmpty()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun checkApkFileAvailable(record: ZGRecord): Boolean {
        val path = record.apkPath
        return !path.isNullOrEmpty() && File(path).isFile
    }
}
