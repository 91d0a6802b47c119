/*
 * Reports total, free and used bytes for the storage holding sdkDirPath, with a null path turned
 * into "" before the lookup. The first of the two space getters to run loads the default
 * SharedPreferences from the kept context and then drops the context.
 */
package io.gallero.sdk.persistence

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import io.gallero.sdk.util.getStorageFreeSpaceBytes
import io.gallero.sdk.util.getStorageTotalSpaceBytes

internal class StorageSpaceAwareImpl(context: Context, sdkDirPath: String?) : StorageSpaceAware {

    private var context: Context? = context
    private var preferences: SharedPreferences? = null

    val sdkDirPath: String?

    init {
        this.sdkDirPath = sdkDirPath
    }

    override val availableDiskSpace: Long
        get() {
            if (preferences == null) {
                preferences = PreferenceManager.getDefaultSharedPreferences(context!!)
                // From here on preferences is non-null, so the context!! above is never reached
                // again after the context is cleared.
                context = null
            }
            return getStorageFreeSpaceBytes(sdkDirPath.orEmpty())
        }

    override val totalDiskSpace: Long
        get() {
            if (preferences == null) {
                preferences = PreferenceManager.getDefaultSharedPreferences(context!!)
                context = null
            }
            return getStorageTotalSpaceBytes(sdkDirPath.orEmpty())
        }

    override val usedDiskSpace: Long
        get() {
            // Reads both getters separately, so the two values come from slightly different
            // moments.
            return totalDiskSpace - availableDiskSpace
        }
}
