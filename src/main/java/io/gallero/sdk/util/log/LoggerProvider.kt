package io.gallero.sdk.util.log

object LoggerProvider {

    /**
     * Replaceable at runtime; loaders read it once at construction, so later changes miss existing
     * instances.
     */
    @JvmStatic
    var logger: Logger = StubLogger()

}
