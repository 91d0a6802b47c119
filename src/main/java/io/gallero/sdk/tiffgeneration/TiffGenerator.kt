/*
 * Wraps a native TIFF writer, passing each operation to an external native function. Instances
 * come only from createTiffWriter, which runs native initialization and returns its failure
 * instead of the writer. Every public method is synchronized on the instance, so calls from
 * several threads run one at a time. dispose releases the native side at most once.
 */
package io.gallero.sdk.tiffgeneration

import io.gallero.common.Result
import io.gallero.common.onFailure
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization

class TiffGenerator private constructor() : ITiffGenerator {

	companion object {
		@JvmStatic fun createTiffWriter(): Result<TiffGenerator> {
			val writer = TiffGenerator()
			// The return inside the lambda leaves createTiffWriter, so a failed init never hands
			// out the writer.
			writer.init().onFailure { return it as Result.Failure }
			return Result.Success(writer)
		}
	}

	/**
	 * Kotlin code only clears this; any nonzero handle must be set by the native functions.
	 */
	private var nativeImplPtr: Long = 0

	private fun init(): Result<Unit> {
		return initNative()
	}

	@Synchronized
	override fun beginGenerationToFile(filePath: String, parameters: TiffGeneratorParameters): Result<Unit> {
		return beginGenerationToFileNative(filePath, parameters)
	}

	@Synchronized
	override fun beginGenerationToBuffer(parameters: TiffGeneratorParameters): Result<Unit> {
		return beginGenerationToBufferNative(parameters)
	}

	@Synchronized
	override fun addPage(image: ImageRef, binarization: PageBinarization): Result<Unit> {
		return addPageNative(image, binarization)
	}

	@Synchronized
	override fun endGenerationToFile(): Result<Unit> {
		return endGenerationToFileNative()
	}

	@Synchronized
	override fun endGenerationToBuffer(): Result<ByteArray> {
		return endGenerationToBufferNative()
	}

	@Synchronized
	override fun dispose() {
		// The zero check makes repeated dispose calls do nothing after the first.
		if (nativeImplPtr != 0L) {
			disposeNative()
			nativeImplPtr = 0
		}
	}

	private external fun initNative(): Result<Unit>

	private external fun beginGenerationToFileNative(filePath: String, parameters: TiffGeneratorParameters): Result<Unit>

	private external fun beginGenerationToBufferNative(parameters: TiffGeneratorParameters): Result<Unit>

	private external fun addPageNative(image: ImageRef, binarization: PageBinarization): Result<Unit>

	private external fun endGenerationToFileNative(): Result<Unit>

	private external fun endGenerationToBufferNative(): Result<ByteArray>

	private external fun disposeNative()
}
