/*
 * Names by UUID the document to delete, with an empty-string default.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDDeleteDocumentParams(
    val documentUuid: String = ""
)
