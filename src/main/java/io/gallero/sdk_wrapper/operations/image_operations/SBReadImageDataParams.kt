package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep

/**
 * Parameters for reading the data of an image file
 */
@Keep
data class SBReadImageDataParams(
    val imageFileUri: String = ""
)
