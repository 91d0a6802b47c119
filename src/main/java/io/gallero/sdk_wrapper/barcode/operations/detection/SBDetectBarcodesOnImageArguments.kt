/*
 * Arguments for detecting barcodes on one image; both parameters have defaults, so the class can
 * be built with no arguments.
 */
package io.gallero.sdk_wrapper.barcode.operations.detection

import androidx.annotation.Keep
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
class SBDetectBarcodesOnImageArguments (
    val image: SBImageInput = SBImageInput(),
    val configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration(),
)
