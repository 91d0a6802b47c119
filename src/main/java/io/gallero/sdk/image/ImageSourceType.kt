/*
 * Source kinds are written to JSON as their constant names; ImageSource reads its "type" field
 * back through fromJson.
 */
package io.gallero.sdk.image

enum class ImageSourceType {
    API,
    PLATFORM_IMAGE,
    CAMERA,
    FILE,
    BUFFER,
    OTHER;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): ImageSourceType {
            return ImageSourceType.valueOf(json)
        }
    }
}
