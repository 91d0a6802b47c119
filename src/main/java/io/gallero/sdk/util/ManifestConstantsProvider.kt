package io.gallero.sdk.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle

import io.gallero.sdk.util.log.LoggerProvider

object ManifestConstantsProvider {

    /**
     *
     * Retrieve the value of an app constant from the Android Manifest file
     *
     * @param context [Context]
     *
     * @param key String The constant's name
     *
     * @return The String representing the constant value
     *
     */
    fun getConstantValue(
        context: Context,
        key: String
    ): String {
        // If the package lookup fails, the error is logged, ai stays null and the result falls
        // through to "".
        var ai: ApplicationInfo? = null
        try {
            ai = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
        } catch (e: PackageManager.NameNotFoundException) {
            LoggerProvider.getLogger().logException(e)
        }
        val bundle: Bundle? = ai?.metaData
        val value = bundle?.takeIf { it.getString(key) != null }?.getString(key)
        // A missing key, non-string value or absent metadata all give "" rather than null, so
        // callers cannot tell them apart from an empty value.
        return value ?: ""
    }
}
