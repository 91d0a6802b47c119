/*
 * Arguments for cropping an image input to a PointF polygon; every field has a default.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import android.graphics.PointF
import androidx.annotation.Keep
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
class SBDCropImageArgs(
    val image: SBImageInput = SBImageInput(),
    val polygon: List<PointF> = listOf()
)
