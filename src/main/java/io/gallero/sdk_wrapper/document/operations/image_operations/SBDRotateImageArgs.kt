/*
 * Arguments for rotating an image input by an ImageRotation, which defaults to NONE.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
class SBDRotateImageArgs(
    val image: SBImageInput = SBImageInput(),
    val rotation: ImageRotation = ImageRotation.NONE
)
