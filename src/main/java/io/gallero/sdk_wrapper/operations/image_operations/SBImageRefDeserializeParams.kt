/*
 * Wraps one private string id, exposed only as a UUID that is parsed lazily on first access.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SBImageRefDeserializeParams(
  private val uniqueId: String = ""
) {
  val uniqueUUID: UUID by lazy { UUID.fromString(uniqueId) }
}
