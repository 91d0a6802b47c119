package io.gallero.sdk.persistence

/**
 * Supported camera image formats with their file extensions
 */
enum class CameraImageFormat(val formatExtension: String) {
    /**
     * The extension includes the leading dot, so it can be appended straight to a base name.
     */
    JPG(".jpg"),
    PNG(".png")
}
