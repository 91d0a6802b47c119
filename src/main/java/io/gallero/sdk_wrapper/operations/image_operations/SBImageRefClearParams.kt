/*
 * Keeps a string id private and exposes it only as a UUID, parsed on first read.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SBImageRefClearParams(private val uniqueId: String = "") {
  /**
   * UUID.fromString runs on first access, so a malformed id raises IllegalArgumentException here
   * rather than when the object is built.
   */
  val uniqueUUID: UUID by lazy { UUID.fromString(uniqueId) }
}
