/*
 * Names a scratch folder for composing and a way to empty it. The internal version uses a composer
 * subfolder of the app cache and deletes its contents while keeping the folder.
 */
package io.gallero.sdk.docprocessing.compose

import android.content.Context
import java.io.File

/**
 * A folder for the intermediate files of composing; [clear] empties it.
 */
interface ComposerCache {
    val cacheDir: File

    fun clear()
}

/**
 * Keeps the composer's intermediate files in the app's own cache folder.
 */
internal class InternalComposerCache(context: Context) : ComposerCache {
    override val cacheDir: File = File(context.cacheDir, "composer")

    override fun clear() {
        // listFiles gives null when the folder doesn't exist, so clearing a cache that was never
        // created does nothing.
        cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
