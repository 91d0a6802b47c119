/*
 * Turns a source image into a stored Page: each createPage overload makes a fresh random page id,
 * creates its directory, applies the configured rotation and scale, writes the result as the
 * original image and returns PageData with the page's file paths, a full-image polygon and a
 * nothing-detected status. The ByteArray and Uri overloads decode or open the source, delegate,
 * then release it. Only the Bitmap path also writes document, unfiltered and preview images.
 * Intermediate images are released unless they are the caller's source.
 */
package io.gallero.sdk.persistence.page

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import io.gallero.page.PageData
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.image.EncryptionMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.util.ImageUtils
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import java.io.IOException
import java.util.UUID
import kotlin.math.max

/**
 * A DocumentPageStorageProcessor processes the Data of the Page and saves the processed data into file.
 *
 * @property pageStorage the DocumentPageStorage which stores the Pages
 */
class DocumentPageStorageProcessor(
    private val pageStorage: DocumentPageStorage,
    private val pageStorageSettings: PageStorageSettings,
    imageFileIOProcessor: ImageFileIOProcessor,
) : PageStorageProcessor(pageStorageSettings, imageFileIOProcessor) {

    /**
     * Creates a Page from an image data.
     *
     * @param srcImage the ByteArray containing the image.
     * @param configuration the configuration for the Page.
     *
     * @return the created Page.
     *
     * @throws Throwable exception.
     *
     */
    internal fun createPage(srcImage: ByteArray, configuration: Configuration, documentId: String): PageData {
        val options = BitmapFactory.Options()
        // decodeByteArray returns null for data it cannot decode, and the non-null assertion turns
        // that into a NullPointerException before any directory is created.
        val bitmap = BitmapFactory.decodeByteArray(
            srcImage,
            /* offset = */ 0,
            /* length = */ srcImage.size,
            options
        )!!
        // apply returns the PageData unchanged while recycling the decoded bitmap, which this
        // overload owns; the Bitmap overload never recycles its own srcImage.
        return createPage(bitmap, configuration, documentId).apply {
            bitmap.recycle()
        }
    }

    /**
     * Creates a Page from an image URI.
     *
     * @param srcImageUri the URI to the file containing the image.
     * @param configuration the configuration for the Page.
     *
     * @return the created Page.
     *
     * @throws Throwable exception.
     *
     */
    internal fun createPage(
        srcImageUri: Uri,
        configuration: Configuration,
        documentId: String
    ): PageData {
        // Loads the file at the Uri's path with encryption disabled; this overload owns the
        // ImageRef and closes it once the page is built.
        val srcImage = ImageRef.fromPath(srcImageUri.path ?: "", PathImageLoadOptions(encryptionMode = EncryptionMode.DISABLED))
        return createPage(srcImage, configuration, documentId)
            .apply {
                srcImage.close()
            }
    }

    /**
     * Creates a Page from the given image.
     *
     * @param srcImage the Bitmap containing the image.
     * @param configuration the configuration for the Page.
     *
     * @return the created Page.
     *
     * @throws Throwable exception.
     *
     */
    internal fun createPage(srcImage: Bitmap, configuration: Configuration, documentId: String): PageData {

        // A random UUID keeps page directories from colliding; the same id is the directory name
        // and the PageData uuid.
        val pageId = UUID.randomUUID().toString()
        val pageDir = pageStorage.getPageDir(pageId, documentId)

        // A false result from mkdirs after the exists check means the directory could not be made,
        // so the call fails before any file is written.
        if (!pageDir.exists()) {
            if (!pageDir.mkdirs()) {
                throw IOException("Couldn't create dir")
            }
        }

        val orientation = configuration.imageOrientation
        val bitmap0 = when {
            // A Matrix copy is made only for a positive rotation or a scale other than 1;
            // otherwise srcImage itself is used and must not be recycled later.
            orientation > 0 || configuration.imageScale != 1f -> {
                Matrix().run {
                    if (orientation > 0) {
                        // Rotation is about the image centre and scaling follows it; createBitmap
                        // sizes the result to the transformed bounds, so a 90-degree turn of
                        // 4000x3000 gives 3000x4000, and a 0.5 scale then gives 1500x2000.
                        setRotate(orientation.toFloat(), srcImage.width / 2f, srcImage.height / 2f)
                    }
                    if (configuration.imageScale != 1f) {
                        postScale(configuration.imageScale, configuration.imageScale)
                    }
                    Bitmap.createBitmap(srcImage, 0, 0, srcImage.width, srcImage.height, this, false)
                }
            }
            else -> srcImage
        }

        saveBitmapTo(pageStorage.getOriginalImage(pageId, documentId), bitmap0)

        if (configuration.createDocument && bitmap0 != null) {
            val bitmap1 =
                if (configuration.documentImageSizeLimit.height != Int.MAX_VALUE && configuration.documentImageSizeLimit.width != Int.MAX_VALUE) {
                    BitmapUtils.scaleIfNeeded(
                        image = bitmap0,
                        maxWidth = configuration.documentImageSizeLimit.width,
                        maxHeight = configuration.documentImageSizeLimit.height
                    )
                } else bitmap0
            saveBitmapTo(pageStorage.getDocumentImage(pageId, documentId), bitmap1)
            // The document and unfiltered images start as the same pixels, written to two separate
            // files.
            saveBitmapTo(pageStorage.getUnfilteredDocumentImage(pageId, documentId), bitmap1)

            // Preview
            if (configuration.createPreview) {
                // Scales the longer side to previewTargetMax: with a target of 300 and a 1200x900
                // image, scale is 0.25 and the preview is 300x225; images smaller than the target
                // are enlarged.
                val scale = pageStorageSettings.previewTargetMax.toDouble() / max(bitmap1.height, bitmap1.width)
                val previewBitmap =
                    Bitmap.createScaledBitmap(bitmap1, (bitmap1.width * scale).toInt(), (bitmap1.height * scale).toInt(), false)
                saveBitmapTo(pageStorage.getDocumentImagePreview(pageId, documentId), previewBitmap)
                // Only bitmaps distinct from the caller's srcImage are recycled, here and below.
                if (previewBitmap !== srcImage) {
                    previewBitmap.recycle()
                }
            }
            if (bitmap1 !== srcImage) {
                bitmap1.recycle()
            }
            if (bitmap0 !== srcImage) {
                bitmap0.recycle()
            }
        }

        if (bitmap0 !== srcImage) {
            bitmap0.recycle()
        }
        return PageData(
            uuid = pageId,
            polygon = PolygonHelper.getFullPolygon(),
            documentDetectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
            source = configuration.pageImageSource,
            originalImageURI = pageStorage.getOriginalImage(pageId, documentId).absolutePath,
            documentImageURI = pageStorage.getDocumentImage(pageId, documentId).absolutePath,
            unfilteredDocumentImageURI = pageStorage.getUnfilteredDocumentImage(pageId, documentId).absolutePath,
            documentImagePreviewURI = pageStorage.getDocumentImagePreview(pageId, documentId).absolutePath
        )
    }

    /**
     * Follows the same flow as the Bitmap overload, but through ImageRef and
     * GalleroSdkImageManipulator; it writes only the original image, while the returned PageData
     * still points at document, unfiltered and preview paths that this method does not create.
     */
    internal fun createPage(
        srcImage: ImageRef,
        configuration: Configuration,
        documentId: String
    ): PageData {
        val pageId = UUID.randomUUID().toString()
        val pageDir = pageStorage.getPageDir(pageId, documentId)

        if (!pageDir.exists()) {
            if (!pageDir.mkdirs()) {
                throw IOException("Couldn't create dir")
            }
        }

        val orientation = configuration.imageOrientation
        val scaledImage = if (orientation > 0 || configuration.imageScale != 1f) {
            // Image info is read before rotation; the scale target uses max(width, height), which
            // a rotation does not change.
            val scaleImageInfo = srcImage.info().getOrNull()
                ?: throw IllegalStateException("ImageRef info is null, cannot process image.")
            val manipulator = GalleroSdkImageManipulator.create()
            // Falls back to the previous image whenever a manipulation step fails
            var rotatedImage = srcImage
            // A successful rotation closes srcImage, so from then on only rotatedImage is live.
            if (orientation > 0) {
                manipulator
                    .rotate(srcImage, with(ImageUtils) { orientation.toImageRotation() })
                    .getOrNull()
                    ?.let {
                        srcImage.close()
                        rotatedImage = it
                    }
            }
            if (configuration.imageScale != 1f) {
                // The resize target is the longer side times imageScale: a 4000x3000 source with
                // scale 0.5 gives 2000.
                val scaledTargetWidth = max(
                    scaleImageInfo.width,
                    scaleImageInfo.height
                ) * configuration.imageScale
                // When resize succeeds, the rotated image is closed and the result becomes the
                // value of the if; when it fails, the elvis yields rotatedImage.
                manipulator
                    .resize(rotatedImage, scaledTargetWidth.toInt())
                    .getOrNull()
                    ?.also {
                        rotatedImage.close()
                    } ?: rotatedImage
            } else {
                rotatedImage
            }
        } else {
            srcImage
        }

        saveImageRefTo(pageStorage.getOriginalImage(pageId, documentId), scaledImage)
        // The final image is closed only when it is a new ImageRef; if nothing was transformed, it
        // is srcImage, which the caller owns.
        if (scaledImage !== srcImage) {
            scaledImage.close()
        }

        return PageData(
            uuid = pageId,
            polygon = PolygonHelper.getFullPolygon(),
            documentDetectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
            source = configuration.pageImageSource,
            originalImageURI = pageStorage.getOriginalImage(pageId, documentId).absolutePath,
            documentImageURI = pageStorage.getDocumentImage(pageId, documentId).absolutePath,
            unfilteredDocumentImageURI = pageStorage.getUnfilteredDocumentImage(
                pageId,
                documentId
            ).absolutePath,
            documentImagePreviewURI = pageStorage.getDocumentImagePreview(
                pageId,
                documentId
            ).absolutePath
        )
    }
}
