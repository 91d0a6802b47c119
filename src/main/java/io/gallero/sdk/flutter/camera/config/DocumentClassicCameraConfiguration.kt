/*
 * Bundles the classic document camera's settings. Every field except detectionEnabled, which
 * defaults to true, is nullable and defaults to null.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

import io.gallero.sdk.ui.camera.CameraLiveScannerResolution

/**
 * Only contourConfiguration and scannerResolution are var, so only they can be reassigned after
 * construction.
 */
@Keep
data class DocumentClassicCameraConfiguration(
    val flashEnabled: Boolean? = null,
    val detectionEnabled: Boolean = true,
    val cameraZoomFactor: Float? = null,
    val scannerConfiguration: DocumentScannerConfiguration? = null,
    var contourConfiguration: ContourConfiguration? = null,
    var scannerResolution: CameraLiveScannerResolution? = null
)
