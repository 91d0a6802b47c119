/*
 * Arguments for resizing an image file given as a URI string, with maxSize, an overwrite flag and
 * save options.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk.image.SaveImageOptions

@Keep
class SBDResizeImageFileArgs(
    val imageFileUri: String = "",
    val maxSize: Double = 0.0,
    val overwrite: Boolean = false,
    val saveOptions: SaveImageOptions = SaveImageOptions()
)
