/*
 * Pairs a document UUID and a page UUID with the SBDModifyPageOptions to apply to that page.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDModifyPageParams(
    val documentUuid: String = "",
    val pageUuid: String = "",
    val options: SBDModifyPageOptions = SBDModifyPageOptions()
)
