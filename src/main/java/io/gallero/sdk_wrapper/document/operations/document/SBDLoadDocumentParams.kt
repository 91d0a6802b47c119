/*
 * Holds the UUID string of the document a load should open.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDLoadDocumentParams(
    val documentUuid: String = ""
)
