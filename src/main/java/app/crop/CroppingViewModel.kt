/*
 * Drives a document-page cropping screen. It resolves a page from the argument bundle, loads its
 * original image on the IO dispatcher and runs the document scanner on it. The detected points
 * then feed `hasChanges`, while `polygonController` holds the user's edits and `canReset` is
 * derived from them. `applyCrop` writes the changed rotation and polygon back to the page, re-runs
 * quality analysis where allowed, saves the document and finishes the scan session. The `init`
 * blocks and property initializers run in textual order, so `page` is resolved before the
 * controller and flows that read it.
 */
package app.crop

import android.graphics.PointF
import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.ui.common.intToRotation

import io.gallero.common.Result
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzer
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import io.gallero.sap.SapManagerProvider
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.CroppingScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isDefault
import io.gallero.sdk.util.isSimilarWithThreshold

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

import kotlin.coroutines.CoroutineContext

/**
 * The scanner and analyzer arrive as `Result` values, so a failure to create either one is
 * reported to the session instead of throwing from the constructor.
 */
class CroppingViewModel(
    internal val configuration: CroppingScreenConfiguration,
    internal val scanSession: DocumentComponent,
    private val documentScannerWrapper: Result<DocumentScanner>,
    private val documentAnalysisMode: DocumentAnalysisMode,
    private val documentQualityAnalyzerWrapper: Result<DocumentQualityAnalyzer>,
    internal val bottomBarBackground: GalleroColor,
    internal val topBarBackground: GalleroColor,
    internal val ioDispatcher: CoroutineContext,
    internal val backgroundDispatcher: CoroutineContext,
    arguments: Bundle
) : ViewModel() {

    /**
     * These are assigned only when both wrappers succeed. After a failure, reading either one
     * throws `UninitializedPropertyAccessException`.
     */
    internal lateinit var documentScanner: DocumentScanner
    internal lateinit var documentQualityAnalyzer: DocumentQualityAnalyzer
    /**
     * Null when the bundle has no "pageIdArg" entry.
     */
    private val pageId: String? = arguments.getString("pageIdArg")

    /**
     * A missing id is reported from a coroutine, and construction carries on with `page` null.
     */
    init {
        if (pageId == null) {
            viewModelScope.launch {
                scanSession.reportError(Result.InvalidArgumentError("Page id not found!"))
            }
        }
    }

    /**
     * `runCatching` turns any exception from `pageWithId` into null, so an unknown id behaves like
     * a missing one.
     */
    private val page: Page? = pageId?.let { id ->
        runCatching {
            scanSession.document.pageWithId(id)
        }.getOrNull()
    }

    /**
     * When `pageId` is null, this block also fires, so the session receives both errors.
     */
    init {
        if (page == null) {
            viewModelScope.launch {
                scanSession.reportError(Result.InvalidDataError("Page with $pageId not found!"))
            }
        }
    }

    /**
     * Set to true in `applyCrop` just before the page is transformed.
     */
    internal val isTransformingCrop = MutableStateFlow(false)
    /**
     * Holds the page's original image for detection and is closed in `onCleared`.
     */
    internal val detectedImage = MutableStateFlow<ImageRef?>(null)
    /**
     * Starts from the page's saved polygon, or from the full polygon when no page was found.
     */
    internal val polygonController = DocumentCroppingComponent(
        page?.polygon ?: PolygonHelper.getFullPolygon()
    )

    /**
     * Normalized points from the latest detection. Stays null before detection and when nothing is
     * detected, which keeps `hasChanges` false.
     */
    private val detectedPoints = MutableStateFlow<List<PointF>?>(null)

    // True when the user moved the polygon away from the detected one
    val hasChanges: StateFlow<Boolean> =
        combine(
            polygonController.changeType,
            polygonController.polygon,
            detectedPoints
        ) { changeType, polygon, detections ->
            Triple(changeType, polygon, detections)
        }.map { (changeType, polygon, detections) ->
            detections != null && changeType != DocumentCroppingComponent.PolygonChangeType.DETECTION &&
                    (polygon.isSimilarWithThreshold(detections, 0.02f) == false || polygon.isEmpty())
        }.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * True once the polygon differs from the default and the last change was not a reset. Starts
     * as true until the first combined value arrives.
     */
    val canReset: StateFlow<Boolean> =
        combine(
            polygonController.changeType,
            polygonController.polygon
        ) { changeType, polygon ->
            changeType to polygon
        }.map { (changeType, polygon) ->
            changeType != DocumentCroppingComponent.PolygonChangeType.RESET && !polygon.isDefault()
        }.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * The scanner error takes precedence over the analyzer error.
     */
    init {
        if (documentScannerWrapper is Result.Failure || documentQualityAnalyzerWrapper is Result.Failure) {
            scanSession.reportError(
                documentScannerWrapper.errorOrNull() ?: documentQualityAnalyzerWrapper.errorOrNull() ?: Result.UnknownError("Unknown error during screen initialization")
            )
        } else {
            // Neither wrapper is a `Failure` in this branch, so both unwrap to values.
            documentScanner = documentScannerWrapper.getOrThrow()
            documentQualityAnalyzer = documentQualityAnalyzerWrapper.getOrThrow()
            viewModelScope.launch {
                page?.let {
                    // The image must be loaded first because both detection paths read
                    // `detectedImage.value`.
                    detectedImage.value = withContext(ioDispatcher) {
                        it.getOriginalImageRef()
                    }
                    // A page without a polygon gets a full detection that replaces the editor
                    // polygon. Otherwise only the reference points are recorded, so the saved
                    // polygon stays in the editor.
                    if (it.polygon.isEmpty()) {
                        detectPolygon()
                    } else {
                        detectDocumentInImage()
                    }
                } ?: return@launch
            }
        }
    }

    /**
     * Lets failures from a `Result` chain be reported inline.
     */
    private fun Result.Failure.forwardFailure() {
        scanSession.reportError(this)
    }

    /**
     * With no page there is nothing to apply, and the session is not finished either.
     */
    fun applyCrop() {
        val page = page ?: return
        // Unchanged crops skip processing and close the screen directly.
        if (hasUnsavedChanges().not()) {
            viewModelScope.launch {
                scanSession.finishScanning()
            }
            return
        }
        // Only the parts that changed are passed on: an unchanged polygon becomes null, and an
        // unchanged rotation becomes `NONE`.
        val polygon = if (hasPolygonChanged()) {
            polygonController.polygon.value
        } else null
        val updatedRotation = if (hasRotationChanged()) {
            intToRotation(polygonController.rotation.value)
        } else ImageRotation.NONE

        viewModelScope.launch {
            // A refused document scanner license is reported as the screen's failure; nothing is applied or saved.
            if (!SapManagerProvider.getSapManager().checkLicenseStatus(Feature.DOCUMENT_SCANNER)) return@launch Result.InvalidLicenseError().forwardFailure()
            isTransformingCrop.value = true
            try {
                withContext(backgroundDispatcher) {
                    // The license is checked again on the background dispatcher. If it is refused
                    // here, nothing is applied or saved, but the `finally` block still finishes
                    // the session.
                    SapManagerProvider.getSapManager().checkLicenseStatus(Feature.DOCUMENT_SCANNER)
                        .takeIf { it }?.let {
                            page.apply(updatedRotation, polygon)
                            page.documentDetectionStatus = polygonController.detectionStatus.value
                            // Quality is recomputed only for pages that already carry a quality
                            // value, and only with an image processing license.
                            if (page.documentQuality != null && SapManagerProvider.getSapManager().checkLicenseStatus(
                                    Feature.IMAGE_PROCESSING
                                )
                            ) {
                                // `use` closes the analysis image afterwards. A failed analysis
                                // sets `documentQuality` to null, and cancellation is not
                                // reported.
                                getImageForAnalysis(page)?.use { imageRef ->
                                    page.documentQuality = documentQualityAnalyzer.run(imageRef).apply {
                                        (this as? Result.Failure)?.let {
                                            if (this !is Result.OperationCanceledError) {
                                                (this as Result.Failure).forwardFailure()
                                            }
                                        }
                                    }.getOrNull()?.quality
                                }
                            }
                            // Saving happens after rotation, polygon, status and quality are all
                            // set on the page.
                            scanSession.document.saveSync()
                        }
                }
            } finally {
                 // Finish runs on every path, including exceptions.
                 scanSession.finishScanning()
            }
        }
    }

    /**
     * Does nothing while the image has not been loaded. Scanner failures other than cancellation
     * are reported, and the state is left unchanged.
     */
    fun detectPolygon() {
        viewModelScope.launch {
            withContext(backgroundDispatcher) {
                detectedImage.value?.let {
                    documentScanner.run(it).apply {
                        (this as? Result.Failure)?.let {
                            if (this !is Result.OperationCanceledError) {
                                (this as Result.Failure).forwardFailure()
                            }
                        }
                    }.getOrNull()
                }?.also { result ->
                    if (result.status == DocumentDetectionStatus.ERROR_NOTHING_DETECTED) {
                        // When nothing is detected, the editor falls back to the full polygon, and
                        // no reference points are kept for `hasChanges`.
                        detectedPoints.value = null
                        polygonController.updateState(
                            PolygonHelper.getFullPolygon(),
                            result.status,
                            DocumentCroppingComponent.PolygonChangeType.DETECTION
                        )
                    } else {
                        detectedPoints.value = result.pointsNormalized
                        // Tagging the update as `DETECTION` keeps `hasChanges` false for this
                        // polygon.
                        polygonController.updateState(
                            result.pointsNormalized,
                            result.status,
                            DocumentCroppingComponent.PolygonChangeType.DETECTION
                        )
                        // Vertical lines go to `guideLines` and horizontal lines go to `lines`.
                        polygonController.guideLines.value = result.verticalLinesNormalized
                        polygonController.lines.value = result.horizontalLinesNormalized
                    }
                }
            }
        }
    }

    /**
     * `FILTERED_DOCUMENT` analyzes the filtered image; every other mode uses the unfiltered one.
     */
    internal fun getImageForAnalysis(page: Page) =
        if (documentAnalysisMode == DocumentAnalysisMode.FILTERED_DOCUMENT) {
            page.getDocumentImageRef()
        } else {
            page.getUnfilteredDocumentImageRef()
        }

    /**
     * False when there is no page, since a null comparison result is not equal to false.
     */
    private fun hasPolygonChanged() =
        page?.polygon?.isSimilarWithThreshold(polygonController.polygon.value) == false

    /**
     * With no page, null differs from any rotation, so this returns true.
     */
    private fun hasRotationChanged() =
        page?.rotation != intToRotation(polygonController.rotation.value)

    fun hasUnsavedChanges() = hasRotationChanged() || hasPolygonChanged()

    fun resetPolygon() {
        polygonController.resetPolygon()
    }

    fun rotate() {
        polygonController.rotate()
    }

    /**
     * The image is closed before the reference is dropped and the scope is cancelled.
     */
    override fun onCleared() {
        detectedImage.value?.close()
        detectedImage.value = null
        super.onCleared()
    }

    /**
     * The non-null assertion relies on `init` setting `detectedImage` before the call. Unlike
     * `detectPolygon`, this updates the reference points and lines but never the editor polygon,
     * and it sets lines even when nothing was detected.
     */
    private suspend fun detectDocumentInImage() {
        withContext(backgroundDispatcher) {
            detectedImage.value!!.let {
                documentScanner.run(it).apply {
                    (this as? Result.Failure)?.let {
                        if (this !is Result.OperationCanceledError) {
                            (this as Result.Failure).forwardFailure()
                        }
                    }
                }.getOrNull()
            }?.also { result ->
                if (result.status == DocumentDetectionStatus.ERROR_NOTHING_DETECTED) {
                    detectedPoints.value = null
                } else {
                    detectedPoints.value = result.pointsNormalized

                }
                polygonController.guideLines.value = result.verticalLinesNormalized
                polygonController.lines.value = result.horizontalLinesNormalized
            }
        }
    }
}
