package camera.preview

import cameraview.ApplyFocusTask
import cameraview.BaseCameraView
import cameraview.CameraReadyTask
import cameraview.CameraStartTask
import cameraview.CameraTransaction
import cameraview.CameraTransactionTask
import cameraview.ShutterTask
import res.DimenRes
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import android.os.Handler
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.exceptions.camera.CameraParametersException
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.util.ScaleTypeTransform
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

class CameraPreviewView(context: Context) : BaseCameraView(context) {
    private val handler = Handler()
    private val autoFocusRunnable = Runnable { startContinuousFocus() }

    private var absoluteZoomValue = -1f
    private var autoFocusOnTouch = true
    private var cameraOpenCallback: CameraOpenCallback = CameraOpenCallback.NO_OP
    private var autofocusCallback: AutoFocusCallback = AutoFocusCallback.noOp()
    private var finderViewId = View.NO_ID
    private val scaleGestureEnabled = AtomicBoolean(true)
    private val frameDispatcher = FrameDispatcher(this)
    private val logger = LoggerProvider.getLogger()
    private val focusPaint = Paint()


    init {
        focusPaint.color = resources.getColor(android.R.color.white)
        focusPaint.style = Paint.Style.STROKE
        focusPaint.strokeWidth = resources.getDimension(DimenRes.focusStrokeWidth)
        focusPaint.isAntiAlias = true
    }

    private var camera: Camera? = null
    private var isResumed: Boolean = false
    private var lastAutoFocusTime: Long = 0
    private val focusMarginX = context.resources.getDimensionPixelSize(DimenRes.focusMarginX)
    private val focusMarginY = context.resources.getDimensionPixelSize(DimenRes.focusMarginY)
    private var opticalZoomLevel = -1f
    private var zoomRange = ZoomRange()
    private var focusPoints: List<PointF> = emptyList()
    private var focusInProgress = false
    private var touchFocusRect: Rect? = null
    private var scaleGestureDetector: ScaleGestureDetector? = null


    interface AutoFocusCallback {
        /**
         * Called when the auto-focus has been completed.
         */
        fun onAutoFocusCompleted()

        companion object AutoFocusCallbackDefaults {
            val NO_OP = object : AutoFocusCallback {
                override fun onAutoFocusCompleted() = Unit
            }

            fun noOp(): AutoFocusCallback = NO_OP
        }
    }


    fun capturePicture(pictureCallback: PictureCallback2) {
        logger.logMethod()
        val c = cameraHost
        (c as PreviewCameraHost).addPictureCallback(pictureCallback)
    }


    fun scheduleAutoFocus() {
        logger.logMethod()
        post {
            // Tap focus runs at most once every 3000 ms after a successful focus and never while
            // one is still in progress. A failed focus resets lastAutoFocusTime to 0, so the next
            // tap is allowed straight away.
            val canAutoFocus = System.currentTimeMillis() - lastAutoFocusTime >= 3000 && canAutoFocus()
            if (canAutoFocus) {
                // Cancel pending switch to continuous focus
                handler.removeCallbacks(autoFocusRunnable)
                // Schedule continuous AF
                handler.postDelayed(autoFocusRunnable, 5000)
                focusInProgress = true
                try {
                    val p = cameraParameters
                    Utils.enableAutoFocus(p)

                    // Areas can only be set when the device reports support for them. Setting them
                    // without that support can make the parameters fail.
                    if (p!!.maxNumFocusAreas > 0) {
                        p.focusAreas = areas
                    }

                    if (p.maxNumMeteringAreas > 0) {
                        p.meteringAreas = areas
                    }
                    cameraParameters = p
                    mainHandler.post(ApplyFocusTask(this))
                } catch (e: RuntimeException) {
                    logger.logException(e)
                }
            } else {
                // A refused request still completes the callback, so callers waiting on it are
                // never left hanging.
                autofocusCallback.onAutoFocusCompleted()
            }
        }
    }


