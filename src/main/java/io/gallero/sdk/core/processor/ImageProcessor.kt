/*
 * Wraps a native image processor whose handle is created once at construction and kept for the
 * object's lifetime. Each public operation passes that handle and an image reference to a matching
 * native routine, which edits the image and returns whether it succeeded. The handle is released
 * only when the garbage collector finalizes the object.
 */
package io.gallero.sdk.core.processor

import android.graphics.PointF
import io.gallero.sdk.core.ImageRef
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.imagefilters.ParametricFilter

class ImageProcessor {

    private val pointer: Long = ctor()
    init {
        // A zero handle means native creation failed; error throws IllegalStateException, so no
        // instance is left without native resources.
        if (pointer == 0L) {
            error("Failed to create native resources.")
        }
    }

    fun applyFilter(container: ImageRef, filter: ParametricFilter): Boolean {
        return applyFilter(pointer, container, filter)
    }

    fun rotate(container: ImageRef, rotation: ImageRotation): Boolean {
        return rotate(pointer, container, rotation)
    }

    fun crop(container: ImageRef, polygon: List<PointF>): Boolean {
        return crop(pointer, container, polygon)
    }

    fun resize(container: ImageRef, maxSize: Int): Boolean {
        return resize(pointer, container, maxSize)
    }

    protected fun finalize() {
        if (pointer != 0L) {
            dtor(pointer)
        }
    }

    private external fun ctor(): Long
    private external fun dtor(pointer: Long)

    private external fun crop(pointer: Long, container: ImageRef, polygon: List<PointF>): Boolean
    private external fun resize(pointer: Long, container: ImageRef, maxSize: Int): Boolean
    private external fun rotate(pointer: Long, container: ImageRef, rotation: ImageRotation): Boolean
    private external fun applyFilter(pointer: Long,
                                     container: ImageRef,
                                     filter: ParametricFilter): Boolean
}
