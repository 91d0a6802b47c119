/*
 * Deserialized input for exporting one stored document as TIFF; omitted fields take defaults.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import androidx.annotation.Keep
import io.gallero.sdk.tiffgeneration.TiffGeneratorParameters

@Keep
data class SBDTiffFromDocumentParams(
    val documentUuid: String = "",
    val tiffGeneratorParameters: TiffGeneratorParameters = TiffGeneratorParameters.default()
)
