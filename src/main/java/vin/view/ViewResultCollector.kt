/*
 * Adapts a scanner result callback into a suspend function that Flow.onEach accepts.
 */
package vin.view

import io.gallero.sdk.ui_v2.vin.configuration.VinScannerUiResult

internal class ViewResultCollector(private val onResult: (VinScannerUiResult) -> Unit) {
    suspend fun collectResult(result: VinScannerUiResult) {
        onResult(result)
    }
}
