package io.gallero.sdk.core

enum class ImageSourceType {

    /**
     * The referenced image is created from the Gallero SDK Web API.
     */
    API,

    /**
     * The referenced image is created from the Gallero Platform Image.
     */
    PLATFORM_IMAGE,

    /**
     * The referenced image is captured from the camera.
     */
    CAMERA,

    /**
     * The referenced image is created from the OS file at the file path provided.
     */
    FILE,

    /**
     * The referenced image is created as a raw representation of the image
     * in a form of binary data stored in a buffer.
     */
    BUFFER,

    /**
     * The referenced image is created by another process, which isn't in the scope of the Gallero SDK.
     */
    OTHER;

    /**
     * Serializes as the constant name; renaming or removing a constant breaks JSON read back
     * later.
     */
    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): ImageSourceType {
            // Throws IllegalArgumentException on any name not declared here, so unknown source
            // types from newer data are rejected rather than mapped to OTHER.
            return valueOf(json)
        }
    }
}
