package io.gallero.sdk.documentdata

import camera.preview.FrameHandler
import camera.preview.FrameResultHandler

import io.gallero.common.Result
import io.gallero.sap.SapManager
import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import io.gallero.sap.SapManagerProvider

/**
 * FrameHandler implementation that processes camera frames using DocumentDataExtractor
 * for real-time document data extraction during camera preview.
 */
class DocumentDataExtractorFrameHandler(
    private val documentDataExtractor: DocumentDataExtractor
) : FrameHandler() {

    /** Interface for handling document data extraction results from camera frames. */
    fun interface ResultHandler : FrameResultHandler<DocumentDataExtractionResult> {
        /**
         * Handles a document data extraction result for a camera frame.
         *
         * @param result The result of the document data extraction operation, containing fields found in the document.
         * @param frame The camera frame that was processed.
         * @return The flag reported back for this frame.
         */
        override fun handle(
            result: Result<DocumentDataExtractionResult>,
            frame: Frame
        ): Boolean
    }

    /**
     * Abstract base for handlers, for callers who prefer extending a class to implementing the
     * interface.
     */
    abstract class DocumentDataExtractorResultHandler : ResultHandler {
        abstract override fun handle(
            result: Result<DocumentDataExtractionResult>,
            frame: Frame
        ): Boolean
    }

    /** The set of result handlers that will be notified when extraction results are available. */
    private val resultHandlers = linkedSetOf<ResultHandler>()

    /** Frame cropping mode for processing camera frames. */
    override val frameCroppingMode: FrameCroppingMode = FrameCroppingMode.VisibleRect

    /** Manager for checking licensing status. */
    private val sapManager: SapManager = SapManagerProvider.getSapManager()

    /** Logger for debugging and error tracking. */
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Notifies all registered result handlers about a document data extraction result.
     *
     * @param result The result of the document data extraction operation.
     * @param frame The camera frame that was processed.
     * @return True if any handler returned true, false otherwise.
     */
    private final fun notifyHandlers(
        result: Result<DocumentDataExtractionResult>,
        frame: Frame
    ): Boolean = processResult {
        // Every handler is called even after one returns true, because the non-short-circuit or
        // evaluates both sides; the result is true if any handler asked to continue.
        var continueProcessing = false
        // Locking on the set keeps add, remove and clear from changing it mid-iteration; a handler
        // that adds or removes handlers from inside handle still modifies the set while it is
        // being iterated.
        synchronized(resultHandlers) {
            for (handler in resultHandlers) {
                continueProcessing = continueProcessing or handler.handle(result, frame)
            }
        }
        continueProcessing
    }

    /**
     * Adds a result handler to receive document data extraction results from frames.
     *
     * @param resultHandler The result handler to add.
     * @return True if the handler was added, false if it was already present.
     */
    fun addResultHandler(resultHandler: ResultHandler) = synchronized(resultHandlers) {
        resultHandlers.add(resultHandler)
    }

    /**
     * Removes a result handler from the set of handlers that will receive document data extraction results.
     *
     * @param resultHandler The result handler to remove.
     * @return True if the handler was removed, false if it was not registered.
     */
    fun removeResultHandler(resultHandler: ResultHandler) = synchronized(resultHandlers) {
        resultHandlers.remove(resultHandler)
    }

    /** Removes all result handlers from the set of handlers. */
    fun clearResultHandlers() = synchronized(resultHandlers) {
        resultHandlers.clear()
    }

    /**
     * Handles a camera frame by performing document data extraction and notifying registered handlers.
     *
     * - This method checks for required licenses based on the document types configured in the extractor
     *   before performing extraction. If a required license is missing, notifies handlers with an
     *   InvalidLicenseError and stops processing. An unrecognized accepted document type also stops processing.
     * - Performs document data extraction on the captured image using the configured extractor.
     * - Notifies all registered result handlers with the extraction result and the current frame.
     *
     * @param previewFrame The camera frame to process.
     * @return The combined result of the notified handlers, or false if processing was stopped.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        // A copy of the configuration is read each frame, so changes made to the extractor between
        // frames take effect on the next frame. Without a common configuration no license check is
        // made at all.
        val commonConfig = documentDataExtractor.copyCurrentConfiguration().configurations.firstOrNull {
            it is DocumentDataExtractorCommonConfiguration
        } as DocumentDataExtractorCommonConfiguration?

        if (commonConfig != null) {
            // Every accepted type must map to a known feature and pass the license check before
            // any frame is processed; the first failure ends the frame without running extraction.
            commonConfig.acceptedDocumentTypes.forEach { acceptedType ->

                val feature = when {
                    // Order matters only in that the first matching branch wins; several document
                    // types share a feature, so adding a type means adding one branch here with
                    // its feature.
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.DeIdCardFront, acceptedType) -> Feature.ID_CARD_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.DeIdCardBack, acceptedType) -> Feature.ID_CARD_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.DePassport, acceptedType) -> Feature.ID_CARD_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.EuropeanDriverLicenseFront, acceptedType) -> Feature.DRIVER_LICENSE_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.EuropeanDriverLicenseBack, acceptedType) -> Feature.DRIVER_LICENSE_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.DeResidencePermitFront, acceptedType) -> Feature.ID_CARD_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.DeResidencePermitBack, acceptedType) -> Feature.ID_CARD_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.EuropeanHealthInsuranceCard, acceptedType) -> Feature.EHIC_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.DeHealthInsuranceCardFront, acceptedType) -> Feature.EHIC_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.BrIdCardFront, acceptedType) -> Feature.ID_CARD_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.BrIdCardBack, acceptedType) -> Feature.ID_CARD_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.BrIdCardFrontPhotoOnly, acceptedType) -> Feature.ID_CARD_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.CnEntryAndExitPermitFront, acceptedType) -> Feature.ID_CARD_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.CnEntryAndExitPermitBack, acceptedType) -> Feature.ID_CARD_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.CnPermanentResidentCardFront, acceptedType) -> Feature.ID_CARD_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.HkIdentityCardFront, acceptedType) -> Feature.ID_CARD_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.TwEntryAndExitPermit, acceptedType) -> Feature.ID_CARD_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.MoIdentityCardFront, acceptedType) -> Feature.ID_CARD_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.MoIdentityCardBack, acceptedType) -> Feature.ID_CARD_SCANNER
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.MRZ, acceptedType) -> Feature.MRZ_SCANNER
                    // Parsed German addresses are licensed under the ID card feature rather than a
                    // feature of their own.
                    DocumentTypeMatcher.matchesTypeName(RootDocumentType.ParsedDeAddress, acceptedType) -> Feature.ID_CARD_SCANNER
                    else -> return false
                }

                // Handlers are told of the license failure with an InvalidLicenseError so the UI
                // can react, and false is returned without calling the extractor.
                if (!sapManager.checkLicenseStatus(feature)) {
                    notifyHandlers(Result.InvalidLicenseError(), previewFrame)
                    return false
                }
            }
        }

        // Extraction runs on the whole image of the frame; cropping to the visible rect follows
        // from frameCroppingMode.
        val result = documentDataExtractor.run(previewFrame.image)

        return notifyHandlers(result, previewFrame)
    }

    companion object {
        /**
         * Attaches a DocumentDataExtractorFrameHandler to a camera view.
         * This method will either attach the given [documentDataExtractor] to a new [DocumentDataExtractorFrameHandler],
         * or it will reuse a previously attached [DocumentDataExtractorFrameHandler].
         *
         * @param cameraView The camera view to attach the frame handler to.
         * @param documentDataExtractor The document data extractor to use for processing frames.
         * @return The attached frame handler.
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            documentDataExtractor: DocumentDataExtractor
        ): DocumentDataExtractorFrameHandler {
            // An already attached handler is reused as-is, so the documentDataExtractor argument
            // is ignored in that case and the existing handler keeps its own extractor.
            var handler = cameraView.getAttachedFrameHandler(DocumentDataExtractorFrameHandler::class.java)
            if (handler == null) {
                handler = DocumentDataExtractorFrameHandler(documentDataExtractor)
            }
            // Called for both new and reused handlers; whether adding an already attached handler
            // twice is harmless depends on the camera view.
            cameraView.addFrameHandler(handler)
            return handler
        }
    }
}
