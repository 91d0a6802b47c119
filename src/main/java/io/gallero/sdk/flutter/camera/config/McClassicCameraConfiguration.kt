/*
 * Holds classic camera settings: most fields stay null unless set, detection defaults to on, and
 * scanner options nest here.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

@Keep
data class McClassicCameraConfiguration (
    val flashEnabled: Boolean? = null,
    val detectionEnabled: Boolean = true,
    val cameraZoomFactor: Float? = null,
    val finder: FinderConfig? = null,
    val scannerConfiguration: McScannerConfiguration? = null
)
