/*
 * Builds a Document from stored pages. It first creates an empty document with the given image
 * size limit, then loads each page's original image from page file storage and adds it. It then
 * copies the page's detection status, image source, polygon and parametric filters onto the new
 * document page.
 */
package io.gallero.sdk.util

import io.gallero.common.Result
import io.gallero.common.mapSuccess
import io.gallero.common.onFailure
import io.gallero.common.onSuccess
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.util.log.LoggerProvider

val TAG = "DocumentUtils"

fun List<Page>.toDocument(galleroSdk: GalleroSDK, documentImageSizeLimit: Int = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT): Result<Document> {
    return galleroSdk.documentApi.createDocument(documentImageSizeLimit).mapSuccess { document ->
        val pageFileStorage = galleroSdk.pageFileStorage
        // Pages whose original image cannot be loaded are skipped without error.
        forEach { page ->
            pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL)?.let { bitmap ->
                document.addPage(bitmap)
                    .onSuccess {
                        // The bitmap is recycled only once the add has succeeded, and is not used
                        // after this.
                        bitmap.recycle()
                        it.documentDetectionStatus = page.detectionStatus
                        it.source = page.pageImageSource
                        it.apply(newPolygon = page.polygon, newFilters = page.parametricFilters)
                    }
                    .onFailure { failure ->
                        LoggerProvider.logger.e(TAG, "Failed to add page ${page.pageId} to document ${document.uuid}: ${(failure as Result.Failure).message}")
                    }.getOrThrow()
            }
        }
        // A page that failed to add ends the call with its failure, which mapSuccess answers.
        document
    }
}
