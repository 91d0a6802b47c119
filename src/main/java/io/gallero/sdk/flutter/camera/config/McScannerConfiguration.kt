/*
 * Holds optional scanner flags, each null unless the caller sets it.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

@Keep
data class McScannerConfiguration (
    val recognizePatientInfo: Boolean? = null,
    val recognizeBarcode: Boolean? = null,
    val captureHighResolutionImage: Boolean? = null
)
