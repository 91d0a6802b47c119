/*
 * Wraps native image operations behind the ImageManipulator interface. Instances come only from
 * create, which runs the native init and only then starts the disposing timer inherited from
 * SelfDisposable. Each of the four operations is synchronized on the instance. Each passes its
 * arguments unchanged to its native counterpart inside runDisposing and returns the native Result.
 */
package io.gallero.sdk.imagemanipulation

import android.graphics.RectF
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageOrigin
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation

class GalleroSdkImageManipulator private constructor() : SelfDisposable(), ImageManipulator {

    override fun init(): Result<Unit> = initNative()

    private external fun initNative(): Result<Unit>

    @Synchronized
    override fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef> = runDisposing {
        rotateNative(image, rotation)
    }

    private external fun rotateNative(image: ImageRef, rotation: ImageRotation): Result<ImageRef>

    @Synchronized
    override fun flip(image: ImageRef, origin: ImageOrigin): Result<ImageRef> = runDisposing {
        flipNative(image, origin)
    }

    private external fun flipNative(image: ImageRef, origin: ImageOrigin): Result<ImageRef>

    @Synchronized
    override fun resize(image: ImageRef, size: Int): Result<ImageRef> = runDisposing {
        resizeNative(image, size)
    }

    private external fun resizeNative(image: ImageRef, size: Int): Result<ImageRef>

    @Synchronized
    override fun cropRect(image: ImageRef, rect: RectF): Result<ImageRef> = runDisposing {
        cropRectNative(image, rect)
    }

    private external fun cropRectNative(image: ImageRef, rect: RectF): Result<ImageRef>

    override external fun disposeNative()

    companion object {
        @JvmStatic
        fun create() = GalleroSdkImageManipulator().also {
            // Init must succeed before the timer starts; a failed Result throws here, so no
            // instance is returned.
            it.init().getOrThrow()
            it.startDisposingTimer()
        }
    }
}
