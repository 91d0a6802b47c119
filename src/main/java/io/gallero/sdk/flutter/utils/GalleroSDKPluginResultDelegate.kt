/*
 * Bridges wrapper promise callbacks to one Flutter MethodChannel result, sending rejections as
 * errors and resolutions as strings.
 */
package io.gallero.sdk.flutter.utils

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

internal class GalleroSDKPluginResultDelegate(private val methodResult: MethodChannel.Result) : SBResultDelegate {
    override fun onRejectPromise(error: SBWrapperError?) {
        // A null error sends the code string "null"; the message is also passed as the error
        // details.
        methodResult.error(error?.code.toString(), error?.message, error?.message)
    }

    override fun onResolvePromise(result: Any?) {
        methodResult.success(result?.toString())
    }
}
