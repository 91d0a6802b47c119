package io.gallero.sdk.util.log

object LoggerProvider {

    /**
     * Replaceable at runtime; loaders read it once at construction, so later changes miss existing
     * instances.
     */
    @JvmStatic
    var logger: Logger = StubLogger()
        @JvmName("logger") get
        @JvmName("replaceLogger") set

    /** The form most callers use (Java-style accessors). */
    @JvmStatic
    fun getLogger(): Logger = logger

    @JvmStatic
    fun setLogger(logger: Logger) {
        this.logger = logger
    }

}
