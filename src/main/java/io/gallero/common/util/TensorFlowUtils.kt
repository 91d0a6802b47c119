/*
 * Both flags start true, so both delegates count as allowed until prepareTensorFlow runs; their
 * setters are private, so that call is the only way to change them.
 */
package io.gallero.common.util

/**
 * Which TensorFlow Lite delegates the SDK's models may use; set once by the initializer.
 */
object TensorFlowUtils {
    @Volatile
    var useGpu: Boolean = true
        private set

    @Volatile
    var useNnapi: Boolean = true
        private set

    @JvmStatic
    fun prepareTensorFlow(useGpu: Boolean, useNnapi: Boolean) {
        this.useGpu = useGpu
        this.useNnapi = useNnapi
    }
}
