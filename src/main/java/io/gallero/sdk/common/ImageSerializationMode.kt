/*
 * Image serialization modes stored in JSON as the constant name; fromJson throws
 * IllegalArgumentException for any other string.
 */
package io.gallero.sdk.common

enum class ImageSerializationMode {
    REFERENCE,
    BUFFER;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): ImageSerializationMode {
            return ImageSerializationMode.valueOf(json)
        }
    }
}
