/*
 * Typed native MRZ options, each carrying its own value.
 */
package io.gallero.sdk.ui.view.mrz.configuration.json

sealed class MrzScannerNativeParam {
    class CancelButtonIcon(val value: Int) : MrzScannerNativeParam()
}
