/*
 * Wraps each native scanner setting in its own typed subclass, holding a non-null value of that
 * field's type.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper

/**
 * Sealed, so a when over these parameters can list every subclass without an else branch; a new
 * subclass makes such a when non-exhaustive until it is handled.
 */
internal sealed class BatchBarcodeScannerNativeParam {

    class CancelButtonIcon(
            val value: Int
    ) : BatchBarcodeScannerNativeParam()

    class DelayAfterFocusCompleteMs(
            val value: Long
    ) : BatchBarcodeScannerNativeParam()

    class SuccessfulScanningInterval(
            val value: Long
    ) : BatchBarcodeScannerNativeParam()

    class CameraZoomRatio(
            val value: Float
    ) : BatchBarcodeScannerNativeParam()

    class MsiPlesseyChecksumAlgorithms(
            val value: Set<MsiPlesseyChecksumAlgorithm>
    ) : BatchBarcodeScannerNativeParam()

    class BarcodeFilter(
        val value: Class<out IBarcodeFilter>
    ) : BatchBarcodeScannerNativeParam()

    class FormattedDataMapper(
            val value: Class<out FormattedBarcodeDataMapper>
    ) : BatchBarcodeScannerNativeParam()

}
