/*
 * Runs one camera analysis frame through the registered frame handlers. It orients the frame size
 * by rotation and turns the finder's relative rect into pixels. It then wraps the YUV planes in
 * one shared image, derives a crop per cropping mode, and gives each handler a Frame until one
 * reports it fully processed. The analyzer's inFlightCount is raised on entry and must be lowered
 * on every exit path, because FrameAnalyzer drops frames while it is at its limit. With an fps
 * limit set, the analyzer is detached for the rest of the frame interval and then reattached.
 */
package io.gallero.sdk.ui.camera

import android.graphics.PointF
import android.graphics.Rect
import androidx.camera.core.ImageProxy
import camera.preview.FrameHandler
import io.gallero.sdk.image.ImageOrigin
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.RawImageLoadOptions
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.util.ImageUtils
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.delay

internal suspend fun analyzeFrame(
    analyzer: FrameAnalyzer,
    cameraView: GalleroCameraXView,
    imageProxy: ImageProxy
) {
    // Taken before any work, so that the fps delay at the end subtracts the analysis time.
    analyzer.lastFrameNanos = System.nanoTime()
    analyzer.inFlightCount.incrementAndGet()

    // A mirrored analyzer frame turns the rotation by 180 degrees, e.g. 90 becomes 270 and 270
    // becomes 90 (450 % 360).
    val rotationDegrees =
        if (cameraView.mirrorAnalyzerFrame) (imageProxy.imageInfo.rotationDegrees + 180) % 360 else imageProxy.imageInfo
            .rotationDegrees
    val width = imageProxy.width
    val height = imageProxy.height

    // Frame size oriented by the rotation: portrait for 90/270, landscape otherwise
    val (frameWidth, frameHeight) = if (rotationDegrees != 0 && rotationDegrees != 180) {
        // E.g. a 640x480 buffer at 90 degrees gives a 480x640 frame.
        Pair(min(width, height), max(width, height))
    } else {
        Pair(max(width, height), min(width, height))
    }

    val finderRect = cameraView.calculateFinderRectF(frameWidth, frameHeight, cameraView.previewMode)
    val visibleRect = cameraView.calculateVisibleRectF(frameWidth, frameHeight, cameraView.previewMode)

    // The finder rect is relative, so scaling by the oriented frame size gives pixels. Without a
    // finder rect there is no crop, and the polygon points are emptied.
    val finderXY = finderRect?.let { rect ->
        val finderRectInPixels =
            Rect(
                (rect.left * frameWidth).toInt(),
                (rect.top * frameHeight).toInt(),
                (rect.right * frameWidth).toInt(),
                (rect.bottom * frameHeight).toInt()
            )

        // Any edge outside the frame, or an empty rect, aborts the frame. The return inside the
        // inline let leaves analyzeFrame itself, so the proxy is closed and the in-flight slot
        // released first.
        if (finderRectInPixels.left < 0 || finderRectInPixels.left > frameWidth ||
            finderRectInPixels.top < 0 || finderRectInPixels.top > frameHeight ||
            finderRectInPixels.right < 0 || finderRectInPixels.right > frameWidth ||
            finderRectInPixels.bottom < 0 || finderRectInPixels.bottom > frameHeight ||
            finderRectInPixels.width() <= 0 || finderRectInPixels.height() <= 0
        ) {
            cameraView.logger.e(
                "Camera",
                "Finder overlay layout does not fit to the Camera preview frame."
            )
            imageProxy.close()
            analyzer.inFlightCount.decrementAndGet()
            return
        }

        // Polygon points stay in relative coordinates, clockwise from the top left.
        cameraView.polygonPoints = listOf(
            PointF(rect.left, rect.top),
            PointF(rect.right, rect.top),
            PointF(rect.right, rect.bottom),
            PointF(rect.left, rect.bottom)
        )
        finderRectInPixels
    } ?: run {
        cameraView.polygonPoints = listOf()
        null
    }

    // Images and crop rects per required cropping mode
    // Avoid creating copy of image for every handler
    val frameCrops = mutableMapOf<FrameHandler.FrameCroppingMode, ImageRef>()
    // Only modes that got a calculated crop rect appear here; handlers of other modes receive a
    // null imageCrop.
    val finderCrops = mutableMapOf<FrameHandler.FrameCroppingMode, Rect>()

    val planes = imageProxy.planes
    // One image wraps all three planes, with the rotation and mirror origin as load options. Every
    // crop is derived from it, so it must be built before imageProxy is closed.
    val rawImageRef =
        ImageRef.fromYUV420(
            planes[0].buffer,
            planes[0].rowStride,
            planes[0].pixelStride,
            planes[1].buffer,
            planes[1].rowStride,
            planes[1].pixelStride,
            planes[2].buffer,
            planes[2].rowStride,
            planes[2].pixelStride,
            width,
            height,
            options = RawImageLoadOptions(
                orientation = with(ImageUtils) { rotationDegrees.toImageRotation() },
                origin = if (cameraView.mirrorAnalyzerFrame) ImageOrigin.TOP_RIGHT else ImageOrigin.TOP_LEFT
            )
        )

    // FinderRect maps to the uncropped image, so handlers in that mode get the whole frame.
    frameCrops[FrameHandler.FrameCroppingMode.FinderRect] = rawImageRef

    // Crop an image if modification rule was set, otherwise use the original image
    analyzer.frameHandlers.forEach {
        val croppingMode = it.frameCroppingMode
        if (croppingMode == FrameHandler.FrameCroppingMode.FinderRect) {
            // Nothing to do here
        } else {
            // The rect is recomputed per mode from the pixel finder rect and the raw buffer size
            // and rotation. Without a finder, cropImage hands back the raw image itself.
            val calculatedFinderXY =
                finderXY?.let { CameraImageUtils.calculateModifiedRect(croppingMode, it, width, height, rotationDegrees) }
            val image = analyzer.cropImage(calculatedFinderXY, rawImageRef)
            frameCrops[croppingMode] = image
            calculatedFinderXY?.let {
                finderCrops[croppingMode] = it
            }
        }
    }

    // The proxy is released here, before the handler calls, which may be slow.
    imageProxy.close()

    // The temp crop calculated for frameCrops always assures that FinderRect is calculated,
    // but the real image has to be always correct and if finder isn't required as frame
    // handler is the associated real image, it shouldn't exist
    if (finderXY != null && analyzer.frameHandlers.none { it.frameCroppingMode == FrameHandler.FrameCroppingMode.FinderRect }) {
        // This only happens when a finder exists. Without one, other modes share this same raw
        // image through cropImage, so it has to stay in the map.
        frameCrops[FrameHandler.FrameCroppingMode.FinderRect]?.close()
        frameCrops.remove(FrameHandler.FrameCroppingMode.FinderRect)
    }

    // It is required to clone the entries in immutable state to avoid any concurrent access
    val handlersState = synchronized(analyzer.frameHandlers) {
            // The snapshot is taken under the same lock that addFrameHandler and
            // removeFrameHandler use, so handlers can change while this frame is processed.
            analyzer.frameHandlers.toList()
    }

    // Set by the first handler that returns true; later handlers in the snapshot are skipped for
    // this frame.
    var fullyProcessed = false
    try {
    handlersState.forEach {
        if (fullyProcessed) {
            return@forEach
        }

        val croppedImage =
            frameCrops[it.frameCroppingMode]
                ?: run {
                    cameraView.logger.e(
                        "GalleroCameraXView",
                        "No image found for frame handler: ${it.frameCroppingMode}"
                    )
                    // A handler whose mode has no image is logged and skipped instead of failing
                    // the whole frame.
                    return@forEach
                }

        val imageCrop =
            finderCrops[it.frameCroppingMode]
        if (cameraView.config.saveDebugFramesSequence) {
            // Debug frames are tagged with the handler's class name.
            CameraImageUtils.saveFramesSequence(croppedImage, it::class.java.name)
        }
        fullyProcessed = it.processFrame(
            FrameHandler.Frame(
                croppedImage,
                width,
                height,
                rotationDegrees,
                imageCrop,
                visibleRect,
                cameraView.finderInnerThresholdPx,
                cameraView.finderOuterThresholdPx,
                cameraView.cameraModule,
                analyzerFrameMirrored = cameraView.mirrorAnalyzerFrame
            )
        )
    }
    } catch (e: Throwable) {
        // The rethrow skips the decrements further down, so the slot is released here. The finally
        // block still closes every crop.
        analyzer.inFlightCount.decrementAndGet()
        throw e
    } finally {
        // Close all image crops
        frameCrops.forEach { (_, image) ->
            image.close()
        }
        // Crops are closed even when a handler throws, and the map is emptied so nothing holds
        // closed images.
        frameCrops.clear()
    }

    // Read the current state of the fps limit
    val fpsLimit = cameraView.analyzerFpsLimit?.takeIf { it > 0f }
    // A null or non-positive limit means no throttling.
    if (fpsLimit == null)
    {
        analyzer.inFlightCount.decrementAndGet()
        return
    }

    // Take the analysis time into account and delay the execution accordingly
    val fpsInNanos = (1_000_000_000.0 / fpsLimit).toLong()
    // E.g. a 10 fps limit gives 100,000,000 ns; if analysis took 30 ms, the delay is 70 ms.
    val delayMillis = (fpsInNanos - (System.nanoTime() - analyzer.lastFrameNanos)) / 1_000_000

    // Analysis that already used the whole frame interval continues without waiting.
    if (delayMillis <= 0) {
        analyzer.inFlightCount.decrementAndGet()
        return
    }

    // Temporarily detach the analyzer while delaying
    cameraView.imageAnalysis?.clearAnalyzer()
    // With the analyzer detached, no frames arrive during the delay. The finally block reattaches
    // it on the same executor and frees the slot even if the delay is cancelled.
    try {
        delay(delayMillis)
    } finally {
        cameraView.imageAnalysis?.setAnalyzer(cameraView.analysisExecutor, analyzer)

        analyzer.inFlightCount.decrementAndGet()
    }
}
