/*
 * Carries the written TIFF file's URI; @Keep protects it from shrinking.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import androidx.annotation.Keep

@Keep
data class SBDWriteTiffResult(val tiffFileUri: String)
