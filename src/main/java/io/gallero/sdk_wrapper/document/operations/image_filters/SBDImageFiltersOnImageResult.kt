/*
 * Holds the URI string of an image produced by applying image filters.
 */
package io.gallero.sdk_wrapper.document.operations.image_filters

import androidx.annotation.Keep

@Keep
data class SBDImageFiltersOnImageResult(val imageFileUri: String)
