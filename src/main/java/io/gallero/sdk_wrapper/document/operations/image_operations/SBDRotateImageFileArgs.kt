/*
 * Arguments for rotating an image file, given as a URI string, by an ImageRotation that defaults
 * to NONE, with an overwrite flag and save options.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.image.SaveImageOptions

@Keep
class SBDRotateImageFileArgs(
    val imageFileUri: String = "",
    val rotation: ImageRotation = ImageRotation.NONE,
    val overwrite: Boolean = false,
    val saveOptions: SaveImageOptions = SaveImageOptions()
)
