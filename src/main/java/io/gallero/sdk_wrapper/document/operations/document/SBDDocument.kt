/*
 * Exposes document operations to a JSON-driven caller: adding or inserting pages, creating
 * documents from images, legacy pages or a PDF, cloning, loading, checking, deleting, listing, and
 * editing or moving pages. Every public entry point follows the same three steps. It first gets
 * license info from SBDWrapper.getLicenseInfoOrReject and does nothing more if that is null.
 * Inside SBWrapper.runFunction, a private step deserializes the parameters on the calling thread
 * and hands the work to threadPool. The worker unwraps each SDK Result with getOrThrow, so the
 * first failure jumps to its catch, and reports a value, a bare success or the throwable to the
 * delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.document

import android.net.Uri
import androidx.core.net.toFile
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.util.toDocument
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.SBWrapper.threadPool
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper.documentApi
import io.gallero.sdk_wrapper.document.SBDWrapper.documentScanner
import io.gallero.sdk_wrapper.document.SBDWrapper.pdfImagesExtractor
import io.gallero.sdk_wrapper.document.SBDWrapper.galleroSDK
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.extensions.isNotNullOrEmpty
import io.gallero.sdk_wrapper.extensions.toImageRef
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no fields of its own; all document state lives behind documentApi, documentScanner and
 * pdfImagesExtractor, so calls share nothing here beyond those objects and the thread pool.
 */
object SBDDocument {

