/*
 * Holds the URI string of an image that has been rotated.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import androidx.annotation.Keep

@Keep
data class SBDRotatedImageResult(val imageFileUri: String)
