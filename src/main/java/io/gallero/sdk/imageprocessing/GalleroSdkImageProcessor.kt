/*
 * Wraps a native image processor behind the ImageProcessor interface. Each public operation is
 * synchronized on the instance and passes its arguments to a matching external function inside
 * runDisposing, returning the native Result. Instances come only from create, which initializes
 * the native side before starting the disposing timer.
 */
package io.gallero.sdk.imageprocessing

import android.graphics.PointF
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation

class GalleroSdkImageProcessor private constructor() : SelfDisposable(), ImageProcessor {
    companion object {
        @JvmStatic
        fun create(): GalleroSdkImageProcessor {
            // The constructor is private, so this is the only way to get an instance.
            return GalleroSdkImageProcessor()
                .also {
                    // A failed native init throws here, so the timer never starts and the caller
                    // gets no instance.
                    it.init().getOrThrow()
                    it.startDisposingTimer()
                }
        }
    }

    private external fun initNative(): Result<kotlin.Unit>
    override fun init(): Result<kotlin.Unit> = initNative()
    private external fun applyFilterNative(image: ImageRef, filter: ParametricFilter): Result<ImageRef>
    /**
     * The filter, rotate, crop and resize calls share the instance lock, so native calls on one
     * processor never overlap.
     */
    @Synchronized
    override fun applyFilter(image: ImageRef, filter: ParametricFilter): Result<ImageRef> {
        return runDisposing { applyFilterNative(image, filter) }
    }
    private external fun rotateNative(image: ImageRef, rotation: ImageRotation): Result<ImageRef>
    @Synchronized
    override fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef> {
        return runDisposing { rotateNative(image, rotation) }
    }
    private external fun cropNative(image: ImageRef, quad: List<PointF>): Result<ImageRef>
    @Synchronized
    override fun crop(image: ImageRef, quad: List<PointF>): Result<ImageRef> {
        return runDisposing { cropNative(image, quad) }
    }
    private external fun resizeNative(image: ImageRef, size: Int): Result<ImageRef>
    @Synchronized
    override fun resize(image: ImageRef, size: Int): Result<ImageRef> {
        return runDisposing { resizeNative(image, size) }
    }

    /**
     * The native side supplies the release step for the base class's disposal.
     */
    external override fun disposeNative()
}
