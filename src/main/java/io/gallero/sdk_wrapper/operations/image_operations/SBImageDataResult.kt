/*
 * Holds base64-encoded image data; Keep stops shrinking tools from stripping or renaming it.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep

@Keep
data class SBImageDataResult(
    val base64ImageData: String
)
