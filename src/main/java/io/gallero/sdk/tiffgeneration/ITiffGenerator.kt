/*
 * Declares a TIFF writer: begin generating to a file or an in-memory buffer, add pages, then
 * finish with the matching end call, which for a buffer returns the bytes; dispose releases the
 * writer.
 */
package io.gallero.sdk.tiffgeneration

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization

interface ITiffGenerator {
	fun beginGenerationToFile(filePath: String, parameters: TiffGeneratorParameters): Result<Unit>
	fun beginGenerationToBuffer(parameters: TiffGeneratorParameters): Result<Unit>
	fun addPage(image: ImageRef, binarization: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET): Result<Unit>
	fun endGenerationToFile(): Result<Unit>
	fun endGenerationToBuffer(): Result<ByteArray>
	fun dispose()
}
