/*
 * Arguments SBDImageFilters deserializes from JSON to filter an image file; overwrite true saves
 * over the source file, false writes a new file.
 */
package io.gallero.sdk_wrapper.document.operations.image_filters

import androidx.annotation.Keep
import io.gallero.sdk.image.SaveImageOptions
import io.gallero.sdk.imageprocessing.ParametricFilter

@Keep
class SBDApplyImageFiltersOnImageFileArgs(
    val imageFileUri: String = "",
    val filters: List<ParametricFilter> = listOf(),
    val overwrite: Boolean = false,
    val saveOptions: SaveImageOptions = SaveImageOptions()
)
