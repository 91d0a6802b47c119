/*
 * Defines what a detector wrapper offers the plugin: attaching with an argument map, detaching,
 * flash and focus control, and a Gson instance. Two callMethodSync extensions turn the
 * callback-based MethodChannel.invokeMethod into a suspending call that resumes once with the
 * Flutter side's reply.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import com.google.gson.Gson
import com.google.gson.JsonElement

import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.suspendCancellableCoroutine

interface IDetectorWrapper {

    val isFlashAvailable: Boolean

    fun attach(arguments: HashMap<String, Any>)
    fun detach()

    fun flashEnabled(enabled: Boolean)
    fun toggleContinuousFocus()

    /**
     * Turns the JsonElement payload of the first callMethodSync into a string before it is sent.
     */
    val gson: Gson

    // Errors and unimplemented methods on the Flutter side resolve to null.
    suspend fun <T> MethodChannel.callMethodSync(methodName: String, json: JsonElement?): T? =
        suspendCancellableCoroutine { cont ->
            this.invokeMethod(methodName, gson.toJson(json), object : MethodChannel.Result {
                override fun success(result: Any?) {
                    // The cast is unchecked, so a reply of another type throws a
                    // ClassCastException only where the caller uses it as T.
                    cont.resume(result as T?) {}
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    cont.resume(null) {}
                }

                override fun notImplemented() {
                    cont.resume(null) {}
                }
            })
        }

    /**
     * Sends the string as given, without passing it through Gson.
     */
    suspend fun <T> MethodChannel.callMethodSync(methodName: String, json: String?): T? =
        suspendCancellableCoroutine { cont ->
            this.invokeMethod(methodName, json, object : MethodChannel.Result {
                override fun success(result: Any?) {
                    cont.resume(result as T?) {}
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    cont.resume(null) {}
                }

                override fun notImplemented() {
                    cont.resume(null) {}
                }
            })
        }
}
