/*
 * Arguments for resizing an image input; maxSize is a Double that defaults to 0.0.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
class SBDResizeImageArgs(
    val image: SBImageInput = SBImageInput(),
    val maxSize: Double = 0.0
)
