package io.gallero.sdk.barcode

import io.gallero.common.Result
import io.gallero.core.SelfDisposable

/**
 * Extracts and parses the payload data of different standards from given barcode strings.
 *
 * @param[acceptedFormats] Accepted [BarcodeDocumentFormat]s of the parser.
 */
class GalleroSdkBarcodeDocumentParser private constructor(
    acceptedFormats: List<BarcodeDocumentFormat>
) : SelfDisposable(), BarcodeDocumentParser {

    /**
     * A copy is kept, so later changes to the caller's list do not affect this parser.
     */
    private var acceptedFormats: List<BarcodeDocumentFormat> = acceptedFormats.map { it }

    companion object {

        /**
         * Creates a new instance of [GalleroSdkBarcodeDocumentParser].
         *
         * @param[acceptedFormats] The accepted formats of the new instance, default [BarcodeDocumentFormats.all].
         *
         * @return if successful a [Result.Success] wrapped instance of the [GalleroSdkBarcodeDocumentParser]
         *         otherwise a [Result.Failure] wrapping the encountered error is returned.
         */
        @JvmStatic
        fun create(
            acceptedFormats: List<BarcodeDocumentFormat> = BarcodeDocumentFormats.all
        ): Result<GalleroSdkBarcodeDocumentParser> {
            val parser = GalleroSdkBarcodeDocumentParser(acceptedFormats)
            // The native side must be initialized before the disposing timer starts; on failure
            // the instance is dropped and the failure is returned as is.
            val result = parser.init()
            if (result is Result.Failure) {
                return result
            }
            parser.startDisposingTimer()
            return Result.Success(parser)
        }
    }

    /**
     * Returns a copy, so callers cannot change the stored formats.
     */
    override fun copyCurrentAcceptedFormats(): List<BarcodeDocumentFormat> = acceptedFormats.map { it }

    override fun init(): Result<Unit> = initNative(acceptedFormats)

    /**
     * Synchronized so that parsing never overlaps a configuration change on the same native
     * instance.
     */
    @Synchronized override fun parse(rawString: String): Result<BarcodeDocumentParserResult> =
        runDisposing { parseNative(rawString) }

    /**
     * Updates the configuration with the given [BarcodeDocumentFormat]s.
     *
     * @return [Result.Success] if updated successfully, [Result.Failure] otherwise.
     */
    @Synchronized override fun setConfiguration(acceptedFormats: List<BarcodeDocumentFormat>): Result<Unit> {
        // The native side is updated first; the stored formats change only if it succeeds, so a
        // failure leaves the previous formats in place.
        val result = initNative(acceptedFormats)
        if (result is Result.Failure) {
            return result
        }
        this@GalleroSdkBarcodeDocumentParser.acceptedFormats = acceptedFormats.map { it }
        // Restarted after reconfiguring, since the update counts as activity for the disposing
        // timer.
        startDisposingTimer()
        return Result.Success.UNIT
    }

    private external fun initNative(acceptedFormats: List<BarcodeDocumentFormat>): Result<Unit>

    private external fun parseNative(rawString: String): Result<BarcodeDocumentParserResult>

    external override fun disposeNative()
}
