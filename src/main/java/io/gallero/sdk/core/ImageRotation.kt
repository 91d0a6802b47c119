package io.gallero.sdk.core

enum class ImageRotation {
    /**
     * No rotation is applied.
     */
    NONE,

    /**
     * The source image is rotated clockwise 90 degrees.
     */
    CLOCKWISE_90,

    /**
     * The source image is rotated clockwise 180 degrees.
     */
    CLOCKWISE_180,

    /**
     * The source image is rotated clockwise 270 degrees (typically referred to as
     * rotated counterclockwise 90 degrees).
     */
    COUNTERCLOCKWISE_90;

    /**
     * The JSON form is the constant name itself, so renaming a constant changes the serialized
     * value and breaks stored or exchanged data.
     */
    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): ImageRotation {
            // valueOf is case-sensitive and throws IllegalArgumentException for any unknown name,
            // including an empty string.
            return valueOf(json)
        }
    }
}
