/*
 * Carries settings for adding pages: document detection (on by default), optional filters and an
 * optional index.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep
import io.gallero.sdk.imageprocessing.ParametricFilter

@Keep
data class SBDAddPageOnDocumentOptions(
    val documentDetection: Boolean = true,
    val filters: List<ParametricFilter>? = null,
    val index: Int? = null
)
