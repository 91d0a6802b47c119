/*
 * Two photo capture priorities, each mapped one-to-one onto the JSON enum by toJson.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

enum class CapturePhotoQualityPrioritization {
    BALANCED,
    QUALITY
}
