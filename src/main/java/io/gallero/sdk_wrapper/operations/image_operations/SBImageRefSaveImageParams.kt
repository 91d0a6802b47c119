/*
 * Combines a private string id, a path string and save options; only the id is parsed, into a
 * UUID, on first read.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk.image.SaveImageOptions
import java.util.UUID

@Keep
data class SBImageRefSaveImageParams(
        private val uniqueId: String = "",
        val path: String = "",
        val options: SaveImageOptions = SaveImageOptions()
) {
  val uniqueUUID: UUID by lazy { UUID.fromString(uniqueId) }
}
