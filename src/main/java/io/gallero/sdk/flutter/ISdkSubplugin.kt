package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * One part of the plugin's method channel, answering the method names it knows.
 */
interface ISdkSubplugin {
    /**
     * True when this subplugin took the call and answers it through result; false when it did not
     * know the method and sent nothing, so the call can be offered to the next subplugin.
     */
    suspend fun onMethodCall(call: MethodCall, result: MethodChannel.Result): Boolean
}
