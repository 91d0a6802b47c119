/*
 * Arguments for cropping an image file, given as a URI string, to a PointF polygon, with an
 * overwrite flag and save options.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import android.graphics.PointF
import androidx.annotation.Keep
import io.gallero.sdk.image.SaveImageOptions

@Keep
class SBDCropImageFileArgs(
    val imageFileUri: String = "",
    val polygon: List<PointF> = listOf(),
    val overwrite: Boolean = false,
    val saveOptions: SaveImageOptions = SaveImageOptions()
)
