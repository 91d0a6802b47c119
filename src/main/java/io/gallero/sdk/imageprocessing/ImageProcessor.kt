/*
 * Contract for image operations on an ImageRef (rotate, resize, crop to a quad of points, apply a
 * ParametricFilter), each reporting its outcome as a Result.
 */
package io.gallero.sdk.imageprocessing

import android.graphics.PointF
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation

interface ImageProcessor {
  fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef>
  fun resize(image: ImageRef, size: Int): Result<ImageRef>
  fun crop(image: ImageRef, quad: List<PointF>): Result<ImageRef>
  fun applyFilter(image: ImageRef, filter: ParametricFilter): Result<ImageRef>
}
