/*
 * Result that lists the IDs of stored documents as strings.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDStoredDocumentIDsResult(
    val documentIDs: List<String>
)
