/*
 * Gives a document UUID and the required from and to indexes for one page move.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDMovePageParams(
        val documentUuid: String = "",
        val fromIndex: Int,
        val toIndex: Int
)
