/*
 * Defines typed wrappers that pair each native scanner setting with its value.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm

/**
 * The private constructor, together with sealed, means that only the five nested classes can
 * extend it, so a when over them can cover every case.
 */
internal sealed class BarcodeScannerNativeParam private constructor() {

    class CancelButtonIcon(val value: Int) : BarcodeScannerNativeParam()
    class MsiPlesseyChecksumAlgorithms(val value: Set<MsiPlesseyChecksumAlgorithm>) : BarcodeScannerNativeParam()
    class DelayAfterFocusCompleteMs(val value: Long) : BarcodeScannerNativeParam()
    class CameraZoomRatio(val value: Float) : BarcodeScannerNativeParam()
    class BarcodeFilter(val value: Class<out IBarcodeFilter>) : BarcodeScannerNativeParam()

}
