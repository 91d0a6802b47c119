/*
 * Holds a buffer string plus the options for loading it, with a default for every property.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk.image.BufferImageLoadOptions

@Keep
data class SBImageRefFromEncodedBufferParams(
  val buffer: String = "",
  val options: BufferImageLoadOptions = BufferImageLoadOptions()
)
