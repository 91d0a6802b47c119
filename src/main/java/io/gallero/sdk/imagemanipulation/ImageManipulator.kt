/*
 * Declares four image operations; each takes an ImageRef plus one parameter and returns a Result
 * of ImageRef, as GalleroSdkImageManipulator implements natively.
 */
package io.gallero.sdk.imagemanipulation

import android.graphics.RectF
import io.gallero.common.Result
import io.gallero.sdk.image.ImageOrigin
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation

interface ImageManipulator {
    fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef>
    fun flip(image: ImageRef, origin: ImageOrigin): Result<ImageRef>
    fun resize(image: ImageRef, size: Int): Result<ImageRef>
    fun cropRect(image: ImageRef, rect: RectF): Result<ImageRef>
}
