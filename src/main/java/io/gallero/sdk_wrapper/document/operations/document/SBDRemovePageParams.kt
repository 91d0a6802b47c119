/*
 * Names the page to remove by document ID and page ID.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDRemovePageParams(
    val documentID: String = "",
    val pageID: String = ""
)
