/*
 * Receives CameraX analysis frames and runs each one through analyzeFrame on the calling thread
 * with runBlocking. The analysis executor is therefore held until the handlers and any fps delay
 * finish. A frame is closed unprocessed while another is in flight or when no handlers are
 * registered. Handlers live in a set guarded by its own lock, and cropImage supplies per-mode
 * crops, falling back to the uncropped image.
 */
package io.gallero.sdk.ui.camera

import android.graphics.Rect
import android.graphics.RectF
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import camera.preview.FrameHandler
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking

/**
 * This analyzer being called with each arriving video frame and
 * it delegates the current frame to all of its FrameHandlers synchronously.
 */
internal class FrameAnalyzer(val cameraView: GalleroCameraXView) : ImageAnalysis.Analyzer {

    val frameHandlers = mutableSetOf<FrameHandler>()

    var lastFrameNanos = 0L
    val inFlightCount = AtomicInteger(0)

    override fun analyze(image: ImageProxy) {
        // skip the frame if we're still processing the previous one or have no frame handlers
        if (inFlightCount.get() >= MAX_FRAMES_IN_FLIGHT || frameHandlers.isEmpty()) {
            image.close()
            return
        }

        runBlocking {
            analyzeFrame(this@FrameAnalyzer, cameraView, image)
        }
    }

    fun addFrameHandler(frameHandler: FrameHandler) {
        synchronized(frameHandlers) {
            frameHandlers.add(frameHandler)
        }
    }

    fun removeFrameHandler(frameHandler: FrameHandler) {
        synchronized(frameHandlers) {
            frameHandlers.remove(frameHandler)
        }
    }

    fun cropImage(
        finderXY: Rect?,
        rawImageRef: ImageRef,
    ): ImageRef {
        // A null rect means there is no finder, so the raw image is returned uncropped and shared.
        if (finderXY == null) {
            return rawImageRef
        }

        // A failed crop is logged and the raw image used instead, as is a null success value.
        val croppedImage = cameraView.imageProcessor.cropRect(rawImageRef, RectF(finderXY))
            .let {
                if (it is Result.Success) {
                    it.data
                } else {
                    cameraView.logger.e("GalleroCameraXView", "Failed to crop image: $it")
                    rawImageRef
                }
            }
        return croppedImage ?: rawImageRef
    }
 }


/**
 * With a limit of 1, a frame is dropped whenever the previous one has not yet released its slot.
 */
private const val MAX_FRAMES_IN_FLIGHT = 1
