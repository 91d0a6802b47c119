/*
 * Helpers for picking the barcode nearest the frame centre and for turning a callback-based item
 * mapper into a suspend call. For focus, the centroid of each barcode's quad is compared with the
 * centre of the finder rect, or of the whole frame when there is no finder rect.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.graphics.Point
import camera.preview.FrameHandler
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.entity.ResultPoint
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiItem
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * An empty list returns null. On equal distances the first barcode in the list wins.
 */
fun List<BarcodeItem>.getFocusedBarcode(frame: FrameHandler.Frame): BarcodeItem? {
    return minByOrNull { barcode -> averagePointDistanceToFrameCenter(barcode, frame) }
}

fun averagePointDistanceToFrameCenter(item: BarcodeItem, frame: FrameHandler.Frame): Float {
    val points = item.quad
    val pointsCenter = points.getCenterOfPoints()
    val finderRect = frame.finderRect
    // The finder centre is half its width and height, measured from the rect's own corner. For
    // example, a 400x200 finder gives (200, 100).
    val frameCenter = if (finderRect != null) {
        ResultPoint(finderRect.width() / 2f, finderRect.height() / 2f)
    } else {
        ResultPoint(frame.width / 2f, frame.height / 2f)
    }
    return ResultPoint.distance(pointsCenter, frameCenter)
}

private fun List<Point>.getCenterOfPoints(): ResultPoint {
    // Averages the points. For example, (0,0), (10,0), (10,20), (0,20) gives (5, 10). An empty
    // list divides by zero and gives NaN coordinates.
    var sumX = 0f
    var sumY = 0f
    for (point in this) {
        sumX += point.x.toFloat()
        sumY += point.y.toFloat()
    }
    return ResultPoint(
        x = sumX / size.toFloat(),
        y = sumY / size.toFloat(),
    )
}

/**
 * Suspends until the mapper calls back. A result resumes with the data, and an error resumes with
 * an IllegalStateException. If the coroutine is cancelled first, a later resume is ignored.
 */
suspend fun BarcodeItemMapper.loadData(item: BarcodeScannerUiItem): BarcodeMappedData =
    suspendCancellableCoroutine {
        mapBarcodeItem(
            item.barcode,
            callback = object : BarcodeMappingResultCallback {
                override fun onResult(data: BarcodeMappedData) = it.resume(data)
            },
            errorCallback = object : BarcodeMappingErrorCallback {
                override fun onError() = it.resumeWithException(IllegalStateException("Mapping failed"))
            },
        )
    }
