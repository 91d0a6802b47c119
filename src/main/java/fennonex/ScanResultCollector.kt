/*
 * Turns a scanning result into the UI result type by copying its status, cropped image and check,
 * then passes it to the callback.
 */
package fennonex

import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.ui_v2.check.configuration.FennoNexUiResult

class ScanResultCollector(private val onResult: (FennoNexUiResult) -> Unit) {
    suspend fun invokeTyped(value: CheckScanningResult) {
        onResult(
            FennoNexUiResult(
                value.status,
                value.croppedImage,
                value.check
            )
        )
    }
}
