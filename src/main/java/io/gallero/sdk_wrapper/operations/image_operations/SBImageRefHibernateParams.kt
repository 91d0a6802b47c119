/*
 * Stores one private string id and hands it out solely as a lazily parsed UUID.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SBImageRefHibernateParams(private val uniqueId: String = "") {
  val uniqueUUID: UUID by lazy { UUID.fromString(uniqueId) }
}
