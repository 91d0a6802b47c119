// Stand-in for the native side of io.gallero.sdk.imageprocessing.GalleroSdkImageProcessor (the engine
// library cannot be had): the parametric filters (Filters.kt), rotate, resize to a longer side, and
// crop by a quadrilateral of normalized corners warped onto an upright rectangle, each as arithmetic
// on the pixels of ImagePool, giving a new image. Disposal is the default of an unshadowed external
// function: nothing to free.
package io.gallero.shadows

import android.graphics.PointF
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.imageprocessing.GalleroSdkImageProcessor
import io.gallero.sdk.imageprocessing.ParametricFilter
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = GalleroSdkImageProcessor::class, isInAndroidSdk = false)
class ShadowGalleroSdkImageProcessor {
    @Implementation
    fun initNative(): Result<Unit> = Result.Success.UNIT

    @Implementation
    fun applyFilterNative(image: ImageRef, filter: ParametricFilter): Result<ImageRef> = ImagePool.transform(image) { it.filtered(filter) }

    @Implementation
    fun rotateNative(image: ImageRef, rotation: ImageRotation): Result<ImageRef> = ImagePool.transform(image) { it.rotated(rotation) }

    @Implementation
    fun cropNative(image: ImageRef, quad: List<PointF>): Result<ImageRef> =
        if (quad.size != 4) Result.InvalidArgumentError("A crop needs 4 corners, not ${quad.size}")
        else ImagePool.transform(image) { raster -> raster.warped(quad.map { it.x * raster.width.toDouble() to it.y * raster.height.toDouble() }) }

    @Implementation
    fun resizeNative(image: ImageRef, size: Int): Result<ImageRef> = ImagePool.transform(image) { it.resizedToMaxSide(size) }
}
