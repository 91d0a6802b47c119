/*
 * Describes an axis-aligned OCR bounding box by its origin and size, built from a four-point
 * region.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import android.graphics.PointF
import androidx.annotation.Keep

@Keep
data class SBDWrapperOcrBoundingBox(val x: Float, val y: Float, val width: Float, val height: Float) {

    companion object {

        /**
         * Treats the points as top-left, top-right, bottom-right, bottom-left, and keeps the wider
         * edge and the taller side. For example, (0,0),(10,0),(12,5),(1,5) gives width
         * max(10,11)=11 and height max(5,5)=5. Fewer than four points throws.
         */
        internal fun fromRoi(roi: List<PointF>)
                = SBDWrapperOcrBoundingBox(
            roi[0].x,
            roi[0].y,
            (roi[1].x - roi[0].x).coerceAtLeast(roi[2].x - roi[3].x),
            (roi[2].y - roi[1].y).coerceAtLeast(roi[3].y - roi[0].y)
        )
    }
}
