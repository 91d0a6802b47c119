/*
 * Names a document and the page UUIDs to remove, an empty list by default.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDRemovePagesParams(
        val documentUuid: String = "",
        val pageUuids: List<String> = emptyList()
)
