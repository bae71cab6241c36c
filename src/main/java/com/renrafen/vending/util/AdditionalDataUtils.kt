/*
 * Returns true when none of the listed packages is installed; a null or empty list gives true.
 */
package com.renrafen.vending.util

import android.content.Context
import android.content.pm.PackageManager

object AdditionalDataUtils {

    /**
     * The server's additional data lists the packages of apps the app must not run beside (tools
     * that alter or inspect it). False when one of them is installed on this device.
     */
    @JvmStatic
    fun checkAdditionalData(additionalData: List<String>?, context: Context): Boolean =
        additionalData.orEmpty().none { packageName ->
            try {
                // Any PackageInfo means the package is installed; NameNotFoundException means it
                // is absent.
                context.packageManager.getPackageInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
}
