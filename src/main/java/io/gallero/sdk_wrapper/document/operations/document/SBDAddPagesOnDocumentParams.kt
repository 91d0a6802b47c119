/*
 * Bundles the target document UUID, the images to add and their options, and gives every field a
 * default.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
data class SBDAddPagesOnDocumentParams(
    val documentUuid: String = "",
    val images: List<SBImageInput> = listOf(),
    val options: SBDAddPageOnDocumentOptions = SBDAddPageOnDocumentOptions()
)
