/*
 * Closed set of native configuration entries, each carrying its own value.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

sealed class VinScannerNativeParam {
    class CancelButtonIcon(val value: Int): VinScannerNativeParam()
}
