/*
 * Groups the settings for a classic barcode camera view into one data class. Each field defaults
 * to null except detectionEnabled, which defaults to true.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep
import camera.preview.CameraModule
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution

@Keep
data class BarcodeClassicCameraConfiguration(
    val flashEnabled: Boolean? = null,
    val detectionEnabled: Boolean = true,
    val cameraZoomFactor: Float? = null,
    val cameraZoomRange: ZoomRange? = null,
    val minFocusDistanceLock: Boolean? = null,
    val cameraModule: CameraModule? = null,
    val finder: FinderConfig? = null,
    val scannerConfiguration: BarcodeScannerConfiguration? = null,
    val overlayConfiguration: SelectionOverlayConfiguration? = null,
    var scannerResolution: CameraLiveScannerResolution? = null
)
