/*
 * Wraps a native document data extractor behind a Kotlin API. The create function builds an
 * instance, initializes the native side with a private copy of the configuration, and starts the
 * disposing timer only if that succeeds. The run, verifyDocument and clearResult methods are
 * synchronized on the instance and go through the SelfDisposable helpers. The setConfiguration
 * method re-initializes the native side before it swaps the stored copy.
 */
package io.gallero.sdk.documentdata

import io.gallero.common.Result
import io.gallero.common.mapSuccess
import io.gallero.common.onSuccess
import io.gallero.core.SelfDisposable
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef

class GalleroSdkDocumentDataExtractor private constructor(configuration: DocumentDataExtractorConfiguration) : SelfDisposable(), DocumentDataExtractor {

    /**
     * Kept as a private clone, so later changes to the caller's object do not alter what
     * copyCurrentConfiguration returns.
     */
    private var configuration = configuration.clone()

    @Synchronized
    override fun clearResult() = runDisposingNoFail { clearResultNative() }

    override fun copyCurrentConfiguration(): DocumentDataExtractorConfiguration = configuration.clone()

    override fun init(): Result<Unit> = initNative(configuration)

    @Synchronized
    override fun run(image: ImageRef): Result<DocumentDataExtractionResult> = runDisposing { runNative(image) }

    @Synchronized
    override fun setConfiguration(configuration: DocumentDataExtractorConfiguration): Result<Unit> {
        // Native init runs first, and on failure the stored configuration and the timer stay as
        // they were.
        val initResult = initNative(configuration)
        if (initResult is Result.Failure) {
            return initResult
        }
        // The configuration is cloned only after native init has accepted it, which keeps the
        // stored copy in step with the native state.
        this.configuration = configuration.clone()
        startDisposingTimer()
        return Result.Success.UNIT
    }

    @Synchronized
    override fun verifyDocument(documentParts: List<GenericDocument>): Result<DocumentVerificationReport> = runDisposing {
        verifyDocumentNative(documentParts)
    }


    private external fun clearResultNative()
    private external fun initNative(configuration: DocumentDataExtractorConfiguration): Result<Unit>
    private external fun runNative(image: ImageRef): Result<DocumentDataExtractionResult>
    private external fun verifyDocumentNative(documentParts: List<GenericDocument>): Result<DocumentVerificationReport>

    external override fun disposeNative()

    companion object {
        @JvmStatic
        fun create(
            configuration: DocumentDataExtractorConfiguration = DocumentDataExtractorConfiguration()
        ): Result<GalleroSdkDocumentDataExtractor> {
            val galleroSdkDocumentDataExtractor = GalleroSdkDocumentDataExtractor(configuration)
            return galleroSdkDocumentDataExtractor.init().onSuccess {
                galleroSdkDocumentDataExtractor.startDisposingTimer()
            }.mapSuccess { galleroSdkDocumentDataExtractor }
        }
    }
}
