package camera.preview

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.camera.util.PreviewImageUtil
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Delivers NV21 preview frames from the legacy camera to registered frame handlers on one
 * background worker. A pending-frame counter drops new frames while one is being processed.
 */
internal class FrameDispatcher(private val previewController: CameraPreviewView) :
    FrameHandlerRegistry, Camera.PreviewCallback {

    private var frameWidth = 0

    private var frameHeight = 0

    private val pendingFrames = AtomicInteger()

    private val frameHandlers = mutableSetOf<FrameProcessor>()

    /**
     * A single worker thread with an unbounded queue runs every posted task in submission order.
     * That ordering lets the increment, processing, per-handler delivery and release tasks of one
     * frame run strictly one after another. DiscardPolicy silently drops tasks posted after
     * shutdown instead of throwing.
     */
    private val executor =
        ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(),
            ThreadFactory {
                val thread = Thread(it)
                thread.name = "FRAME_DISPATCHER"
                thread
            },
            ThreadPoolExecutor.DiscardPolicy()
        )

    @Synchronized
    fun setFrameSize(
        width: Int,
        height: Int
    ) {
        // The callback is detached while the size changes so that no frame is delivered with a
        // half-updated width and height.
        previewController.applyPreviewCallback(null)
        frameWidth = width
        frameHeight = height
        previewController.applyPreviewCallback(this)
        // NV21 uses 12 bits per pixel, so each callback buffer is width * height * 3 / 2 bytes,
        // for example 1280 * 720 -> 1,382,400 bytes. Two buffers are queued so the camera can fill
        // one while the other is still held for processing.
        previewController.forwardPictureBytes(
            ByteArray(
                width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8
            )
        )
        previewController.forwardPictureBytes(
            ByteArray(
                width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8
            )
        )
    }

    @Synchronized
    override fun onPreviewFrame(
        data: ByteArray?,
        camera: android.hardware.Camera
    ) {
        if (data == null) {
            return
        }
        // The counter is raised inside the worker, not here. A second frame can therefore slip
        // through before the first frame's increment task has run. A rejected buffer is handed
        // straight back to the camera so the buffer pool does not run dry.
        if (pendingFrames.get() >= 1) {
            previewController.recycleFrameBuffer(data)
            previewController.logger.e("Camera", "Frame rejected - too many frames in processing")
            return
        }
        synchronized(frameHandlers) { submitFrame(data) }
    }

    override fun addFrameHandler(frameHandler: FrameProcessor) {
        previewController.logger.logMethod()
        synchronized(frameHandlers) { frameHandlers.add(frameHandler) }
    }

    override fun removeFrameHandler(frameHandler: FrameProcessor) {
        previewController.logger.logMethod()
        synchronized(frameHandlers) { frameHandlers.remove(frameHandler) }
    }

    override fun getAttachedFrameHandler(clazz: Class<*>): FrameProcessor? {
        previewController.logger.logMethod()
        // Reads the set without holding its lock, unlike add and remove. It returns the first
        // handler whose runtime class equals clazz exactly, so a subclass does not match.
        return frameHandlers.firstOrNull { it::class.java == clazz }
    }

    /**
     * Posts one increment task, then the processing task. Because the executor is single-threaded,
     * the counter is already raised when processing starts. Any exception from posting is only
     * logged.
     */
    fun submitFrame(data: ByteArray) {
        if (executor.isShutdown) {
            return
        }
        try {
            executor.execute {
                previewController.logger.logMethod()
                pendingFrames.incrementAndGet()
            }
            executor.execute {
                // Shared by all handlers of this frame. Once a handler returns true, later
                // handlers are skipped and the buffer is not recycled.
                val bufferInUse = AtomicBoolean(false)
                // snapshot of the frame size for this frame
                val localFrameWidth =
                    frameWidth
                val localFrameHeight =
                    frameHeight

                // rotation of the frame relative to the display
                val cameraInfo = android.hardware.Camera.CameraInfo()
                android.hardware.Camera.getCameraInfo(
                    previewController.cameraHost.cameraId,
                    cameraInfo
                )
                // For a front camera in a landscape display orientation (90 or 270), the rotation
                // is turned by a further 180 degrees. For example, 90 -> 270. In every other case
                // the display orientation is used unchanged.
                val frameRotation =
                    if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT &&
                        previewController.displayOrientation % 180 != 0
                    ) {
                        (previewController.displayOrientation + 180) % 360
                    } else {
                        previewController.displayOrientation
                    }

                var finderRectInFrame: Rect? = null
                // initialize the visible area with a default
                var visibleArea = RectF(0f, 0f, 1f, 1f)

                // create the finder rect in frame coordinates by mapping the view coordinates of
                // the finder rect.
                previewController.cameraParameters?.apply {
                    var frameTop: Int
                    var frameRight: Int
                    var frameLeft: Int
                    var viewWidth: Int
                    var viewHeight: Int
                    this.previewSize.apply {
                        viewWidth = this.width
                        viewHeight = this.height
                        // In the 0/180 case, frameRight holds the larger preview dimension and
                        // frameLeft the smaller. In every other case they are swapped. The two
                        // variables are then used as frame width and height, and frameTop is
                        // always 0.
                        when (frameRotation) {
                            0, 180 -> {
                                frameTop = 0
                                frameRight = if (viewWidth < viewHeight) viewHeight else viewWidth
                                frameLeft = if (viewWidth >= viewHeight) viewHeight else viewWidth
                            }
                            90, 270 -> {
                                frameTop = 0
                                frameRight = if (viewWidth > viewHeight) viewHeight else viewWidth
                                frameLeft = if (viewWidth <= viewHeight) viewHeight else viewWidth
                            }
                            else -> {
                                frameTop = 0
                                frameRight = if (viewWidth > viewHeight) viewHeight else viewWidth
                                frameLeft = if (viewWidth <= viewHeight) viewHeight else viewWidth
                            }
                        }
                    }
                    val finderRectInView =
                        previewController.computeFinderRectInParent(
                            frameWidth = frameRight,
                            frameHeight = frameLeft,
                            cameraFinderFillMode = (previewController.cameraHost as PreviewCameraHost)
                                .finderFillMode
                        )
                    visibleArea = previewController.computeVisibleArea(
                        frameRight.toFloat(),
                        frameLeft.toFloat(),
                        (previewController.cameraHost as PreviewCameraHost).finderFillMode
                    )
                    if (finderRectInView != null) {
                        // The finder rect from the view is in normalized 0..1 units and is scaled
                        // to pixels. For example, with 0.1..0.9 on a 1280-wide frame, left and
                        // right become 128 and 1152.
                        val finderRectInViewInPixel =
                            Rect(
                                (finderRectInView.left * frameRight).toInt(),
                                (finderRectInView.top * frameLeft).toInt(),
                                (frameRight * finderRectInView.right).toInt(),
                                (frameLeft * finderRectInView.bottom).toInt()
                            )
                        // Drop the frame if the mapping is not fully in the frame region.
                        with(finderRectInViewInPixel) {
                            // An out-of-range or empty rect releases the buffer and skips every
                            // handler for this frame.
                            if (this.left < frameTop || this.left > frameRight ||
                                this.top < frameTop || this.top > frameLeft ||
                                this.right < frameTop ||
                                this.right > frameRight ||
                                this.bottom < frameTop ||
                                this.bottom > frameLeft ||
                                this.width() <= 0 || this.height() <= 0
                            ) {
                                previewController.logger.e(
                                    "Camera",
                                    "Finder overlay layout does not fit to the Camera preview frame."
                                )
                                submitRelease(data, bufferInUse)
                                return@execute
                            }
                        }
                        // The finder corners are stored in normalized coordinates, clockwise from
                        // top-left, and later go with captured pictures.
                        finderRectInFrame = finderRectInViewInPixel
                        (previewController.cameraHost as PreviewCameraHost).finderRects =
                            listOf(
                                PointF(finderRectInView.left, finderRectInView.top),
                                PointF(finderRectInView.right, finderRectInView.top),
                                PointF(finderRectInView.right, finderRectInView.bottom),
                                PointF(finderRectInView.left, finderRectInView.bottom)
                            )
                    } else {
                        (previewController.cameraHost as PreviewCameraHost).finderRects =
                            emptyList()
                    }
                }

                // mirror the resulting image, and push it to the handler
                var processData = data
                // Front frames are mirrored through a Bitmap round trip. This reads the current
                // frameWidth and frameHeight fields rather than the snapshot taken earlier.
                // Handlers receive the mirrored copy, while the original buffer is the one
                // released.
                if ((previewController.cameraHost as PreviewCameraHost).cameraFacing ==
                    CameraModule.FRONT
                ) {
                    val bitmap =
                        PreviewImageUtil.convertNV21ToBitmap(data, frameWidth, frameHeight, 0)

                    val matrix = Matrix()
                    // A horizontal flip is used in portrait-natural orientations (0 or 180) and a
                    // vertical flip otherwise, so that the mirror axis follows the displayed
                    // image.
                    if (previewController.displayOrientation == 0 ||
                        previewController.displayOrientation == 180
                    ) {
                        matrix.preScale(-1.0f, 1.0f)
                    } else {
                        matrix.preScale(1.0f, -1.0f)
                    }
                    val rotatedBitmap =
                        Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            frameWidth,
                            frameHeight,
                            matrix,
                            true
                        )

                    processData = CameraImageUtils.bitmapToNv21(
                        rotatedBitmap,
                        frameWidth,
                        frameHeight
                    )

                    bitmap.recycle()
                    rotatedBitmap.recycle()
                }

                // Each handler gets its own queued task. These tasks run before the release task
                // posted below.
                frameHandlers.forEach {
                    submitToHandler(
                        bufferInUse,
                        it,
                        processData,
                        localFrameWidth,
                        localFrameHeight,
                        frameRotation,
                        finderRectInFrame,
                        visibleArea
                    )
                }

                submitRelease(data, bufferInUse)
            }
        } catch (e: Exception) {
            previewController.logger.logException(e)
        }
    }

    fun submitRelease(
        data: ByteArray,
        bufferInUse: AtomicBoolean
    ) {
        if (executor.isShutdown) {
            return
        }
        try {
            executor
                .execute {
                    previewController.logger.logMethod()

                    // The buffer is kept out of the camera's pool and the counter stays raised
                    // while a handler holds it. As a result, onPreviewFrame keeps dropping frames
                    // until the count falls again.
                    if (bufferInUse.get()) { // if buffer is used by some component, don't release
                        // it
                        return@execute
                    }

                    pendingFrames.decrementAndGet()

                    previewController.recycleFrameBuffer(data)
                }
        } catch (e: Exception) {
            previewController.logger.logException(e)
        }
    }

    fun submitToHandler(
        bufferInUse: AtomicBoolean,
        frameHandler: FrameProcessor,
        data: ByteArray,
        frameWidth: Int,
        frameHeight: Int,
        frameRotation: Int,
        finderRectInFrame: Rect?,
        documentBoundsInView: RectF
    ) {
        if (executor.isShutdown) {
            return
        }
        try {
            executor
                .execute {
                    if (bufferInUse.get()) {
                        // if buffer is used by some component, do not delivering
                        return@execute
                    }

                    // Wraps the (possibly mirrored) NV21 bytes using the size snapshotted for this
                    // frame.
                    val nv21Img =
                        ImageRef.CREATOR.fromNv21(
                            data,
                            frameWidth,
                            frameHeight
                        )

                    val frame =
                        FrameProcessor.Frame(
                            nv21Img,
                            frameWidth,
                            frameHeight,
                            frameRotation,
                            finderRectInFrame,
                            documentBoundsInView,
                            previewController.getFocusMarginX(),
                            previewController.getFocusMarginY(),
                            (previewController.cameraHost as PreviewCameraHost).cameraFacing,
                            (previewController.cameraHost as PreviewCameraHost).cameraFacing ==
                                CameraModule.FRONT
                        )

                    val consumed = frameHandler.processFrame(frame)
                    // A true return marks the buffer as held. This stops delivery to the remaining
                    // handlers and prevents the release.
                    bufferInUse.set(consumed)
                }
        } catch (e: Exception) {
            previewController.logger.logException(e)
        }
    }
}
