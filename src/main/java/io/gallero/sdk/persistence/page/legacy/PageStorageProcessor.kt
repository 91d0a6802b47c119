/*
 * Persists a new page's images from an encoded buffer or a Bitmap and erases page directories.
 * createPage runs createPageFromBitmap, which names the page with a random UUID, creates its
 * directory through LegacyPageStorage and writes the rotated and scaled original. If requested, it
 * also writes a preview and a detected, cropped document image. It returns a Page describing the
 * polygon and detection status. The DocumentScanner result and PageStorageSettings are shared by
 * every call; the scanner's aspect-ratio configuration is overwritten on each call that creates a
 * document.
 */
package io.gallero.sdk.persistence.page.legacy

import kotlin.Deprecated
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PointF
import io.gallero.common.Result
import io.gallero.page.PageImageSource
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isDefault
import io.gallero.sdk.util.bitmap.BitmapUtils
import java.io.IOException
import java.io.Serializable
import java.util.UUID
import kotlin.math.max

/**
 * Class responsible for working with page files.
 * Namely handles persisting of document, unfiltered document, original and preview images to storage.
 *
 * Works with LegacyPageStorage class that is responsible for managing page files.
 *
 * Backs down to PageStorageSettings to define target sizes for certain images.
 */
@Deprecated("")
open class PageStorageProcessor(
    private val documentScannerWrapper: Result<DocumentScanner>,
    val pageStorage: LegacyPageStorage,
    private val pageStorageSettings: PageStorageSettings,
    imageFileIOProcessor: ImageFileIOProcessor,
) : io.gallero.sdk.persistence.page.PageStorageProcessor(pageStorageSettings, imageFileIOProcessor) {

    /**
     * Options that define which images are created for a new page.
     */
    @Deprecated("")
    data class Configuration(
        val createPreview: Boolean = true,
        val createDocument: Boolean = false,
        val documentImageSizeLimit: Size = Size(),
        val imageScale: Float = 1.0f,
        val imageOrientation: Int = 0,
        val requiredAspectRatios: List<AspectRatio> = mutableListOf(),
        val pageImageSource: PageImageSource = PageImageSource.UNDEFINED
    ) {

        /**
         * Exposes DEFAULT as a static method for Java callers; it returns a Configuration with all
         * defaults (preview only, no document, no size limit).
         */
        companion object {
            @JvmStatic
            fun DEFAULT() = Configuration()
        }

        /**
         * Int.MAX_VALUE in either dimension means unlimited; the document size limit is applied
         * only when both width and height differ from it.
         */
        data class Size(
            val width: Int = Int.MAX_VALUE,
            val height: Int = Int.MAX_VALUE
        ) : Serializable

    }

    /**
     * Erases data of given page.
     */
    internal fun erasePageData(page: Page) {
        // A missing page directory is a no-op, and a failed deletion is turned into an IOException
        // that is only logged, so callers never see an exception.
        try {
            val pageDir = pageStorage.getPageDir(page.pageId)
            if (pageDir.exists() && pageDir.isDirectory) {
                if (!pageDir.deleteRecursively()) {
                    throw IOException("Couldn't delete")
                }
            }
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    /**
     * Erases data of all pages.
     */
    internal fun eraseAllPagesData() {
        try {
            // Same contract as erasePageData, but for the directory holding every page.
            val pagesDir = pageStorage.getPagesDirectory()
            if (pagesDir.exists() && pagesDir.isDirectory) {
                if (!pagesDir.deleteRecursively()) {
                    throw IOException("Couldn't delete")
                }
            }
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    /**
     * Create page from encoded image bytes with desired Configuration.
     */
    @Throws(IOException::class)
    internal fun createPage(srcImage: ByteArray, configuration: Configuration): Page {
        val bitmapOptions = BitmapFactory.Options()
        // decodeByteArray returns null for undecodable bytes, so the !! fails with a
        // NullPointerException rather than the declared IOException.
        val bitmap = BitmapFactory.decodeByteArray(srcImage, 0, srcImage.size, bitmapOptions)!!
        val page = createPageFromBitmap(bitmap, configuration, pageStorage = pageStorage)
        // Safe to recycle here because createPageFromBitmap never recycles the bitmap it receives.
        bitmap.recycle()
        return page
    }

    /**
     * Create page from [Bitmap] with desired Configuration.
     */
    @Throws(IOException::class)
    internal fun createPage(srcImage: Bitmap, configuration: Configuration): Page {
        // The caller keeps ownership of srcImage and must recycle it.
        return createPageFromBitmap(srcImage, configuration, pageStorage = pageStorage)
    }

    /**
     * Writes all page files under a fresh page directory in a fixed order: original, original
     * preview, then document, unfiltered document and their previews. Intermediate bitmaps are
     * recycled, but the passed-in bitmap never is.
     */
    @Throws(IOException::class)
    private fun createPageFromBitmap(
        bitmap: Bitmap,
        configuration: Configuration,
        pageStorage: LegacyPageStorage
    ): Page {
        // A random UUID gives each page its own directory, so pages never overwrite each other's
        // files.
        val pageId = UUID.randomUUID().toString()
        val pageDir = pageStorage.getPageDir(pageId)
        if (!pageDir.exists() && !pageDir.mkdirs()) {
            throw IOException("Couldn't create dir")
        }

        // Apply the requested orientation and scale to the original image
        val rotated: Bitmap = if (configuration.imageOrientation > 0 || configuration.imageScale != 1.0f) {
            val matrix = Matrix()
            // Rotation pivots on the image centre. createBitmap then sizes the result to the
            // transformed bounds, so a 90-degree turn of 4000x3000 yields 3000x4000.
            if (configuration.imageOrientation > 0) {
                matrix.setRotate(
                    configuration.imageOrientation.toFloat(),
                    bitmap.width / 2f,
                    bitmap.height / 2f
                )
            }
            if (configuration.imageScale != 1.0f) {
                matrix.postScale(configuration.imageScale, configuration.imageScale)
            }
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
        } else {
            bitmap
        }

        saveBitmapTo(pageStorage.getOriginalImage(pageId), rotated)

        if (configuration.createPreview) {
            // The longer side is fitted to previewTargetMax. With a target of 1000 and a 4000x3000
            // image, the scale is 0.25 and the preview is 1000x750.
            val resizeScale =
                pageStorageSettings.previewTargetMax.toDouble() / max(rotated.height, rotated.width)
            val preview = Bitmap.createScaledBitmap(
                rotated,
                (rotated.width * resizeScale).toInt(),
                (rotated.height * resizeScale).toInt(),
                false
            )
            saveBitmapTo(pageStorage.getOriginalImagePreview(pageId), preview)
            // createScaledBitmap may hand back its source instance, so identity is checked before
            // recycling.
            if (preview !== bitmap) {
                preview.recycle()
            }
        }

        // detect document on original image
        var polygon: List<PointF> = PolygonHelper.getFullPolygon()

        // When no document is requested, or the scanner is missing or its scan fails, the page
        // keeps the full polygon and this status.
        var status = DocumentDetectionStatus.ERROR_NOTHING_DETECTED

        if (configuration.createDocument) {
            val documentScanner = documentScannerWrapper.getOrNull()
            // update configuration
            run {
                // Copies the scanner's current configuration, replaces only its aspect ratios with
                // the required ones and installs it; the change remains for later scans.
                documentScanner?.let { documentDetector ->

                    documentDetector.copyCurrentConfiguration()?.let { detectorConfig ->

                        val newParams = detectorConfig.parameters.copy(
                            aspectRatios = configuration.requiredAspectRatios
                        )

                        detectorConfig.parameters = newParams
                        documentDetector.setConfiguration(detectorConfig)
                    }
                }
            }

            val detectionResult = documentScanner
                ?.scan(ImageRef.fromBitmap(rotated))
                ?.getOrNull()
                ?.detectionResult

            // take detected status and polygon
            status = detectionResult?.status ?: status
            // For a nothing-detected or too-dark result, the full polygon is kept; any other
            // status adopts the normalized points, or an empty list if there are none.
            if (status != DocumentDetectionStatus.ERROR_NOTHING_DETECTED &&
                status != DocumentDetectionStatus.ERROR_TOO_DARK
            ) {
                polygon = detectionResult?.pointsNormalized ?: emptyList()
            }

            // get crop
            val cropped =
                if (polygon.isNotEmpty() && !polygon.isDefault()) {
                    // A crop that yields no bitmap aborts with an empty Page(), after the original
                    // files have already been written.
                    ImageProcessor(rotated).crop(polygon).processedBitmap().getOrNull()
                        ?: return Page()
                } else {
                    // An empty or full-frame polygon needs no crop, so the rotated image is used
                    // directly.
                    rotated
                }

            val scaledImage: Bitmap = if (configuration.documentImageSizeLimit.height != Int.MAX_VALUE &&
                configuration.documentImageSizeLimit.width != Int.MAX_VALUE
            ) {
                BitmapUtils.scaleIfNeeded(
                    cropped,
                    configuration.documentImageSizeLimit.width,
                    configuration.documentImageSizeLimit.height
                )
            } else {
                cropped
            }

            saveBitmapTo(pageStorage.getDocumentImage(pageId), scaledImage)
            // The filtered and unfiltered document files start out identical, written from the
            // same bitmap.
            saveBitmapTo(pageStorage.getUnfilteredDocumentImage(pageId), scaledImage)
            if (configuration.createPreview) {

                val resizeDoc =
                    pageStorageSettings.previewTargetMax.toDouble() / max(scaledImage.height, scaledImage.width)
                val croppedPreview = Bitmap.createScaledBitmap(
                    scaledImage,
                    (scaledImage.width * resizeDoc).toInt(),
                    (scaledImage.height * resizeDoc).toInt(),
                    false
                )

                saveBitmapTo(
                    pageStorage.getDocumentImagePreview(pageId),
                    croppedPreview
                )
                saveBitmapTo(
                    pageStorage.getUnfilteredDocumentImagePreview(pageId),
                    croppedPreview
                )

                if (croppedPreview !== bitmap) {
                    croppedPreview.recycle()
                }
            }

            // recycle intermediate bitmaps, never the caller's one
            if (scaledImage !== bitmap) {
                // Recycled in reverse order of creation. Each identity check prevents recycling a
                // bitmap that a later step returned unchanged, or the caller's own bitmap.
                scaledImage.recycle()
            }
            if (cropped !== bitmap) {
                cropped.recycle()
            }
            if (rotated !== bitmap) {
                rotated.recycle()
            }
        }

        // Records the configured size limit, including the MAX_VALUE "unlimited" markers, and the
        // image source with the detected polygon and status.
        return Page(
            pageId,
            polygon,
            status,
            documentImageSizeLimit = Page.Size(
                configuration.documentImageSizeLimit.width,
                configuration.documentImageSizeLimit.height
            ),
            pageImageSource = configuration.pageImageSource
        )
    }

}
