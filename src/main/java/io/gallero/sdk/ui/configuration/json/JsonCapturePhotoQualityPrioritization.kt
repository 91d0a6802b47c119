/*
 * Three-constant enum; @Keep preserves its class and constant names under minification.
 */
package io.gallero.sdk.ui.configuration.json

import androidx.annotation.Keep

@Keep
enum class JsonCapturePhotoQualityPrioritization {
    SPEED,
    BALANCED,
    QUALITY
}
