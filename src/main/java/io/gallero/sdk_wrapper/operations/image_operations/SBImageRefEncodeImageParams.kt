/*
 * Pairs encode options with a private string id, which becomes a UUID only when uniqueUUID is
 * first read.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk.image.EncodeImageOptions
import java.util.UUID

@Keep
data class SBImageRefEncodeImageParams(
  private val uniqueId: String = "",
  val options: EncodeImageOptions = EncodeImageOptions()
) {
  val uniqueUUID: UUID by lazy { UUID.fromString(uniqueId) }
}
