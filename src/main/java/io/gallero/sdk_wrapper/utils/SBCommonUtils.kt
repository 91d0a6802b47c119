/*
 * Posts work through one main-looper Handler, created on first use; posting returns at once.
 */
package io.gallero.sdk_wrapper.utils

import android.os.Handler
import android.os.Looper

internal object SBCommonUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Queues [block] on the main thread, also when called from it.
     */
    fun runOnMainThread(block: () -> Unit) {
        mainHandler.post(block)
    }
}
