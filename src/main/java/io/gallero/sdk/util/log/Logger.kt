/*
 * Declares the logging interface the SDK writes through: four level methods that take a tag and a
 * nullable message, plus exception logging and caller tracing.
 */
package io.gallero.sdk.util.log

/** The SDK's log sink: [LoggerProvider] hands the configured one to every part of the SDK. */
interface Logger {
    fun d(tag: String, msg: String?)
    fun i(tag: String, msg: String?)
    fun w(tag: String, msg: String?)
    fun e(tag: String, msg: String?)

    /** Logs the throwable with its stack trace. */
    fun logException(e: Throwable)

    /** Logs the name of the calling method (trace of the camera and preview life cycle). */
    fun logMethod()
}
