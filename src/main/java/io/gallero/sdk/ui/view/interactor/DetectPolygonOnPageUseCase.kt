/*
 * Loads a page's original preview image, runs document detection on it and emits the detected
 * polygon and edge lines together with that bitmap. Accepted statuses keep the scanner's result as
 * it is. Any other outcome, including a failed run, falls back to the scanner's points or, when
 * there are none, to a full-page polygon. If no preview image exists, the flow emits null.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.geometry.LineSegmentFloat
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.PolygonHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class DetectPolygonOnPageUseCase(private val documentScanner: DocumentScanner, private val pageFileStorage: PageFileStorage) {

    /**
     * The polygon and lines are taken from the scanner's normalized fields; either line list may
     * be null.
     */
    data class BitmapLines(
        val polygon: List<PointF>,
        val vertical: List<LineSegmentFloat>?,
        val horizontal: List<LineSegmentFloat>?,
        val bitmap: Bitmap
    )

    suspend fun detectPolygonOnPage(page: Page): Flow<BitmapLines?> = flow {
        val bitmap = pageFileStorage.getPreviewImage(page.pageId, PageFileType.ORIGINAL)
        var bitmapLines: BitmapLines? = null

        bitmap?.let {
            val result = documentScanner.run(ImageRef.fromBitmap(bitmap)).getOrNull()
            // The OK_BUT statuses still count as a detection, so their points are used without the
            // full-polygon fallback.
            bitmapLines = if (result != null
                && (result.status == DocumentDetectionStatus.OK
                    || result.status == DocumentDetectionStatus.OK_BUT_BAD_ANGLES
                    || result.status == DocumentDetectionStatus.OK_BUT_TOO_SMALL
                    || result.status == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO)) {
                BitmapLines(
                    result.pointsNormalized, result.verticalLinesNormalized, result.horizontalLinesNormalized, bitmap
                )
            } else {
                val normalized = result?.pointsNormalized ?: emptyList()
                // An empty or missing polygon becomes the full-page polygon, so this branch never
                // yields an empty polygon.
                val polygon = normalized.ifEmpty { PolygonHelper.getFullPolygon() }
                BitmapLines(
                    polygon, result?.verticalLinesNormalized, result?.horizontalLinesNormalized, bitmap
                )
            }
        }


        emit(bitmapLines)
    }.take(1)

}
