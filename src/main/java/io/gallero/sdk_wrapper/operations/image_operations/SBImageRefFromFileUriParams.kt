/*
 * Holds a file URI string plus path load options, each given a default value.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk.image.PathImageLoadOptions

@Keep
data class SBImageRefFromFileUriParams(
  val uri: String = "",
  val options: PathImageLoadOptions = PathImageLoadOptions()
)
