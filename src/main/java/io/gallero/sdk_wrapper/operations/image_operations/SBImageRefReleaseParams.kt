/*
 * Holds one private string id whose only public form is a UUID parsed on first use.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SBImageRefReleaseParams(private val uniqueId: String = "") {
  val uniqueUUID: UUID by lazy { UUID.fromString(uniqueId) }
}
