/*
 * Bundles the edits for one page: a rotation that defaults to NONE, plus polygon points and
 * parametric filters that stay null unless given.
 */
package io.gallero.sdk_wrapper.document.operations.document

import android.graphics.PointF
import androidx.annotation.Keep
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.imageprocessing.ParametricFilter

@Keep
data class SBDModifyPageOptions(
    val rotation: ImageRotation = ImageRotation.NONE,
    val polygon: List<PointF>? = null,
    val filters: List<ParametricFilter>? = null
)
