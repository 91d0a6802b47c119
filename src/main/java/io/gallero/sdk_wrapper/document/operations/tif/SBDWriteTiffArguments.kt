/*
 * Deserialized input for writing a TIFF from images; SBDTiff rejects an empty image list.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import androidx.annotation.Keep
import io.gallero.sdk.tiffgeneration.TiffGeneratorParameters
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
data class SBDWriteTiffArguments(
    val images: List<SBImageInput> = emptyList(),
    val tiffGeneratorParameters: TiffGeneratorParameters = TiffGeneratorParameters.default()
)
