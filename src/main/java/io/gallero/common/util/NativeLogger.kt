/*
 * Holds one process-wide logger, null until setNativeLogger runs; @Volatile makes a logger set on
 * one thread visible on the others.
 */
package io.gallero.common.util

import io.gallero.sdk.util.log.Logger

/**
 * The logger that the native engines' messages go to, once native logging is switched on.
 */
object NativeLogger {
    @Volatile
    var logger: Logger? = null
        private set

    @JvmStatic
    fun setNativeLogger(logger: Logger) {
        this.logger = logger
    }
}
