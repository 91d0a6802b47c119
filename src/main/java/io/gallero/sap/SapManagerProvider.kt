/*
 * The SapManager is created once, together with this object. initialize records the application
 * context and passes a null licence on as an empty string.
 */
package io.gallero.sap

import android.content.Context
import io.gallero.sdk.util.ContextHolder

/** The SDK's one [SapManager]: every licence check of the SDK goes through it. */
object SapManagerProvider {
    private val sapManager = SapManager()

    /** Installs the licence key (none: the licence stays "not set") when the SDK starts. */
    @JvmStatic
    fun initialize(context: Context, license: String?) {
        // Storing applicationContext means an Activity passed as context is not held for the whole
        // process.
        ContextHolder.context = context.applicationContext
        sapManager.install(context, license.orEmpty())
    }

    @JvmStatic
    fun getSapManager(): SapManager = sapManager
}
