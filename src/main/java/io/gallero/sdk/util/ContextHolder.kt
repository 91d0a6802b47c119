/*
 * Keeps one process-wide, nullable application Context in a singleton. The context property is
 * null until something assigns it, and getContext and context() both return the stored value.
 */
package io.gallero.sdk.util

import android.content.Context

/**
 * Holds the application context for the configuration classes that load their defaults from
 * assets; [io.gallero.sap.SapManagerProvider.initialize] sets it when the SDK starts.
 */
object ContextHolder {
    @JvmStatic
    var context: Context? = null
        @JvmName("heldContext") get

    @JvmStatic
    val instance: ContextHolder
        get() = this

    @JvmStatic
    fun getContext(): Context? = context

    @JvmStatic
    fun context(): Context? = context
}
