/*
 * Names by UUID the document whose existence is checked, with an empty-string default.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDDocumentExistParams(
    val documentUuid: String = ""
)