    fun cancelAutoFocus() {
        logger.logMethod()
        // Clearing focusInProgress first lets canAutoFocus accept a new tap at once. The indicator
        // is cleared on the view's own queue.
        mainHandler.post(CameraStartTask(this))
        this.focusInProgress = false

        this.handler.removeCallbacks(this.autoFocusRunnable)
        this.post {
            clearFocusIndicator()
        }
    }


    fun startContinuousFocus() {
        logger.logMethod()
        // Cancel runs first so that a pending touch focus and its fallback runnable do not
        // override the continuous mode set below.
        this.cancelAutoFocus()
        try {
            val e = this.cameraParameters
            Utils.enableContinuousFocus(e)
            this.cameraParameters = e
        } catch (ex: RuntimeException) {
            this.logger.logException(ex)
        }
    }


    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        touchFocusRect?.let {
            canvas.drawRect(it, focusPaint)
        }
    }

    private fun clearFocusIndicator() {
        showFocusIndicator(false)
    }

    private fun showFocusIndicator(success: Boolean) {
        touchFocusRect?.let {
            // The paint stays white while a focus is pending. Any other colour means a result is
            // already shown, so a second result hides the frame instead of recolouring it.
            if (focusPaint.color != Color.WHITE) {
                // indicator already shows a result: hide it
                focusPaint.alpha = 0
                invalidate()
            } else {
                focusPaint.color = ContextCompat.getColor(context, if (success) android.R.color.holo_green_light else android.R.color.holo_red_light)
                invalidate()
                // The green or red result stays visible for 1000 ms before it is hidden.
                postDelayed({
                    hideFocusFrame()
                }, 1000)
            }
        }
    }

    private fun hideFocusFrame() {
        if (focusPaint.color != Color.WHITE) {
            // Clear previous drawings
            focusPaint.alpha = 0
            invalidate()
        }
    }

    val previewBuffer: FrameHandlerRegistry
        get() = frameDispatcher

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The detector exists only while pinch zoom is enabled. It is recreated only if it was
        // dropped earlier.
        if (!scaleGestureEnabled.get()) {
            scaleGestureDetector = null
        } else if (scaleGestureDetector == null) {
            val listener: ScaleGestureDetector.OnScaleGestureListener = PinchZoomListener(this)
            scaleGestureDetector = ScaleGestureDetector(context, listener)
        }
    }

    override fun onAutoFocus(success: Boolean, camera: Camera) {
        logger.logMethod()
        this.post {
            // Clearing focus indicator only if we are in cancellable auto-focus
            if (this.focusInProgress) {
                this.showFocusIndicator(success)
                this.handler.removeCallbacks(this.autoFocusRunnable)
                this.focusInProgress = false

                super.onAutoFocus(success, camera)
            }
            // A time of 0 makes the 3000 ms throttle pass on the next tap, so a failed focus can
            // be retried immediately.
            this.lastAutoFocusTime = if (success) System.currentTimeMillis() else 0
            autofocusCallback.onAutoFocusCompleted()
        }
    }

    override fun onDetachedFromWindow() {
        logger.logMethod()
        super.onDetachedFromWindow()
        // The frame executor is shut down here. Frames that arrive after detach are not processed
        // by it.
        frameDispatcher.executor.shutdown()
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // Any multi-touch gesture cancels a pending tap focus before it is passed to pinch zoom,
        // so the zoom and the focus do not compete.
        return if (scaleGestureEnabled.get() && motionEvent.pointerCount > 1) {
            cancelAutoFocus()
            scaleGestureDetector?.onTouchEvent(motionEvent)
            true
        } else {

            val x = motionEvent.x
            val y = motionEvent.y

            // An action of 0 is a single-finger down press. Only that event starts tap focus.
            if (motionEvent.action == 0 && canAutoFocus() && autoFocusOnTouch && motionEvent.pointerCount == 1) {
                focusPaint.color = resources.getColor(android.R.color.white)

                // The focus square is 150 px on each side, centred on the touch point. For
                // example, a tap at (200, 300) gives the square (125, 225)–(275, 375).
                val de = 75f
                touchFocusRect = Rect((x - de).toInt(), (y - de).toInt(), (x + de).toInt(), (y + de).toInt())
                invalidate()
                scheduleAutoFocus()
                true
            } else {
                super.onTouchEvent(motionEvent)
            }
        }
    }

    override fun onCameraOpened(camera: Camera) {
        logger.logMethod()

        super.onCameraOpened(camera)
        this.camera = camera
        this.post {
            notifyCameraOpened()
        }
    }

    private fun notifyCameraOpened() {
        val c = this.cameraOpenCallback
        c.onCameraOpened()
    }

    override fun onCameraStopped() {
        logger.logMethod()
        removeCallbacks(autoFocusRunnable)
        super.onCameraStopped()
        this.isResumed = false
        // This runs under the dispatcher lock so that frame delivery does not race with removing
        // the preview callback.
        synchronized(this.frameDispatcher) { this.frameDispatcher.previewController.setPreviewCallback(null) }
    }

    override fun onCameraStarted() {
        logger.logMethod()
        super.onCameraStarted()
        isResumed = true
    }


    override fun onCameraReady() {
        logger.logMethod()
        // The ready task is posted only after onCameraStarted and once parameters exist. An
        // earlier call is dropped.
        if (isResumed && cameraParameters != null) {
            mainHandler.post(CameraReadyTask(this))
        }
    }

    override fun canAutoFocus(): Boolean {
        logger.logMethod()
        return super.canAutoFocus() && !focusInProgress
    }


    override fun configureCameraParameters() {
        logger.logMethod()
        if (isResumed) {
            // Focus state from the previous session is reset, so that areas falls back to its
            // default centred region.
            focusPoints = emptyList()
            touchFocusRect = null
            focusInProgress = false

            val cameraParameters = cameraParameters
            if (cameraParameters != null) {
                try {
                    val pictureSize = cameraHost.choosePictureSize(null, cameraParameters)

                    cameraParameters.setPictureSize(pictureSize.width, pictureSize.height)

                    cameraParameters.pictureFormat = ImageFormat.JPEG
                    cameraParameters.jpegQuality = 100

                    val sceneModes = cameraParameters.supportedSceneModes

                    // The text scene mode is used only when the device lists it.
                    if (sceneModes != null && sceneModes.contains("text")) {
                        cameraParameters.sceneMode = "text"
                    }

                    if (cameraParameters.maxNumFocusAreas > 0) {
                        cameraParameters.focusAreas = areas
                    }

                    if (cameraParameters.maxNumMeteringAreas > 0) {
                        cameraParameters.meteringAreas = areas
                    }

                    // -1 means no normalised zoom was requested. The level scales maxZoom: 0.5
                    // with a maxZoom of 30 gives index 15.
                    if (opticalZoomLevel != -1f && camera != null) {
                        val parameters = cameraParameters
                        val old = parameters.zoom
                        val new = (parameters.maxZoom * opticalZoomLevel).toInt()
                        if (new != old && parameters.isZoomSupported) {
                            if (parameters.isSmoothZoomSupported) {
                                camera!!.startSmoothZoom(new)
                            } else {
                                parameters.zoom = new
                            }
                        }
                    }

                    // Zoom must be applied before the parameters are pushed below, or a non-smooth
                    // zoom change would be lost.
                    applyZoomFromParameters(cameraParameters)

                    setCameraParametersSync(cameraParameters)
                    // The frame size and overlay layout follow the negotiated preview size. The
                    // overlay is laid out on the view's queue so that measured sizes are
                    // available.
                    previewSize?.let {
                        this.frameDispatcher.setFrameSize(it.width, it.height)
                        this.post {
                            this.centerPreviewOverlay(it)
                        }
                    }

                } catch (e: CameraParametersException) {
                    logger.logException(e)
                }
                super.configureCameraParameters()
            }
            // Continuous focus is switched on 1000 ms after configuration, unless it is cancelled
            // first.
            this.postDelayed(autoFocusRunnable, 1000)
        }
    }

    fun captureImage(pictureCallback: PictureCallback2) {
        logger.logMethod()

        (cameraHost as PreviewCameraHost).removePictureCallback(pictureCallback)
    }

    fun setCaptureCallback(captureCallback: CaptureCallback) {
        logger.logMethod()
        (cameraHost as PreviewCameraHost).setShutterCallback { captureCallback.onImageCaptured() }
    }

    fun setCameraModule(value: CameraModule) {
        (cameraHost as PreviewCameraHost).setCameraFacing(value);

    }

    fun setAutofocusCallback(value: AutoFocusCallback?) {
        logger.logMethod()

        this.autofocusCallback = value ?: AutoFocusCallback.noOp()
    }

    fun setShutterSound(enabled: Boolean) {
        logger.logMethod()
        getHandler()?.post {
            val cameraInfo = Camera.CameraInfo()
            // Only the info for camera 0 is read to decide whether the shutter sound can be
            // disabled.
            Camera.getCameraInfo(0, cameraInfo)
            val camera = camera

            // Dont do anything if camera doesn't support disabling of shutter sound
            if (camera != null && cameraInfo.canDisableShutterSound) {

                try {
                    camera.enableShutterSound(enabled)
                } catch (e: RuntimeException) {
                    Log.e("CameraView", "Could not work with camera?", e)
                }
            }
        }
    }

    fun triggerShutter() {
        logger.logMethod()
        if (isResumed) {
            mainHandler.post(ShutterTask(this))
        }
    }

    @Synchronized
    fun runCameraTransaction(xact: CameraTransaction) {
        logger.logMethod()
        mainHandler.post(CameraTransactionTask(this, xact))
    }

    fun setAutoFocusOnTouch(enabled: Boolean) {
        this.autoFocusOnTouch = enabled
    }

    fun setScaleGestureEnabled(enabled: Boolean) {
        scaleGestureEnabled.set(enabled)
        if (!scaleGestureEnabled.get()) {
            scaleGestureDetector = null
        } else if (scaleGestureDetector == null) {
            scaleGestureDetector = ScaleGestureDetector(context, PinchZoomListener(this))
        }
    }


    /**
     * These are focus and metering areas in camera coordinates, from -1000 to 1000 on each axis. A
     * tap rectangle takes priority, then focusPoints, then a fixed central region. All use the
     * maximum weight of 1000.
     */
    private val areas: List<Camera.Area>
        get() {
            val rect: Rect
            val touchFocusRect = this.touchFocusRect
            if (touchFocusRect != null) {
                // Pixel edges are normalised by the view size. For example, left 250 in a 1000 px
                // wide view gives 0.25, which maps to -500.
                val l = toFocusCoordinate(touchFocusRect.left.toFloat() / this.getWidth())
                val t = toFocusCoordinate(touchFocusRect.top.toFloat() / this.getHeight())
                val r = toFocusCoordinate(touchFocusRect.right.toFloat() / this.getWidth())
                val b = toFocusCoordinate(touchFocusRect.bottom.toFloat() / this.getHeight())
                rect = Rect(l, t, r, b)
            } else if (this.focusPoints.isNotEmpty()) {
                // The bounding box starts inverted, so the first point always replaces it. Points
                // are taken to be normalised to [0, 1].
                var fl = 1.0f
                var ft = 1.0f
                var fr = 0.0f
                var fb = 0.0f

                for (point in this.focusPoints) {
                    fl = java.lang.Math.min(point.x, fl)
                    fr = java.lang.Math.max(point.x, fr)
                    ft = java.lang.Math.min(point.y, ft)
                    fb = java.lang.Math.max(point.y, fb)
                }

                // The horizontal extent is a band 0.075 wide on either side of fcx. The vertical
                // extent comes from the points' own top and bottom.
                val fcx = (fr - fl) / 2
                val fsz = 0.075f
                val l = toFocusCoordinate(fcx - fsz)
                val t = toFocusCoordinate(ft)
                val r = toFocusCoordinate(fcx + fsz)
                val b = toFocusCoordinate(fb)
                rect = Rect(l, t, r, b)
            } else {
                // With no tap and no points, the area is the central 150 × 150 region of the
                // camera's 2000 × 2000 range.
                rect = Rect(-75, -75, 75, 75)
            }
            val area = Camera.Area(rect, 1000)
            val areas: MutableList<Camera.Area> = ArrayList()
            areas.add(area)
            return areas
        }

    @Deprecated("Use setNormalizedZoomValue instead.")
    fun setOpticalZoomLevel(level: Float) {
        this.opticalZoomLevel = level

        getHandler()?.post {
            val camera = camera
            if (camera != null) {
                try {
                    val p = camera.parameters
                    val old = p.zoom
                    val new = (p.maxZoom * opticalZoomLevel).toInt()
                    if (new != old) {
                        val action = createDelayedAction(new)
                        action.callback = Runnable {
                            syncParametersFromCamera(camera)
                        }
                        action.execute()
                    }
                } catch (e: RuntimeException) {
                    logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
                }
            }
        }
    }

    fun setOpticalZoomRange(value: ZoomRange) {
        this.zoomRange = value
        // The stored level is clamped into the new range. A level inside the range is left
        // unchanged.
        if (this.opticalZoomLevel < this.zoomRange.minZoomRatio) {
            this.setOpticalZoomLevel(this.zoomRange.minZoomRatio)
        }

        if (this.opticalZoomLevel > this.zoomRange.maxZoomRatio) {
            this.setOpticalZoomLevel(this.zoomRange.maxZoomRatio)
        }
    }

    fun setNormalizedZoomValue(value: Float) {
        setOpticalZoomLevel(value)
    }

    fun setAbsoluteZoomValue(zoom: Float) {
        absoluteZoomValue = zoom

        getHandler()?.post {
            val camera = camera
            if (camera != null) {
                try {
                    val p = camera.parameters
                    val zoomRatios = p.zoomRatios
                    // zoomRatios are in hundredths, with 100 meaning 1x. zoom and maxZoom are
                    // indices into the list.
                    val old = zoomRatios[p.zoom]
                    // Integer division truncates. A largest ratio of 350 gives 3, so values
                    // between 3.0 and 3.5 already count as the maximum.
                    val maxAbsoluteZoom = zoomRatios[p.maxZoom] / 100
                    val minAbsoluteZoom = zoomRatios[0] / 100

                    // This is the requested zoom as a ratio in hundredths. For example, 2.5 gives
                    // 250.
                    val newZoom = absoluteZoomValue * 100
                    val newZoomIndex = findZoomIndex(minAbsoluteZoom, maxAbsoluteZoom, p, zoomRatios, newZoom)

                    if (old == null || newZoomIndex != old) {
                        if (p.isZoomSupported) {

                            if (p.isSmoothZoomSupported) {
                                camera.startSmoothZoom(newZoomIndex)
                            } else {
                                p.zoom = newZoomIndex
                            }

                            val action = createDelayedAction(newZoomIndex)
                            action.callback = Runnable {
                                syncParametersFromCameraAsync(camera)
                            }
                            action.execute()
                        }
                    }
                } catch (e: RuntimeException) {
                    logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
                }
            }
        }
    }

    /**
     * Returns the index of the largest zoom ratio not above [newZoom],
     * or the range ends when the absolute zoom value lies outside them.
     */
    fun findZoomIndex(minAbsoluteZoom: Int, maxAbsoluteZoom: Int, parameters: Camera.Parameters, zoomRatios: List<Int>, newZoom: Float): Int {
        // The bounds compare absoluteZoomValue, not newZoom. Below the minimum the result is index
        // 0, and at or above the maximum it is maxZoom.
        val absoluteZoom = absoluteZoomValue
        var newZoomIndex = 0
        if (absoluteZoom <= minAbsoluteZoom) {
            return 0
        }
        if (absoluteZoom >= maxAbsoluteZoom) {
            return parameters.maxZoom
        }
        // The loop counts the ratios not above newZoom, and the final decrement turns that count
        // into an index. With ratios [100, 150, 200] and newZoom 170, the count is 2 and the
        // result is index 1.
        val zoomRatiosIterator = zoomRatios.iterator()
        while (true) {
            if (!zoomRatiosIterator.hasNext()) {
                newZoomIndex = -1
                break
            }
            if (zoomRatiosIterator.next() > newZoom)
                break
            newZoomIndex++
        }
        newZoomIndex--
        return newZoomIndex
    }

    private fun refitFinderView(previewSize: Camera.Size) {
        val parent = parent
        if (parent != null) {
            val overlay = parent.parent as? ViewGroup
            if (overlay != null && finderViewId != View.NO_ID) {
                var finderView = overlay.findViewById<View>(finderViewId)
                if (finderView == null) {
                    // Not found here: search in the next parent
                    finderView = (overlay.parent as? ViewGroup)?.findViewById<View>(finderViewId) ?: return
                }

                if (finderView is FinderView) {
                    val displayRotation = displayOrientation
                    val width = previewSize.width
                    val height = previewSize.height

                    val returnWidth: Int
                    val returnHeight: Int

                    // With a natural rotation, width is set to the longer side. With rotation 90
                    // or 270 the sides are swapped. For example, a preview of 1920 × 1080 becomes
                    // 1080 × 1920.
                    if (displayRotation == 0 || displayRotation == 180) {
                        returnWidth = if (width >= height) width else height
                        returnHeight = if (width >= height) height else width
                    } else {
                        returnWidth = if (width >= height) height else width
                        returnHeight = if (width >= height) width else height
                    }

                    val core = finderView.finderCoreMath
                    core.setCameraParameters(returnWidth, returnHeight, (cameraHost as PreviewCameraHost).finderFillMode)
                }
            }
        }
    }


    private fun centerPreviewOverlay(previewSize: Camera.Size) {
        refitFinderView(previewSize)

        val container = parent?.parent

        (container as? ViewGroup)?.let {
            it.children.firstOrNull { child -> child is BasePolygonView }?.let {
                val polygonView = it
                val parameters = previewSize
                val rotationValue = this.display?.rotation ?: return
                val fillMode = (this.cameraHost as PreviewCameraHost).finderFillMode

                // Width and height are swapped only when the device is naturally portrait and
                // exactly one of the view and the preview is in portrait orientation.
                val previewSize = if (ScaleTypeTransform.isNaturalPortrait(context, rotationValue) && ((this.measuredWidth < this.measuredHeight) || (parameters.width < parameters.height)) &&
                                ((this.measuredWidth >= this.measuredHeight) || (parameters.width >= parameters.height))) {
                    Size(parameters.height, parameters.width)
                } else {
                    Size(parameters.width, parameters.height)
                }
                val scale = when (fillMode) {
                    FinderFillMode.FIT_IN -> ScaleTypeTransform.getFitScaleWithBufferAspectRatio(this, previewSize)
                    FinderFillMode.FILL_IN -> ScaleTypeTransform.getFillScaleWithBufferAspectRatio(this, previewSize)
                }

                val realScaledWidth: Float = measuredWidth.toFloat() * scale.first
                val realScaledHeight: Float = measuredHeight.toFloat() * scale.second
                val scaledLayoutParams = (polygonView.layoutParams as FrameLayout.LayoutParams)
                // Equal margins centre the polygon view over the scaled preview. For example, a
                // 1080 px view at scale 0.8 gives margins of 108 px on each side.
                scaledLayoutParams.leftMargin = ((measuredWidth - realScaledWidth) / 2f).toInt()
                scaledLayoutParams.rightMargin = ((measuredWidth - realScaledWidth) / 2f).toInt()

                scaledLayoutParams.topMargin = ((measuredHeight - realScaledHeight) / 2f).toInt()
                scaledLayoutParams.bottomMargin = ((measuredHeight - realScaledHeight) / 2f).toInt()
                polygonView.layoutParams = scaledLayoutParams
            }
        }
    }


    fun setCameraOpenCallback(callback: CameraOpenCallback?) {
        logger.logMethod()
        this.cameraOpenCallback = callback ?: CameraOpenCallback.NO_OP
    }


    private fun syncParametersFromCamera(camera: Camera) {
        setCameraParametersSync(camera.parameters)
    }

    private fun syncParametersFromCameraAsync(camera: Camera) {
        setCameraParametersSync(camera.parameters)
    }

    private fun forwardPictureBytes(bytes: ByteArray) {
        deliverPictureBytes(bytes);
    }

    private fun applyZoomFromParameters(parameters: Camera.Parameters) {
        // -1 means no absolute zoom was requested, so the parameters are left as they are.
        if (absoluteZoomValue == -1.0f) return
        val cam = camera ?: return
        try {
            val zoomRatios = parameters.zoomRatios
            val old = zoomRatios[parameters.zoom]
            val maxAbsoluteZoom = zoomRatios[parameters.maxZoom] / 100
            val minAbsoluteZoom = zoomRatios[0] / 100

            val newZoom = absoluteZoomValue * 100
            val newZoomIndex = findZoomIndex(minAbsoluteZoom, maxAbsoluteZoom, parameters, zoomRatios, newZoom)

            if (old == null || newZoomIndex != old) {
                if (parameters.isZoomSupported) {
                    if (parameters.isSmoothZoomSupported) {
                        cam.startSmoothZoom(newZoomIndex)
                    } else {
                        parameters.zoom = newZoomIndex
                    }
                }
            }
        } catch (e: RuntimeException) {
            logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
        }
    }

    private fun applyParameters(presentParameters: Camera.Parameters) {
        setCameraParametersSync(presentParameters)
    }

    private fun applyPreviewCallback(cameraPreviewCallback: Camera.PreviewCallback) {
        setPreviewCallbackSync(cameraPreviewCallback)
    }

    private fun computeFinderRectInParent(previewWidth: Int, previewHeight: Int, mode: FinderFillMode): RectF? {
        // The result is null when the view is not nested two levels deep, when no finder id is
        // set, or when the finder is missing or not visible.
        if (this.parent == null || this.parent.parent == null) {
            return null
        }

        val parentOverlay = this.parent.parent as? ViewGroup ?: return null
        if (finderViewId == View.NO_ID) {
            return null
        }

        var finderOverlay = parentOverlay.findViewById<View>(finderViewId) ?: return null

        if (finderOverlay.visibility != View.VISIBLE) {
            return null
        }

        val parentWidth = parentOverlay.measuredWidth
        val parentHeight = parentOverlay.measuredHeight
        var rect = Rect()
        finderOverlay.getDrawingRect(rect)
        parentOverlay.offsetDescendantRectToMyCoords(finderOverlay, rect)


        var left = finderOverlay.paddingLeft
        var top = finderOverlay.paddingTop
        var right = finderOverlay.paddingRight
        var bottom = finderOverlay.paddingBottom
        // The overlay's own paddings replace the view paddings, so the rectangle is the inner
        // finder hole.
        if (finderOverlay is FinderOverlayView) {
            left = finderOverlay.overlayLeftPadding
            right = finderOverlay.overlayRightPadding

            top = finderOverlay.overlayTopPadding
            bottom = finderOverlay.overlayBottomPadding
        }

        rect = Rect(rect.left + left, rect.top + top, rect.right - right, rect.bottom - bottom)

        val ydiff = parentHeight / previewHeight.toDouble()
        val xdiff = parentWidth / previewWidth.toDouble()

        val heightScaled: Int
        val widthScaled: Int
        // FILL_IN scales to cover the parent and crops the overflow. FIT_IN scales to fit inside
        // it. The rule picks the axis that is matched exactly.
        if (if (mode == FinderFillMode.FILL_IN) ydiff <= xdiff else ydiff > xdiff) {
            heightScaled = (previewHeight * xdiff).toInt()
            widthScaled = parentWidth
        } else {
            widthScaled = (previewWidth * ydiff).toInt()
            heightScaled = parentHeight
        }

        // This is half the overflow that is cropped or letterboxed. The finder edges are shifted
        // by it before they are normalised to [0, 1].
        val shiftW = (widthScaled - parentWidth) / 2
        val shiftH = (heightScaled - parentHeight) / 2

        return RectF(
                ((rect.left + shiftW) / widthScaled.toFloat()).coerceIn(0f, 1f),
                ((rect.top + shiftH) / heightScaled.toFloat()).coerceIn(0f, 1f),
                ((rect.right + shiftW) / widthScaled.toFloat()).coerceIn(0f, 1f),
                ((rect.bottom + shiftH) / heightScaled.toFloat()).coerceIn(0f, 1f)
        )
    }

    fun setFinderViewId(finderViewId: Int) {
        this.finderViewId = finderViewId
    }

    companion object PreviewViewCompanion {
        fun toFocusCoordinate(f: Float): Int {
            // map [0, 1] to the camera area range [-1000, 1000]
            val offsetPos = (f * 1000 * 2 + -1000).roundToInt()
            val maxPos = 1000
            val minPos = -1000

            val result: Int
            if (offsetPos > maxPos) {
                result = maxPos
            } else {
                result = offsetPos
            }

            return if (result < minPos) {
                minPos
            } else {
                result
            }
        }
    }

    private fun computeSurfaceRect(width: Int, height: Int, mode: FinderFillMode): RectF {

        // In FIT_IN the whole frame is visible, so the surface is the full unit rectangle.
        if (mode == FinderFillMode.FIT_IN) {
            return RectF(0f, 0f, 1f, 1f)
        }


        val heightScaled: Int
        val widthScaled: Int
        val parentRect = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())


        val ydiff = parentRect.height() / height.toDouble()
        val xdiff = parentRect.width() / width.toDouble()

        // The frame is scaled to cover the view. For example, a 400 × 300 frame in a 1000 × 1000
        // view gives ydiff 3.33 and xdiff 2.5, so the width becomes 1333 and shiftW is 166. The
        // visible part is then from 0.125 to 0.875 horizontally.
        if (ydiff > xdiff) {
            widthScaled = (width * ydiff).toInt()
            heightScaled = parentRect.height().toInt()
        } else {
            heightScaled = (height * xdiff).toInt()
            widthScaled = parentRect.width().toInt()
        }

        val shiftW = (widthScaled - parentRect.width().toInt()) / 2
        val shiftH = (heightScaled - parentRect.height().toInt()) / 2

        return RectF(
                (shiftW / widthScaled.toFloat()).coerceIn(0f, 1f),
                (shiftH / heightScaled.toFloat()).coerceIn(0f, 1f),
                ((widthScaled - shiftW) / widthScaled.toFloat()).coerceIn(0f, 1f),
                ((heightScaled - shiftH) / heightScaled.toFloat()).coerceIn(0f, 1f))
    }


}
