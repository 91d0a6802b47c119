/*
 * Implements every Logger method as a no-op. Because the class is open, a subclass can override
 * only the methods it needs while the rest stay silent.
 */
package io.gallero.sdk.util.log

/** The logger used while logging is off: drops everything. */
open class StubLogger : Logger {
    override fun d(tag: String, msg: String?) {}
    override fun i(tag: String, msg: String?) {}
    override fun w(tag: String, msg: String?) {}
    override fun e(tag: String, msg: String?) {}
    override fun logException(e: Throwable) {}
    override fun logMethod() {}
}
