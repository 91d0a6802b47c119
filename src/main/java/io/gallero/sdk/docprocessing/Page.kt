package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import androidx.core.net.toFile
import io.gallero.common.Result
import io.gallero.common.catchAndReport
import io.gallero.page.DocumentData
import io.gallero.page.PageData
import io.gallero.page.PageImageSource
import io.gallero.sdk.documentqualityanalyzer.DocumentQuality
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.image.getIfValid
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sap.SapManagerProvider
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isDefault
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.map
import org.json.JSONException

class Page internal constructor(
    private val processAndSave: (() -> Any?) -> Any?,
    private val documentData: DocumentData,
    pageData: PageData,
    private val fileIOProcessor: FileIOProcessor,
    private val pageFileStorage: PageFileStorage
) {
    var documentDetectionStatus: DocumentDetectionStatus?
        get() = _pageDataFlow.value.documentDetectionStatus
        set(status) {
            // The cast fails if processAndSave returns anything but Unit, so it has to hand back
            // the block's result.
            processAndSave {
                _pageDataFlow.value = _pageDataFlow.value.copy(documentDetectionStatus = status)
            } as Unit
        }
    var documentQuality: DocumentQuality?
        get() = _pageDataFlow.value.documentQuality
        set(quality) {
            processAndSave {
                _pageDataFlow.value = _pageDataFlow.value.copy(documentQuality = quality)
            } as Unit
        }
    var source: PageImageSource?
        get() = _pageDataFlow.value.source
        set(source) {
            processAndSave {
                _pageDataFlow.value = _pageDataFlow.value.copy(source = source)
            } as Unit
        }

    /**
     * A unique identifier of the page.
     */
    val uuid: String
        get() = _pageDataFlow.value.uuid


    private val _pageDataFlow = MutableStateFlow(pageData)

    /**
     * With extraBufferCapacity 1, tryEmit succeeds without subscribers blocking, and a rotation
     * event is dropped only if one is already buffered.
     */
    private val _rotationFlow = MutableSharedFlow<ImageRotation>(extraBufferCapacity = 1)
    val rotationFlow: SharedFlow<ImageRotation> = _rotationFlow

    private val _polygonFlow = MutableStateFlow(_pageDataFlow.value.polygon)
    val polygonFlow: Flow<List<PointF>> = _polygonFlow

    private val _filtersFlow = MutableStateFlow(_pageDataFlow.value.filters)
    /**
     * This flow is derived from the page data, not from _filtersFlow, so it emits on every page
     * data change even when the filters are unchanged.
     */
    val filtersFlow: Flow<List<ParametricFilter>?> = _pageDataFlow.map { it.filters }

    /**
     * Current view filters of the page.
     */
    var filters: List<ParametricFilter>
        get() {
            val filters = _pageDataFlow.value.filters
            return filters ?: emptyList()
        }
        set(filterParameters) {
            this.apply(newFilters = filterParameters)
        }

    var polygon: List<PointF>
        get() = _pageDataFlow.value.polygon
        set(polygon) {
            // An empty list would make apply keep the old polygon, so it is rejected here. check
            // throws IllegalStateException.
            check(polygon.isNotEmpty()) { "Polygon must not be empty" }
            this.apply(newPolygon = polygon)
        }

    var rotation: ImageRotation
        get() = ImageRotation.NONE
        set(rotation) {
            this.apply(newImageRotation = rotation)
        }

    /**
     * The file URIs are filled in from storage each time, so the snapshot carries the current
     * paths instead of stale values.
     */
    internal val pageData: PageData
        get() = _pageDataFlow.value.copy(
            originalImageURI = originalFileUri.toString(),
            documentImageURI = documentFileUri.toString(),
            unfilteredDocumentImageURI = unfilteredDocumentFileUri.toString(),
            documentImagePreviewURI = documentPreviewFileUri.toString()
        )

    private fun calculateRotationDegree(imageRotation: ImageRotation): Int {
        //set transformation - rotation
        return when (imageRotation) {
            ImageRotation.NONE -> 0
            ImageRotation.CLOCKWISE_90 -> 90
            ImageRotation.CLOCKWISE_180 -> 180
            // Counterclockwise 90 becomes 270 clockwise, since every degree value here is
            // clockwise.
            ImageRotation.COUNTERCLOCKWISE_90 -> 270
        }
    }

    /**
     * Applies a rotation to the original image, crops and transforms the original image by the given polygon and applies the given parametric filters to the cropped image.
     *
     * @param newImageRotation  A rotation to apply.
     * @param newPolygon        A polygon of 4 corner points of the crop area.
     * @param newFilters        A list of parametric filters to apply.
     *
     * @return                  the result with success if transformation is applied OR failure
     *                          with one of the errors: [IoError], [InvalidArgumentError],
     *                          [IllegalStateError], [InvalidDataError], [InvalidLicenseError], [UnknownError]
     *
     */
    fun apply(
        newImageRotation: ImageRotation = ImageRotation.NONE,
        newPolygon: List<PointF>? = null,
        newFilters: List<ParametricFilter>? = null,
    ): Result<Unit> = processAndSave {
        // processAndSave wraps the work, and the cast assumes it passes back a Result: the block's,
        // or the failure of the save.
        applyInternal(newImageRotation, newPolygon, newFilters)
    } as Result<Unit>

    private fun createImageProcessor(imageURI: Uri): ImageProcessor? = imageURI.path?.let {
        ImageProcessor(it)
    }

    private fun createImageProcessor(imageRef: ImageRef): ImageProcessor =
        ImageProcessor(imageRef)

    private fun applyOperationsChain(
        imageProcessor: ImageProcessor,
        polygon: List<PointF>? = emptyList(),
        rotationDegree: Int = 0,
        filters: List<ParametricFilter>? = emptyList(),
        imageSizeLimit: Int = 0,
        imageSize: Int = 0
    ) : ImageProcessor {
        if (rotationDegree != 0) { imageProcessor.rotate(rotationDegree) }

        // Crops only with exactly four points, and skips the default polygon, since cropping to it
        // would change nothing.
        if (!polygon.isNullOrEmpty() && !polygon.isDefault() && polygon.size == 4) {
            imageProcessor.crop(polygon)
        }

        if (filters != null) {
            for (filter in filters) {
                imageProcessor.applyFilter(filter)
            }
        }

        // All four tail defaults are empty or zero, so each call runs only the steps it is given
        // arguments for.
        if (imageSizeLimit != 0 && imageSize != 0 && imageSize > imageSizeLimit) {
            imageProcessor.resize(imageSizeLimit)
        }

        return imageProcessor
    }

    internal fun applyInternal(
        newImageRotation: ImageRotation = ImageRotation.NONE,
        newPolygon: List<PointF>? = null,
        newFilters: List<ParametricFilter>? = null
    ): Result<Unit> = catchAndReport {
        // The license is checked before any file is touched, so an unlicensed call leaves the page
        // unchanged.
        if (!SapManagerProvider.getSapManager().checkLicenseStatus(Feature.IMAGE_PROCESSING)) {
            throw Result.InvalidLicenseError()
        }

        val rotationDegree = calculateRotationDegree(newImageRotation)
        val polygonToApply = newPolygon ?: _pageDataFlow.value.polygon
        val rotatedPolygon = if (polygonToApply.isNotEmpty()) {
            // Rotating the polygon with the image keeps it pointing at the same document corners
            // once the original is stored rotated; an empty polygon is passed on as is, and the
            // crop step ignores it.
            PolygonHelper.rotatePolygon(polygonToApply, rotationDegree.toFloat())
        } else {
            polygonToApply
        }

        val originalFileUri = this.originalFileUri
        val originalFile = originalFileUri.toFile()

        // The path is checked before anything is decoded, so a missing original fails with IoError
        // instead of a failure deep inside the image processor.
        if (originalFileUri.path == null || !originalFile.exists()) {
            throw Result.IoError("Original image does not exists for this page: $originalFileUri")
        }

        val originalImageProcessor = createImageProcessor(originalFileUri)
            ?: throw Result.IoError("Unable to process the original image for the page")

        // Only the rotation runs on the original. Crop and filters are applied to derived copies,
        // so the stored original never holds a crop or filter and later calls can redo them from
        // it.
        applyOperationsChain(originalImageProcessor, rotationDegree = rotationDegree)

        val rotatedImageRef = originalImageProcessor.processedImageRef()
            ?: throw Result.IoError("Unable to process the original image for the page")


        // The original is overwritten only when the rotation is not zero. Rotations therefore
        // build up in the stored file, and a later call with NONE leaves it as it is.
        if (rotationDegree != 0) {
            pageFileStorage.setImageForId(
                rotatedImageRef,
                _pageDataFlow.value.uuid,
                documentData.uuid,
                PageFileType.ORIGINAL
            )
        }

        val unfilteredDocumentProcessor = createImageProcessor(rotatedImageRef)
            ?: throw Result.InvalidDataError("Unable to process the unfiltered document image for the page")


        // Only the crop runs here. This file is what getUnfilteredDocumentImage returns, so it
        // must never carry filters.
        applyOperationsChain(unfilteredDocumentProcessor, rotatedPolygon)

        val unfilteredImageRef = unfilteredDocumentProcessor.processedImageRef()
            ?: throw Result.InvalidDataError("Unable to process the unfiltered document image for the page")

        // Uses the longer side of the cropped image, e.g. 3000x2000 gives 3000. It is 0 when the
        // size can't be read, and then no downscaling is done.
        val imageSize = unfilteredImageRef.info()?.getOrNull()?.let {
            if (it.width > it.height) it.width else it.height
        } ?: 0

        pageFileStorage.setImageForId(
            unfilteredImageRef,
            _pageDataFlow.value.uuid,
            documentData.uuid,
            PageFileType.UNFILTERED_DOCUMENT
        )

        // Filters are applied to the unfiltered crop each time, not to the previous document
        // image, so replacing filters never stacks them on old ones.
        val documentProcessor = createImageProcessor(unfilteredImageRef)
            ?: throw Result.InvalidDataError("Unable to process the document image for the page")

        // When newFilters is null the stored filters are reapplied, so a rotation or polygon
        // change keeps the current look.
        applyOperationsChain(documentProcessor, filters = newFilters ?: _pageDataFlow.value.filters)

        val documentImageRef = documentProcessor.processedImageRef()
            ?: throw Result.InvalidDataError("Unable to process the document image for the page")


        // Downscales only when a limit is set and the long side is over it; e.g. a limit of 2000
        // with a 3000 long side resizes, and a limit of 0 never does.
        val downscaledImageRef = if (documentData.documentImageSizeLimit != 0 && imageSize != 0 && imageSize > documentData.documentImageSizeLimit) {

            val resizedImageProcessor = createImageProcessor(documentImageRef)

            applyOperationsChain(
                resizedImageProcessor,
                imageSizeLimit = documentData.documentImageSizeLimit,
                imageSize = imageSize
            )
            resizedImageProcessor.processedImageRef() ?: throw Result.InvalidDataError("Unable to process the downscaled document image for the page")
        } else {
            documentImageRef
        }

        pageFileStorage.setImageForId(
            downscaledImageRef,
            _pageDataFlow.value.uuid,
            documentData.uuid,
            PageFileType.DOCUMENT
        )

        //Close the previous image references
        rotatedImageRef.close()
        // The refs are closed only after every setImageForId call. If a step throws before this,
        // the refs made so far stay open.
        unfilteredImageRef.close()
        documentImageRef.close()
        // When no downscaling ran, this is the same ref as documentImageRef, so it is closed
        // twice.
        downscaledImageRef.close()

        // Page data changes only after all files are written, so a failure anywhere above leaves
        // filters and polygon as they were.
        _pageDataFlow.value = _pageDataFlow.value.copy(
            filters = newFilters ?: _pageDataFlow.value.filters,
            polygon = rotatedPolygon,
        )

        // After a rotation, the polygon flow emits only when there is a polygon. Otherwise it
        // emits only when a polygon was given explicitly, so filter-only changes stay silent on
        // it.
        if (newImageRotation != ImageRotation.NONE) {
            _rotationFlow.tryEmit(newImageRotation)
            if (rotatedPolygon.isNotEmpty()) {
                _polygonFlow.value = rotatedPolygon
            }
        } else if (newPolygon != null) {
            _polygonFlow.value = rotatedPolygon
        }

        if (newFilters != null) {
            _filtersFlow.value = newFilters
        }

    }


    val documentFileUri: Uri
        get() = pageFileStorage.getImageURI(
            _pageDataFlow.value.uuid,
            documentData.uuid,
            PageFileType.DOCUMENT
        )

    val originalFileUri: Uri
        get() = pageFileStorage.getImageURI(
            _pageDataFlow.value.uuid,
            documentData.uuid,
            PageFileType.ORIGINAL
        )

    val unfilteredDocumentFileUri: Uri
        get() = pageFileStorage.getImageURI(
            _pageDataFlow.value.uuid,
            documentData.uuid,
            PageFileType.UNFILTERED_DOCUMENT
        )

    val documentPreviewFileUri: Uri
        get() = pageFileStorage.getPreviewImageURI(
            _pageDataFlow.value.uuid,
            documentData.uuid,
            PageFileType.DOCUMENT
        )

    /**
     * Returns the document image of the page as a bitmap.
     * To avoid loading the bitmap into memory, consider using [getDocumentImageRef].
     *
     * @return the document image of the page after any transformation and filter has been applied.
     */
    fun getDocumentImage(): Bitmap? {
        return documentFileUri?.let {
            fileIOProcessor.readImage(it)
        }
    }

    /**
     * Returns the preview image of the document.
     *
     * @return the preview image of the document after any transformation and filter has been applied.
     */
    fun getDocumentPreviewImage(): Bitmap? {
        return documentPreviewFileUri?.let {
            fileIOProcessor.readImage(it)
        }
    }

    /**
     * Returns the document image reference of the page.
     *
     * @return the document image reference of the page after any transformation and filter has been applied.
     */
    fun getDocumentImageRef(): ImageRef? {
        return documentFileUri.path?.let {
            ImageRef.fromPath(it).getIfValid()
        }
    }

    /**
     * Returns the preview image reference of the document.
     *
     * @return the preview image reference of the document after any transformation and filter has been applied.
     */
    fun getDocumentPreviewImageRef(): ImageRef? {
        return documentPreviewFileUri.path?.let {
            ImageRef.fromPath(it).getIfValid()
        }
    }

    /**
     * Returns the original image of the page.
     *
     * @return returns a bitmap of the original image.
     */
    val originalImage: Bitmap?
        get() = fileIOProcessor.readImage(originalFileUri)

    /**
     * Returns the original image reference of the page.
     *
     * @return the original image reference of the page.
     */
    fun getOriginalImageRef(): ImageRef? {
        return originalFileUri.path?.let {
            ImageRef.fromPath(it).getIfValid()
        }
    }

    /**
     * Returns the unfiltered document image of the page (without any filters applied) as a bitmap.
     * To avoid loading the bitmap into memory, consider using [getUnfilteredDocumentImageRef].
     *
     * @return the unfiltered document image of the page after rotation and cropping have been applied.
     */
    fun getUnfilteredDocumentImage(): Bitmap? {
        return unfilteredDocumentFileUri?.let {
            fileIOProcessor.readImage(it)
        }
    }

    /**
     * Returns the unfiltered document image reference of the page (without any filters applied).
     *
     * @return the unfiltered document image reference of the page after rotation and cropping have been applied.
     */
    fun getUnfilteredDocumentImageRef(): ImageRef? {
        return unfilteredDocumentFileUri.path?.let {
            ImageRef.fromPath(it).getIfValid()
        }
    }

    @Throws(JSONException::class)
    fun toJson(): String = pageData.toJson().toString()

}
