/*
 * Groups document scanner settings: auto-snap, angle and size score thresholds, required aspect
 * ratios and handling of partially visible documents. Every field is a nullable var that defaults
 * to null.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

import io.gallero.sdk.documentscanner.PartiallyVisibleDocumentConfiguration
import io.gallero.sdk.geometry.AspectRatio

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class DocumentScannerConfiguration(
    var detectDocumentAfterSnap: Boolean? = null,
    var autoSnapEnabled: Boolean? = null,
    var ignoreOrientationMismatch: Boolean? = null,
    var acceptedAngleScore: Float? = null,
    var acceptedSizeScore: Float? = null,
    var requiredAspectRatios: List<AspectRatio>? = null,
    var autoSnapSensitivity: Float? = null,
    var partiallyVisibleDocumentConfiguration: PartiallyVisibleDocumentConfiguration? = null
)
