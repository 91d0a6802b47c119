/*
 * Implements Logger by forwarding each call to android.util.Log. Null messages become empty
 * strings, because the level methods accept null while Log is given a non-null String.
 */
package io.gallero.sdk.util.log

import android.content.Context
import android.util.Log

/** The logger used when debug logging is on: writes to Android's log. */
class DebugLog(context: Context) : Logger {
    /**
     * Only logException uses this tag, which is the app's package name. The fallback applies only
     * when packageName returns null.
     */
    private val defaultTag = context.packageName ?: "GalleroSDK"

    override fun d(tag: String, msg: String?) { Log.d(tag, msg.orEmpty()) }
    override fun i(tag: String, msg: String?) { Log.i(tag, msg.orEmpty()) }
    override fun w(tag: String, msg: String?) { Log.w(tag, msg.orEmpty()) }
    override fun e(tag: String, msg: String?) { Log.e(tag, msg.orEmpty()) }

    override fun logException(e: Throwable) {
        Log.e(defaultTag, e.message.orEmpty(), e)
    }

    override fun logMethod() {
        // [0] is getStackTrace, [1] this method, [2] the caller.
        val caller = Thread.currentThread().stackTrace.getOrNull(2) ?: return
        Log.d(caller.className.substringAfterLast('.'), caller.methodName)
    }
}
