/*
 * Rotation values are written to JSON as their exact constant names, and fromJson reads them back.
 */
package io.gallero.sdk.image

enum class ImageRotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): ImageRotation {
            // Unknown or differently cased text throws IllegalArgumentException.
            return valueOf(json)
        }
    }
}
