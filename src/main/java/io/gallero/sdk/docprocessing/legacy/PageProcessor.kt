/*
 * Edits a page's stored images, each keyed by page id and file type, by rotating, cropping with
 * rotation, detecting the document automatically, and filtering. Rotation, cropping and detection
 * read the original image and write the document and unfiltered document images. Filtering and
 * previews read only the unfiltered document image, so a page must be cropped or detected before
 * it can be filtered. Rotation, cropping and detection also remove filtered previews. Each edit
 * returns a copy of the page with an updated polygon, detection status or filter list, and bitmaps
 * are recycled once they are saved.
 */
package io.gallero.sdk.docprocessing.legacy

import kotlin.Deprecated

import androidx.core.net.toFile

import android.graphics.Bitmap
import android.graphics.PointF

import io.gallero.common.Result
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.util.PolygonHelper

import java.io.File

import kotlin.math.abs

/**
 * Processor for operations on [Page]
 *
 * @property fileIOProcessor Required for reading files
 * @property pageFileStorage  Storage for page images
 */
@Deprecated("")
open class PageProcessor(private val fileIOProcessor: FileIOProcessor,
                         protected val pageFileStorage: PageFileStorage,
                         private val documentScannerWrapper: Result<DocumentScanner>) {


        /**
        * Rotate bitmaps for [Page] and return the result
        *
        * @param times - The number of times to rotate the image counter clockwise on 90 degrees
        *
        * @return [Page] with rotated bitmaps.
        */
        fun rotate(page: Page, times: Int): Page {
                // Only the original image is required; the document and unfiltered images below
                // are rotated only if their files exist.
                if (!File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).path).exists()) {
                        throw FileAccessException("Original image does not exists for this page.")
                }

                // Angle normalisation: times=1 gives -90, mapped to 360-90=270; times=2 gives 180;
                // times=4 gives -360, mapped to 360 rather than 0; times=-1 gives 90, kept as is.
                val rotationAngle = -90 * times

                val originalScaledAngle = if (rotationAngle < 0) 360 - abs(rotationAngle) % 360 else rotationAngle % 360

                run {
                        // A missing original bitmap is reported as an exception, even though the
                        // file check above passed.
                        val bitmap = pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL) ?: throw BitmapAccessException("Unable to rotate")
                        bitmap?.let {
                                rotateAndSaveImage(it, originalScaledAngle, page.pageId, PageFileType.ORIGINAL)
                                it.recycle()
                        }
                }

                if (File(pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).path).exists()) {
                        val bitmap = pageFileStorage.getImage(page.pageId, PageFileType.DOCUMENT)
                        bitmap?.let {
                                rotateAndSaveImage(it, originalScaledAngle, page.pageId, PageFileType.DOCUMENT)
                                it.recycle()
                        }
                }

                if (File(pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT).path).exists()) {
                        val bitmap = pageFileStorage.getImage(page.pageId, PageFileType.UNFILTERED_DOCUMENT)
                        bitmap?.let {
                                rotateAndSaveImage(it, originalScaledAngle, page.pageId, PageFileType.UNFILTERED_DOCUMENT)
                                it.recycle()
                        }
                }

                // Existing previews no longer match the rotated images, so they are removed.
                pageFileStorage.removeFilteredPreviewImages(page.pageId)

                // The polygon is rotated by the same angle so it stays aligned with the rotated
                // original; an empty polygon is kept as is.
                return page.copy(
                        polygon = if (page.polygon.isNotEmpty()) PolygonHelper.rotatePolygon(page.polygon, originalScaledAngle.toFloat()) else page.polygon
                )
        }

    /**
     * Crops and rotate bitmaps for [Page] and return the result
     *
     * @param times - The number of times to rotate the image counter clockwise on 90 degrees
     * @param polygon - The polygon which should be cropped
     *
     * @return [Page] with cropped and rotated bitmaps.
     */
    fun cropAndRotate(page: Page, times: Int, polygon: List<PointF>): Page {
        val pageId = page.pageId

        if (!File(pageFileStorage.getImageURI(pageId, PageFileType.ORIGINAL).path).exists()) {
            throw FileAccessException("Original image does not exists for this page.")
        }

        val rotationAngle = -90 * times

        // Same normalisation as in rotate, e.g. times=3 gives -270, mapped to 90.
        val rotation = if (rotationAngle < 0) 360 - abs(rotationAngle) % 360 else rotationAngle % 360

        val bitmap = pageFileStorage.getImage(pageId, PageFileType.ORIGINAL) ?: throw BitmapAccessException("Unable to crop and rotate")

        // This pipeline yields the unfiltered document: crop, then rotate, then resize. The
        // filtered document is built separately from the same bitmap below, so the bitmap must not
        // be recycled before the original is saved.
        val processor = ImageProcessor(bitmap).crop(polygon).rotate(rotation)

        processor?.let {
            // Resize Image to DocumentImageSizeLimit
            if (page.documentImageSizeLimit.height != Int.MAX_VALUE || page.documentImageSizeLimit.width != Int.MAX_VALUE) {
                val sizeEdgeLimit = minOf(page.documentImageSizeLimit.width, page.documentImageSizeLimit.height)
                processor.resize(sizeEdgeLimit)
            }

            val unfilteredImage = processor.processedBitmap().getOrNull() ?: throw BitmapAccessException("Unable to save unfiltered document image")
            pageFileStorage.setImageForId(unfilteredImage, pageId, PageFileType.UNFILTERED_DOCUMENT)
            unfilteredImage.recycle()

            // The document image starts again from the uncropped bitmap. It is cropped, the
            // parametric filters run in list order, then it is rotated and given the same resize;
            // rotation is skipped when the angle is 0, as for times=0 or times=-4.
            val documentImage = ImageProcessor(bitmap).apply {
                crop(polygon)
                page.parametricFilters.forEach { filter ->
                    applyFilter(filter)
                }
            }.let {
                // Rotate image
                if(rotation != 0){
                    it.rotate(rotation)
                }

                // Resize Image to DocumentImageSizeLimit
                if (page.documentImageSizeLimit.height != Int.MAX_VALUE || page.documentImageSizeLimit.width != Int.MAX_VALUE) {
                    val sizeEdgeLimit = minOf(page.documentImageSizeLimit.width, page.documentImageSizeLimit.height)
                    it.resize(sizeEdgeLimit)
                }


                it.processedBitmap().getOrNull() ?: throw BitmapAccessException("Unable to save document image")
            }

            pageFileStorage.setImageForId(documentImage, pageId, PageFileType.DOCUMENT)
            documentImage.recycle()

            // The original keeps its full uncropped area but is rotated, so the rotated polygon
            // returned below still maps onto it.
            rotateAndSaveImage(bitmap = bitmap, rotationAngle = rotation, pageId = pageId, fileType = PageFileType.ORIGINAL)
            bitmap.recycle()

            pageFileStorage.removeFilteredPreviewImages(pageId)
        } ?: run {
            throw BitmapAccessException("Unable to crop and rotate")
        }


        // The returned polygon is the crop polygon passed in, rotated by the same angle, not the
        // page's previous polygon.
        return page.copy(
                polygon = if (polygon.isNotEmpty()) PolygonHelper.rotatePolygon(polygon, rotation.toFloat()) else polygon
        )
    }

    /**
     * Rotates the given bitmap, saves the result under the given file type and recycles only the
     * rotated copy; the caller still owns and recycles the input. Throws if the processor yields
     * no bitmap.
     */
    private fun rotateAndSaveImage(bitmap: Bitmap, rotationAngle: Int, pageId: String, fileType: PageFileType) {
        val processor = ImageProcessor(bitmap)
        processor.rotate(rotationAngle)
        processor.processedBitmap().getOrNull()?.let {
            pageFileStorage.setImageForId(it, pageId, fileType)
            it.recycle()
        } ?: run {
            throw BitmapAccessException("Unable to rotate")
        }
    }

    /**
     * Detects and crops bitmaps for [Page] and return the result
     *
     * @return [Page] with updated polygon and unfiltered document.
     */
    fun detectDocument(page: Page): Page {
            if (!File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).path).exists()) {
                throw FileAccessException("Original image does not exists for this page.")
            }

            // If no scanner is available, the scan fails or the image cannot be loaded, nothing is
            // written and the page is returned unchanged at the end.
            pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL)?.let { bitmap ->
                val result = documentScannerWrapper.getOrNull()?.scan(ImageRef.fromBitmap(bitmap))?.getOrNull()
                result?.let {
                    val croppedImage = ImageProcessor(bitmap).apply {
                        // Cropping uses the detected normalized points, which are also stored as
                        // the page's new polygon.
                        crop(it.detectionResult.pointsNormalized)
                        page.parametricFilters.forEach { filter ->
                            applyFilter(filter)
                        }
                    }.also { imageProcessor ->
                        // Resize Image to DocumentImageSizeLimit
                        if (page.documentImageSizeLimit.height != Int.MAX_VALUE || page.documentImageSizeLimit.width != Int.MAX_VALUE) {
                            val sizeEdgeLimit = minOf(page.documentImageSizeLimit.width, page.documentImageSizeLimit.height)
                            imageProcessor.resize(sizeEdgeLimit)
                        }
                    }.processedBitmap().getOrNull() ?: run {
                        throw BitmapAccessException("Unable to crop image")
                    }

                    // With no legacy filter and no parametric filters, the filtered and unfiltered
                    // images are identical, so the same bitmap is saved to both files instead of
                    // being processed twice.
                    val unfilteredImage = if (page.filter == ImageFilterType.NONE && page.parametricFilters.isEmpty()) {
                        croppedImage
                    } else {
                        ImageProcessor(bitmap).apply {
                            crop(it.detectionResult.pointsNormalized)
                        }.also { imageProcessor ->
                            // Resize Image to DocumentImageSizeLimit
                            if (page.documentImageSizeLimit.height != Int.MAX_VALUE || page.documentImageSizeLimit.width != Int.MAX_VALUE) {
                                val sizeEdgeLimit = minOf(page.documentImageSizeLimit.width, page.documentImageSizeLimit.height)
                                imageProcessor.resize(sizeEdgeLimit)
                            }
                        }.processedBitmap().getOrNull() ?: run {
                            throw BitmapAccessException("Unable to crop image")
                        }
                    }

                    pageFileStorage.setImageForId(croppedImage, page.pageId, PageFileType.DOCUMENT)
                    pageFileStorage.setImageForId(unfilteredImage, page.pageId, PageFileType.UNFILTERED_DOCUMENT)

                    pageFileStorage.removeFilteredPreviewImages(page.pageId)

                    bitmap.recycle()
                    croppedImage.recycle()
                    unfilteredImage.recycle()

                    // The scan's detection status is stored alongside the new polygon.
                    return page.copy(
                            polygon = it.detectionResult.pointsNormalized,
                            detectionStatus = it.detectionResult.status
                    )
                }
            }
            return page


    }


    /**
     * Generate in-memory bitmap for document and [ParametricFilter].
     *
     * @param parametricFilter - A [ParametricFilter] which need to be applied
     *
     * @return [Bitmap] a filtered bitmap.
     */
    fun generateFilteredPreview(page: Page, parametricFilter: ParametricFilter): Bitmap {
        // Previews are always built from the unfiltered document image, so cropping or detection
        // must have produced it first.
        if (!File(pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT).path).exists()) {
            throw FileAccessException("Unfiltered document image does not exists for this page.")
        }
        // With encryption on, the file bytes are read through the IO processor and decoded from
        // memory; otherwise the image is loaded straight from the file path.
        val previewImage = if (fileIOProcessor.useEncryption) {
            val filter: ByteArray? = fileIOProcessor.read(pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT).toFile())
            filter?.let { ImageProcessor(it) }
        } else {
            pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT).path?.let { ImageProcessor(it) }
        }?.apply {

            applyFilter(parametricFilter)
        }?.processedBitmap()?.getOrNull() ?: run {
            throw BitmapAccessException("Unable to generate filtered preview")
        }


        // The storage builds and saves the preview from the filtered bitmap, and its result is
        // what callers get back; the filtered bitmap itself is recycled afterwards.
        val result = pageFileStorage.generateAndSetFilteredPreviewForId(previewImage, page.pageId, parametricFilter)

        previewImage.recycle()
        return result
    }


    // region Filtering
    // Filtering chain

    /**
     * Apply [ParametricFilter] to page and save bitmap to the page area.
     *
     * @return [Page] with the applied filter.
     */
    fun applyFilter(page: Page, parametricFilter: ParametricFilter): Page {
        // A single filter replaces the page's filter list with a list holding just that filter.
        return this.applyFilter(page, listOf(parametricFilter))
    }

    /**
     * Apply [ParametricFilter] to page and save bitmap to the page area.
     *
     * @param parametricFilters - A list of applied filters
     * @return [Page] with the applied filters.
     */
    fun applyFilter(page: Page, parametricFilters: List<ParametricFilter>): Page {
        // An empty list returns the page untouched before the file check, so it never throws even
        // if no unfiltered image exists.
        if (parametricFilters.isEmpty()) return page
        if (!File(pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT).path).exists()) {
            throw FileAccessException("Unfiltered document image does not exists for this page.")
        }
        val documentImage = if (fileIOProcessor.useEncryption) {
            val filter: ByteArray? = fileIOProcessor.read(pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT).toFile())
            filter?.let { ImageProcessor(it) }
        } else {
            pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT).path?.let { ImageProcessor(it) }
        }?.apply {
            // Filters run in list order on a fresh copy of the unfiltered image, so filters
            // applied to the page earlier are not stacked on top.
            parametricFilters.forEach {
                applyFilter(it)
            }
        }?.processedBitmap()?.getOrNull() ?: run {
            throw BitmapAccessException("Unable to apply filter")
        }

        pageFileStorage.setImageForId(documentImage, page.pageId, PageFileType.DOCUMENT)

        documentImage.recycle()

        // The page's filter list is replaced by the given list, not appended to.
        return page.copy(parametricFilters = parametricFilters)

    }

    // endregion


}