    /**
     * A null license result means getLicenseInfoOrReject has already answered the delegate, so the
     * let block is skipped and no work is queued.
     */
    fun addPages(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licInfo ->
            SBWrapper.runFunction(licInfo, resultDelegate) {
                addPagesInBackground(paramsAsJson, resultDelegate)
            }
        }
    }

    /**
     * Deserialization runs before execute on the caller's thread, so a parsing exception escapes
     * this method instead of reaching the worker's try/catch and sendFailureOnMainThread.
     */
    private fun addPagesInBackground(json: JSONObject, delegate: SBResultDelegate) {
        val params: SBDAddPagesOnDocumentParams = json.deserialize()

        threadPool.execute {
            addPagesToDocument(params, delegate)
        }
    }

    private fun addPagesToDocument(
        params: SBDAddPagesOnDocumentParams,
        delegate: SBResultDelegate,
    ) {
        try {
            // A missing or unreadable document becomes an exception here, so no image is touched
            // and the failure goes to the delegate.
            val document = documentApi.loadDocument(params.documentUuid).getOrThrow()

            // The loop index offsets the insertion point, so images keep their input order when
            // inserted into the middle of the document.
            for ((index, imageInput) in params.images.withIndex()) {
                imageInput.imageRef.use { image ->
                    val insertIndex = params.options.index
                    // With options.index = 2 and three images, pages go to positions 2, 3 and 4. A
                    // failed insert throws through getOrThrow rather than falling back to
                    // appending, so page is null only when no index was given.
                    val page = if (insertIndex != null) {
                        document.insertPage(image, index + insertIndex).getOrThrow()
                    } else null

                    // Without an index, every image is appended at the end of the document in
                    // input order.
                    val insertedPage = page ?: document.addPage(image).getOrThrow()

                    // Runs per page right after it is added, while the image is still open inside
                    // use, which closes it even if this step throws.
                    applyDetectionAndFilters(
                        page = insertedPage,
                        documentDetection = params.options.documentDetection,
                        filters = params.options.filters,
                    )
                }
            }
            // Sent only after every image has been added. A failure part-way stops the loop and
            // reports the exception instead of the document.
            sendResultOnMainThread(delegate, document.toJson())
        } catch (ex: Throwable) {
            sendFailureOnMainThread(delegate, ex)
        }
    }

    /**
     * Shared by the add-pages, create-from-images and create-from-PDF paths. It edits the page in
     * place and throws only when page.apply fails.
     */
    fun applyDetectionAndFilters(
        page: Page,
        documentDetection: Boolean,
        filters: List<ParametricFilter>?,
    ) {
        // Returns early when there is nothing to do: detection is off and filters are null or
        // empty.
        if (!documentDetection && filters.isNullOrEmpty())
            return

        // A page without an original image is left as it is and raises no error.
        page.getOriginalImageRef()?.let { image ->
            if (documentDetection) {
                // getOrNull swallows scanner failures, so a failed detection leaves the page
                // untouched, filters included, and the operation still succeeds.
                val detectionResult = documentScanner.run(image).getOrNull()

                if (detectionResult != null) {
                    // The status is stored even when nothing was detected, so callers can see why
                    // the page has no new polygon.
                    page.documentDetectionStatus = detectionResult.status

                    // A status of ERROR_NOTHING_DETECTED yields a null polygon. Any other status
                    // passes the normalized points on to apply.
                    val polygon = if (detectionResult.status != DocumentDetectionStatus.ERROR_NOTHING_DETECTED)
                        detectionResult.pointsNormalized
                    else
                        null


                    // Skips apply when there is neither a polygon nor any filter. A detection that
                    // found nothing, with no filters, changes only the status.
                    if (polygon != null || isNotNullOrEmpty(filters)) {
                        // getOrThrow passes an apply failure up to the caller's catch, which
                        // aborts the whole operation.
                        page.apply(newPolygon = polygon, newFilters = filters).getOrThrow()
                    }
                }
            } else {
                // Detection is off here, and the early return guarantees filters are non-empty, so
                // this check always passes on this branch.
                if (isNotNullOrEmpty(filters)) {

                    page.apply(newFilters = filters).getOrThrow()
                }
            }
        }
    }

    /**
     * Same license and threading steps as addPages.
     */
    fun clone(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licInfo ->
            SBWrapper.runFunction(licInfo, resultDelegate) {
                cloneInBackground(paramsAsJSON, resultDelegate)
            }
        }
    }

    private fun cloneInBackground(json: JSONObject, delegate: SBResultDelegate) {
        val params: SBDCloneDocumentParams = json.deserialize()

        threadPool.execute {

            cloneDocumentNow(params, delegate)
        }
    }

    private fun cloneDocumentNow(
        params: SBDCloneDocumentParams,
        delegate: SBResultDelegate,
    ) {
        try {
            // Loads the source, then clones it. The JSON reply describes the clone, not the
            // source, and either step's failure is reported.
            val clone = documentApi
                .loadDocument(params.documentUuid)
                .getOrThrow()
                .clone()
                .getOrThrow()

            sendResultOnMainThread(delegate, clone.toJson())
        } catch (ex: Throwable) {
            sendFailureOnMainThread(delegate, ex)
        }
    }

    /**
     * Takes no parameters, so there is no deserialization step before the work is queued.
     */
    fun deleteAll(resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licInfo ->
            SBWrapper.runFunction(licInfo, resultDelegate) {
                deleteAllInBackground(resultDelegate)
            }
        }
    }

    private fun deleteAllInBackground(delegate: SBResultDelegate) {

        threadPool.execute {
            deleteAllDocumentsNow(delegate)
        }
    }

    private fun deleteAllDocumentsNow(delegate: SBResultDelegate) {
        try {
            // Success carries no payload; only a failure reports anything beyond completion.
            documentApi.deleteAllDocuments().getOrThrow()
            sendSuccessOnMainThread(delegate)
        } catch (ex: Throwable) {
            sendFailureOnMainThread(delegate, ex)
        }
    }

    fun storedIDs(resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licInfo ->
            SBWrapper.runFunction(licInfo, resultDelegate) {
                listStoredIDsInBackground(resultDelegate)
            }
        }
    }

    private fun listStoredIDsInBackground(delegate: SBResultDelegate) {

        threadPool.execute {
            listStoredDocumentIdsNow(delegate)
        }
    }

    private fun listStoredDocumentIdsNow(delegate: SBResultDelegate) {
        try {
            val ids = documentApi
                .storedDocumentIds()
                .getOrThrow()
                .filter { it != "_draft_document_uuid_" } // leaves out the SDK's draft document

            // The remaining IDs are sent as a JSON array, which is empty when nothing besides the
            // draft is stored.
            sendResultOnMainThread(delegate, JSONArray(ids))
        } catch (ex: Throwable) {
            sendFailureOnMainThread(delegate, ex)
        }
    }

    /**
     * Same license and threading steps as addPages.
     */
    fun createFromImages(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licInfo ->
            SBWrapper.runFunction(licInfo, resultDelegate) {
                createFromImagesInBackground(paramsAsJson, resultDelegate)
            }
        }
    }

    private fun createFromImagesInBackground(json: JSONObject, delegate: SBResultDelegate) {
        val params: SBDCreateDocumentFromImagesParams = json.deserialize()

        threadPool.execute {

            createDocumentFromImagesNow(params, delegate)
        }
    }

    private fun createDocumentFromImagesNow(
        params: SBDCreateDocumentFromImagesParams,
        delegate: SBResultDelegate,
    ) {
        try {
            // Starts a new empty document with the requested image size limit. Images are then
            // appended in input order and each one is closed after use.
            val document = documentApi
                .createDocument(params.options.documentImageSizeLimit)
                .getOrThrow()
            for (imageInput in params.images) {
                imageInput.imageRef.use { image ->
                    val page = document.addPage(image).getOrThrow()

                    applyDetectionAndFilters(
                        page = page,
                        documentDetection = params.options.documentDetection,
                        filters = params.options.filters,
                    )
                }
            }
            sendResultOnMainThread(delegate, document.toJson())
        } catch (ex: Throwable) {
            sendFailureOnMainThread(delegate, ex)
        }
    }

    /**
     * Same license and threading steps as addPages.
     */
    fun createFromLegacyPages(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licInfo ->
            SBWrapper.runFunction(licInfo, resultDelegate) {
                createFromLegacyPagesInBackground(paramsAsJson, resultDelegate)
            }
        }
    }

    private fun createFromLegacyPagesInBackground(json: JSONObject, delegate: SBResultDelegate) {
        val params: SBDDocumentFromLegacyPagesParams = json.deserialize()

        // Rejects a null or empty page list on the calling thread before anything is queued. This
        // exception is therefore thrown to the caller, not sent through the delegate.
        if (params.pages.isNullOrEmpty()) {
            throw SBWrapperError.LegacyPagesNotFound()
        }

        threadPool.execute {
            convertLegacyPagesNow(params, delegate)
        }
    }

    private fun convertLegacyPagesNow(
        params: SBDDocumentFromLegacyPagesParams,
        delegate: SBResultDelegate,
    ) {
        try {
            // Converts the legacy pages into a single new document through galleroSDK, applying
            // the given size limit.
            val document = params.pages
                .toDocument(galleroSDK, params.documentImageSizeLimit)
                .getOrThrow()

            sendResultOnMainThread(delegate, document.toJson())
        } catch (ex: Throwable) {
            sendFailureOnMainThread(delegate, ex)
        }
    }

    /**
     * Same license and threading steps as addPages.
     */
    fun createFromPDF(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licInfo ->
            SBWrapper.runFunction(licInfo, resultDelegate) {
                createFromPdfInBackground(paramsAsJson, resultDelegate)
            }
        }
    }

    private fun createFromPdfInBackground(json: JSONObject, delegate: SBResultDelegate) {
        val params: SBDCreateDocumentFromPdfParams = json.deserialize()

        threadPool.execute {
            createDocumentFromPdfNow(params, delegate)
        }
    }

    /**
     * Extracts each PDF page as an image into the temp directory, builds a new document from those
     * images, and removes every temporary file whatever the outcome.
     */
    private fun createDocumentFromPdfNow(
        params: SBDCreateDocumentFromPdfParams,
        delegate: SBResultDelegate,
    ) {
        // Declared outside the try so the finally block can delete whatever images were extracted,
        // even when a later step fails.
        var tmpPdfImageUris: List<Uri>? = null
        try {
            // Writes the images at quality 100 with the "image" prefix into the temp files
            // directory. These files are removed again in the finally block.
            tmpPdfImageUris = pdfImagesExtractor.imageUrlsFromPdf(
                pdfFile = params.pdfFile,
                outputDir = SBStorageUtils.getTmpFilesDirectory(),
                prefix = "image",
                quality = 100,
            )

            val document = documentApi.createDocument(params.options.documentImageSizeLimit)
                .getOrThrow()
            // The !! turns a null list into an exception, which the catch reports like any other
            // failure.
            for (imageUri in tmpPdfImageUris!!) {
                // Each extracted file is opened as an image reference, appended as a page with
                // detection and filters applied, and closed by use.
                imageUri.toImageRef().use { page ->
                    val doc = document.addPage(page).getOrThrow()
                    applyDetectionAndFilters(
                        page = doc,
                        documentDetection = params.options.documentDetection,
                        filters = params.options.filters,
                    )
                }
            }
            sendResultOnMainThread(delegate, document.toJson())
        } catch (ex: Throwable) {
            sendFailureOnMainThread(delegate, ex)
        } finally {
            // Runs after success or failure, so both the temporary PDF and the extracted images
            // are removed once the reply has been sent.
            params.deleteTmpPdfFile()
            // runCatching keeps one failed deletion from stopping the rest or throwing out of
            // finally. toFile throws for a non-file URI, and that case is swallowed here.
            tmpPdfImageUris?.forEach { imageUri ->
                runCatching { imageUri.toFile().delete() }
            }
        }
    }

    /**
     * Same license and threading steps as addPages.
     */
    fun removeAllPages(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licInfo ->
            SBWrapper.runFunction(licInfo, resultDelegate) {
                removeAllPagesInBackground(paramsAsJson, resultDelegate)
            }
        }
    }

    private fun removeAllPagesInBackground(json: JSONObject, delegate: SBResultDelegate) {
        val params: SBDRemoveAllPagesFromDocumentParams = json.deserialize()

        threadPool.execute {
            removeAllPagesNow(params, delegate)
        }
    }

    private fun removeAllPagesNow(
        params: SBDRemoveAllPagesFromDocumentParams,
        delegate: SBResultDelegate,
    ) {
        try {
            // apply returns the loaded document, so the JSON sent reflects the emptied document. A
            // removal failure throws out of the apply block.
            val document = documentApi
                .loadDocument(params.documentUuid)
                .getOrThrow()
                .apply {
                    removeAllPages().getOrThrow()
                }
            sendResultOnMainThread(delegate, document.toJson())
        } catch (ex: Throwable) {
            sendFailureOnMainThread(delegate, ex)
        }
    }

    /**
     * Same license and threading steps as addPages.
     */
    fun removePages(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licInfo ->
            SBWrapper.runFunction(licInfo, resultDelegate) {
                removePagesInBackground(paramsAsJson, resultDelegate)
            }
        }
    }

    private fun removePagesInBackground(json: JSONObject, delegate: SBResultDelegate) {
        val params: SBDRemovePagesParams = json.deserialize()

        threadPool.execute {
            removePagesNow(params, delegate)
        }
    }

    private fun removePagesNow(
        params: SBDRemovePagesParams,
        delegate: SBResultDelegate,
    ) {
        try {
            val document = documentApi
                .loadDocument(params.documentUuid)
                .getOrThrow()

            // Pages are removed one at a time in the given order. The first failure stops the loop
            // and is reported instead of the document, and an empty list returns the document
            // unchanged.
            for (pageUuid in params.pageUuids) {
                document.removePage(pageUuid).getOrThrow()
            }
            sendResultOnMainThread(delegate, document.toJson())
        } catch (ex: Throwable) {
            sendFailureOnMainThread(delegate, ex)
        }
    }

    /**
     * Same license and threading steps as addPages.
     */
    fun delete(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licInfo ->
            SBWrapper.runFunction(licInfo, resultDelegate) {
                deleteDocumentInBackground(paramsAsJSON, resultDelegate)
            }
        }
    }

    private fun deleteDocumentInBackground(json: JSONObject, delegate: SBResultDelegate) {
        val params: SBDDeleteDocumentParams = json.deserialize()

        threadPool.execute {
            deleteDocumentNow(params, delegate)
        }
    }

    private fun deleteDocumentNow(
        params: SBDDeleteDocumentParams,
        delegate: SBResultDelegate,
    ) {
        try {
            // Deletes by UUID and answers with a bare success, or with the failure from
            // getOrThrow.
            documentApi.deleteDocument(params.documentUuid).getOrThrow()
            sendSuccessOnMainThread(delegate)
        } catch (ex: Throwable) {
            sendFailureOnMainThread(delegate, ex)
        }
    }

    /**
     * Same license and threading steps as addPages.
     */
    fun exists(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licInfo ->
            SBWrapper.runFunction(licInfo, resultDelegate) {
                checkDocumentExistsInBackground(paramsAsJSON, resultDelegate)
            }
        }
    }

    private fun checkDocumentExistsInBackground(json: JSONObject, delegate: SBResultDelegate) {
        val params: SBDDocumentExistParams = json.deserialize()

        threadPool.execute {
            checkDocumentExists(params, delegate)
        }
    }

    private fun checkDocumentExists(
        params: SBDDocumentExistParams,
        delegate: SBResultDelegate,
    ) {
        try {
            val exists = documentApi.isDocumentExist(params.documentUuid).getOrThrow()
            // Sends the Boolean itself rather than a JSON object.
            sendResultOnMainThread(delegate, exists)
        } catch (ex: Throwable) {
            sendFailureOnMainThread(delegate, ex)
        }
    }

    /**
     * Same license and threading steps as addPages.
     */
    fun load(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licInfo ->
            SBWrapper.runFunction(licInfo, resultDelegate) {
                loadDocumentInBackground(paramsAsJSON, resultDelegate)
            }
        }
    }

    private fun loadDocumentInBackground(json: JSONObject, delegate: SBResultDelegate) {
        val params: SBDLoadDocumentParams = json.deserialize()

        threadPool.execute {
            loadDocumentNow(params, delegate)
        }
    }

    private fun loadDocumentNow(
        params: SBDLoadDocumentParams,
        delegate: SBResultDelegate,
    ) {
        try {
            val document = documentApi.loadDocument(params.documentUuid).getOrThrow()
            sendResultOnMainThread(delegate, document.toJson())
        } catch (ex: Throwable) {
            sendFailureOnMainThread(delegate, ex)
        }
    }

    /**
     * Same license and threading steps as addPages.
     */
    fun modifyPage(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licInfo ->
            SBWrapper.runFunction(licInfo, resultDelegate) {
                modifyPageInBackground(paramsAsJson, resultDelegate)
            }
        }
    }

    private fun modifyPageInBackground(json: JSONObject, delegate: SBResultDelegate) {
        val params: SBDModifyPageParams = json.deserialize()

        threadPool.execute {
            modifyPageNow(params, delegate)
        }
    }

    private fun modifyPageNow(
        params: SBDModifyPageParams,
        delegate: SBResultDelegate,
    ) {
        try {
            val document = documentApi.loadDocument(params.documentUuid).getOrThrow()
            // An unknown page UUID gives null, which becomes InvalidPageID and is reported through
            // the catch below.
            val page = document.pageWithId(params.pageUuid)
                ?: throw SBWrapperError.InvalidPageID(params.pageUuid)
            // Rotation, polygon and filters are applied in one call. The reply is the whole
            // document's JSON, not just the changed page.
            page.apply(
                newImageRotation = params.options.rotation,
                newPolygon = params.options.polygon,
                newFilters = params.options.filters,
            ).getOrThrow()
            sendResultOnMainThread(delegate, document.toJson())
        } catch (ex: Throwable) {
            sendFailureOnMainThread(delegate, ex)
        }
    }

    /**
     * Same license and threading steps as addPages.
     */
    fun movePage(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licInfo ->
            SBWrapper.runFunction(licInfo, resultDelegate) {
                movePageInBackground(paramsAsJson, resultDelegate)
            }
        }
    }

    private fun movePageInBackground(json: JSONObject, delegate: SBResultDelegate) {
        val params: SBDMovePageParams = json.deserialize()

        threadPool.execute {
            movePageNow(params, delegate)
        }
    }

    private fun movePageNow(params: SBDMovePageParams, delegate: SBResultDelegate) {
        try {
            val preferredFromIndex = params.fromIndex
            val preferredToIndex = params.toIndex
            val document = documentApi.loadDocument(params.documentUuid).getOrThrow()

            // movePage reports failure as false rather than as a Result, so it is turned into
            // FailedToMovePage carrying both indices and sent through the catch.
            if (!document.movePage(preferredFromIndex, preferredToIndex)) {
                throw SBWrapperError.FailedToMovePage(preferredFromIndex, preferredToIndex)
            }
            sendResultOnMainThread(delegate, document.toJson())
        } catch (ex: Throwable) {
            sendFailureOnMainThread(delegate, ex)
        }
    }
}
