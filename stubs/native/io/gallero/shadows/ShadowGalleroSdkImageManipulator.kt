// Stand-in for the native side of io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator (the
// engine library cannot be had): rotate, flip, resize to a longer side and crop by a rectangle in
// pixels, each as plain arithmetic on the pixels of ImagePool, giving a new image. Disposal is the
// default of an unshadowed external function: nothing to free.
package io.gallero.shadows

import android.graphics.RectF
import io.gallero.common.Result
import io.gallero.sdk.image.ImageOrigin
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import kotlin.math.roundToInt

@Implements(value = GalleroSdkImageManipulator::class, isInAndroidSdk = false)
class ShadowGalleroSdkImageManipulator {
    @Implementation
    fun initNative(): Result<Unit> = Result.Success.UNIT

    @Implementation
    fun rotateNative(image: ImageRef, rotation: ImageRotation): Result<ImageRef> = ImagePool.transform(image) { it.rotated(rotation) }

    @Implementation
    fun flipNative(image: ImageRef, origin: ImageOrigin): Result<ImageRef> = ImagePool.transform(image) { it.flipped(origin) }

    @Implementation
    fun resizeNative(image: ImageRef, size: Int): Result<ImageRef> = ImagePool.transform(image) { it.resizedToMaxSide(size) }

    @Implementation
    fun cropRectNative(image: ImageRef, rect: RectF): Result<ImageRef> = ImagePool.transform(image) {
        it.cropped(rect.left.roundToInt(), rect.top.roundToInt(), rect.right.roundToInt(), rect.bottom.roundToInt(), canvas = -1)
    }
}
