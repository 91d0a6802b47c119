package io.gallero.sdk.core

/** Specifies the options for how to load an image from a [ImageSourceType.FILE]. */
enum class PathLoadMode {

    /**
     * Loads the image eagerly; upon creation of [ImageRef].
     * The [ImageRef] will store an up-to-date [ImageRef.loadedImage],
     * but the image will be loaded from the file path at a time instance
     * when the associated call to
     * [ImageProcessor.createImageFromPath]
     * was made.
     */
    EAGER,

    /**
     * Loads the image lazily; at the time of the call to
     * [ImageProcessor.createImageFromPath].
     * The [ImageRef] will store an invalidated, unreadable [ImageRef.loadedImage].
     * You must invoke one of the image loading calls of [ImageRef]
     * to make [ImageRef.loadedImage] up-to-date.
     */
    LAZY,

    /**
     * Loads the image lazily; the image is loaded instantly by copying it to the temporary directory.
     * The [ImageRef] will store an invalidated, unreadable [ImageRef.loadedImage].
     * You must invoke one of the image loading calls of [ImageRef]
     * to make [ImageRef.loadedImage] up-to-date.
     */
    LAZY_WITH_COPY;

    /**
     * Serialized as the constant name, so the names double as the wire format.
     */
    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): PathLoadMode {
            // Unknown or differently cased names throw IllegalArgumentException instead of falling
            // back to EAGER.
            return valueOf(json)
        }
    }
}
