/*
 * Four corner constants for an image origin, carried in JSON as their exact name.
 */
package io.gallero.sdk.image

enum class ImageOrigin {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): ImageOrigin =
            ImageOrigin.valueOf(json)
    }
}
