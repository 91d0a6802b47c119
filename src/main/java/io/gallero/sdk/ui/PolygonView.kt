/*
 * Draws a detected document outline as a closed quadrilateral, plus an auto-snap progress stroke
 * that grows along that outline. Detection results arrive through documentScannerResultHandler,
 * are posted to the UI thread and reach updatePolygon, which picks normal or OK paints, stores the
 * polygon (mirrored for an unmirrored front-camera frame) and sets eight spring-animated
 * coordinate targets. The springs only write the coordinates array; an endlessly repeating idle
 * animator, running while the view is attached, rebuilds the paths from that array and invalidates
 * on each animation frame. Auto-snap callbacks drive two chained progress animators, and while the
 * finishing one runs, new detections are ignored.
 */
package io.gallero.sdk.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposePathEffect
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.animation.doOnEnd
import androidx.dynamicanimation.animation.SpringAnimation
import camera.preview.CameraModule
import camera.preview.FrameHandler
import io.gallero.common.Result
import io.gallero.common.onSuccess
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.util.isDefault
import io.gallero.sdk.util.view.PolygonViewHelper
import io.gallero.sdk.ui.base.R
import snapping.AutoSnappingListener

open class PolygonView : View, BasePolygonView, AutoSnappingListener {

    /**
     * True when the normal fill color is non-zero; it turns on filling for non-OK results and
     * suppresses the normal stroke shadow.
     */
    private var hasFill = false
    /**
     * Set only by updatePolygon for a valid four-point polygon; it gates all drawing in onDraw,
     * and while it is false the next valid polygon jumps into place instead of springing from the
     * old one.
     */
    private var polygonVisible = false
    private var hasFillOK = false
    /**
     * True from the end of the first auto-snap animator until resetAutoSnapAsync runs; while it is
     * set, onPreviewFrame drops detection results.
     */
    private var autoSnapFinalizing: Boolean = false
    /**
     * Assigned in updatePolygon before polygonVisible can become true, so onDraw never reads them
     * uninitialized.
     */
    private lateinit var currentStrokePaint: Paint
    private lateinit var currentFillPaint: Paint

    /** Whether the analyzed frame is already mirrored **/
    private var mirrored = false
    /**
     * Kept so the fill setters can reapply the shadow rule after hasFill or hasFillOK changes.
     */
    private var drawShadows: Boolean = false
    /**
     * The fill flag that matches the last detection status; onDraw fills only when it is set.
     */
    private var fillActive: Boolean = false

    /** Current animation Progress  **/
    private var animationProgress: Int = 0

    /** Current polygon, in normalized coordinates  **/
    protected var polygon: List<PointF> = emptyList()

        set(value) {
            // Save in preview coordinates.
            field = if ((cameraSide === CameraModule.FRONT) && !mirrored) {
                // need to mirror the points so they match the preview image.
                value.map { p ->
                    sourcePoints[0] = p.x
                    sourcePoints[1] = p.y
                    // The mirror matrix maps x to 1 - x and keeps y, so a point (0.2, 0.7) becomes
                    // (0.8, 0.7); the shared arrays avoid allocating for each point.
                    mirrorMatrix.mapPoints(mappedPoints, sourcePoints)
                    PointF(mappedPoints[0], mappedPoints[1])
                }
            } else {
                // Back-camera frames, and frames the analyzer already mirrored, are stored as
                // given.
                value
            }
        }

    fun setStrokeWidth(width: Int) {
        this.strokePaint.strokeWidth = width.toFloat()
        this.strokePaintOK.strokeWidth = width.toFloat()
        this.postInvalidate()
    }

    fun setDrawShadows(value: Boolean) {
        drawShadows = value
        updateShadows(value)
        this.postInvalidate()
    }

    /**
     * Only the value 0 counts as no fill. The alpha is cut to 20 percent, so 0xFF00C853 gets alpha
     * 51 while red, green and blue stay the same. Shadows are recomputed here because they depend
     * on hasFill.
     */
    fun setFillColor(color: Int) {
        hasFill = color != 0
        this.fillPaint.color = Color.argb(
            ((color shr 24 and 0xFF) * 0.2).toInt(),
            color shr 16 and 0xFF, color shr 8 and 0xFF, color and 0xFF
        )
        updateShadows(drawShadows)
        this.postInvalidate()
    }

    fun setFillColorOK(color: Int) {
        hasFillOK = color != 0
        this.fillPaintOK.color = Color.argb(
            ((color shr 24 and 0xFF) * 0.2).toInt(),
            color shr 16 and 0xFF, color shr 8 and 0xFF, color and 0xFF
        )
        updateShadows(drawShadows)
        this.postInvalidate()
    }

    fun setStrokeColor(color: Int) {
        this.strokePaint.color = color
        this.postInvalidate()
    }

    fun setStrokeColorOK(color: Int) {
        this.strokePaintOK.color = color
        this.postInvalidate()
    }

    /**
     * One CornerPathEffect goes to every paint and is also kept in cornerEffect, because
     * updateProgressPath replaces the progress paint's effect with a dash composed on top of
     * cornerEffect.
     */
    fun setCornerRadius(radius: Int) {
        val corner =  CornerPathEffect(radius.toFloat())
        this.strokePaintOK.pathEffect = corner
        this.fillPaintOK.pathEffect = corner
        this.fillPaint.pathEffect = corner
        this.strokePaint.pathEffect = corner
        this.cornerEffect = corner
        this.autoSnapProgressPaint.pathEffect = corner
        this.postInvalidate()
    }

    fun setAutoSnappingProgressStrokeWidth(strokeWidth: Int) {
        autoSnapProgressPaint.strokeWidth = strokeWidth.toFloat()
        this.postInvalidate()
    }

    fun setAutoSnappingProgressStrokeColor(strokeColor: Int) {
        autoSnapProgressPaint.color = strokeColor
        this.postInvalidate()
    }

    /**
     * Four corners as x,y pairs, starting as the unit square. Spring animations write each slot
     * through PolygonCoordinateProperty, and updateProgressPath reads the slots to build the
     * paths; the field is internal so that property can reach it.
     */
    internal val coordinates = FloatArray(8) { floatArrayOf(0f,0f,1f,0f,1f,1f,0f,1f)[it] }
    /**
     * Where each spring is heading; updatePolygon overwrites it through polygonToPoints before
     * calling animateToFinalPosition.
     */
    private val targetCoordinates = FloatArray(8) { floatArrayOf(0f,0f,1f,0f,1f,1f,0f,1f)[it] }

    /**
     * The normal paints are used for non-OK detection results, and the OK paints below are used
     * when the status is OK.
     */
    private val strokePaint = Paint()
    private val fillPaint = Paint()
    private val strokePaintOK = Paint()
    private val fillPaintOK = Paint()
    private val autoSnapProgressPaint: Paint = Paint()
    private var cornerEffect: CornerPathEffect = CornerPathEffect(0f)
    private val polygonPath = Path()
    private val progressPath = Path()
    private val polygonHelper = PolygonViewHelper()

    /**
     * Written by onPreviewFrame together with mirrored; the polygon setter reads both to decide
     * whether to mirror.
     */
    private var cameraSide: CameraModule = CameraModule.BACK

    @Suppress("ConvertSecondaryConstructorToPrimary")
    constructor(context: Context) : super(context) {
        // The class has no primary constructor, so all property initializers run before this body
        // and initStyle may use fields declared further down.
        initStyle(context, null)
    }

    @Suppress("ConvertSecondaryConstructorToPrimary")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initStyle(context, attrs)
    }

    // Mirroring matrix for front-camera "selfie mode"
    private val mirrorMatrix: Matrix = Matrix().apply { setScale(-1f, 1f, 0.5f, 0.5f) }

    // re-usable arrays so we do not have to do allocations on every polygon update
    private val mappedPoints: FloatArray = FloatArray(2)
    private val sourcePoints: FloatArray = FloatArray(2)

    /**
     * Sets code defaults from dimension resources first, then overrides them from XML attributes
     * when attrs is given.
     */
    private fun initStyle(context: Context, attrs: AttributeSet?) {
        val radius = CornerPathEffect(resources.getDimension(R.dimen.polygon_corner_radius))
        cornerEffect = CornerPathEffect(resources.getDimension(R.dimen.polygon_corner_radius))

        this.strokePaint.run {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.polygon_stroke_width)
            isAntiAlias = true
            pathEffect = radius
            strokeCap = Paint.Cap.SQUARE
        }

        this.fillPaint.run {
            color = Color.GREEN
            style = Paint.Style.FILL
        }

        this.strokePaintOK.run {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.polygon_stroke_width)
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
            pathEffect = radius
        }

        this.fillPaintOK.run {
            color = Color.GREEN
            style = Paint.Style.FILL
            pathEffect = radius
        }

        autoSnapProgressPaint.run {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.auto_snap_progress_stroke_width)
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
        }

        // Runs the setter while cameraSide is still BACK, so the empty list is stored unmirrored.
        polygon = emptyList()

        if (attrs != null) {
            attrs.let {
                with(context.obtainStyledAttributes(it, R.styleable.PolygonView)) {
                    try {
                        // XML colors are used as given, without the 20 percent alpha scaling that
                        // the setters apply; a transparent fill attribute leaves hasFill false.
                        this@PolygonView.fillPaint.color =
                            getColor(R.styleable.PolygonView_polygonViewFillColor, Color.TRANSPARENT).also {
                                hasFill = it != Color.TRANSPARENT
                            }
                        this@PolygonView.strokePaint.color = getColor(R.styleable.PolygonView_polygonViewStrokeColor, Color.WHITE)
                        // OK colors default to the normal colors just read, so leaving out the OK
                        // attributes makes both states look alike.
                        this@PolygonView.fillPaintOK.color = getColor(
                            R.styleable.PolygonView_polygonViewFillColorOK,
                            this@PolygonView.fillPaint.color
                        ).also {
                            hasFillOK = it != Color.TRANSPARENT
                        }
                        this@PolygonView.strokePaintOK.color = getColor(
                            R.styleable.PolygonView_polygonViewStrokeColorOK,
                            this@PolygonView.strokePaint.color
                        )

                        // The same effect instance goes to every paint and into cornerEffect,
                        // which updateProgressPath later composes with its dash.
                        cornerEffect = CornerPathEffect(
                            getDimension(
                                R.styleable.PolygonView_polygonViewCornerRadius,
                                this@PolygonView.resources.getDimension(R.dimen.polygon_corner_radius)
                            )
                        )
                        this@PolygonView.strokePaintOK.pathEffect = cornerEffect
                        this@PolygonView.fillPaintOK.pathEffect = cornerEffect
                        this@PolygonView.fillPaint.pathEffect = cornerEffect
                        this@PolygonView.strokePaint.pathEffect = cornerEffect
                        this@PolygonView.autoSnapProgressPaint.pathEffect = cornerEffect

                        val strokeWidth = getDimension(
                            R.styleable.PolygonView_polygonViewStrokeWidth,
                            this@PolygonView.resources.getDimension(R.dimen.polygon_stroke_width)
                        )
                        val progressStrokeWidth = getDimension(
                            R.styleable.PolygonView_polygonViewAutoSnapProgressStrokeWidth,
                            this@PolygonView.resources.getDimension(R.dimen.auto_snap_progress_stroke_width)
                        )
                        val progressColor = getColor(
                            R.styleable.PolygonView_polygonViewAutoSnapProgressStrokeColor,
                            this@PolygonView.autoSnapProgressPaint.color
                        )

                        autoSnapProgressPaint.strokeWidth = progressStrokeWidth
                        autoSnapProgressPaint.color = progressColor
                        strokePaint.strokeWidth = strokeWidth
                        strokePaintOK.strokeWidth = strokeWidth

                        // Called after the fill flags are known, because a stroke shadow is set
                        // only when the matching fill is absent.
                        drawShadows = getBoolean(R.styleable.PolygonView_polygonViewDrawShadows, false)
                        updateShadows(drawShadows)
                    } finally {
                        // The TypedArray is recycled even if reading an attribute throws.
                        recycle()
                    }
                }
            }
        }
    }

    /**
     * One SpringAnimation for each of the eight coordinate slots, all with the same stiffness and
     * damping; a damping ratio below 1 lets a corner overshoot slightly before it settles. Their
     * updates write coordinates without invalidating, so redraws depend on idleAnimator.
     */
    var animators: List<SpringAnimation> =
        coordinates.mapIndexed { index, _ ->
            SpringAnimation(this, PolygonCoordinateProperty(index), targetCoordinates[index]).apply {
                spring.apply {
                    setStiffness(DEFAULT_STIFFNESS)
                    setDampingRatio(DEFAULT_DAMPING)
                }
            }
        }

    /**
     * Serves as a per-frame tick: its value is ignored, it repeats forever in one-second cycles,
     * and each update rebuilds the paths from the current coordinates and the stored progress.
     * Nothing is redrawn while the view is not VISIBLE.
     */
    private val idleAnimator = ValueAnimator.ofInt(IDLE_MAX_VALUE).apply {
        duration = DURATION_IDLE
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            if (visibility == VISIBLE) {
                updateProgressPath(coordinates, animationProgress)
                this@PolygonView.invalidate()
            }
        }
    }

    /**
     * Disabling stops both progress animators, and both update listeners also check this flag, so
     * the stroke stops growing at once.
     */
    var autoSnapProgressEnabled: Boolean = true
        set(value) {
            if (!value) {
                // Cancelling fires the animator's end listener while this field is still true,
                // which can start the finalize animator; the next line stops it again, and its own
                // end listener then posts a reset.
                autoSnappingState.cancel()
                autoSnappingFinalizeState.cancel()
            }
            field = value
        }

    /**
     * Runs from 0 to 900 over the duration passed to onAutoSnappingIn; storing the value in
     * animationProgress lets idle ticks keep drawing the same progress between updates.
     */
    private val autoSnappingState = ValueAnimator.ofInt(AUTO_SNAP_MAX_VALUE)
        .apply {
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                if (visibility == VISIBLE && autoSnapProgressEnabled) {
                    animationProgress = it.animatedValue as Int
                    updateProgressPath(coordinates, it.animatedValue as Int)
                }
            }
            // When it ends, including by cancel, it hands over to the finalize animator unless
            // that one is already running or progress is disabled, and marks finalizing so that
            // new detections are ignored.
            doOnEnd {
                if (!autoSnappingFinalizeState.isRunning && autoSnapProgressEnabled) {
                    autoSnapFinalizing = true
                    autoSnappingFinalizeState.start()
                }
            }
        }

    /**
     * Continues from 900 to 1000 over three seconds with deceleration, closing the last tenth of
     * the outline; ending or being cancelled triggers a reset.
     */
    private val autoSnappingFinalizeState =
        ValueAnimator.ofInt(AUTO_SNAP_MAX_VALUE, IDLE_MAX_VALUE).apply {
            interpolator = DecelerateInterpolator()
            duration = AUTO_SNAP_FINALIZE_DURATION
            addUpdateListener {
                if (visibility == VISIBLE && autoSnapProgressEnabled) {
                    animationProgress = it.animatedValue as Int
                    updateProgressPath(coordinates, it.animatedValue as Int)
                }
            }
            doOnEnd {
                resetAutoSnapAsync()
            }
        }

    /**
     * Failed results are ignored, and so is every result while finalizing. Camera side and
     * mirroring are recorded before post, and the polygon update itself runs later on the UI
     * thread.
     */
    private fun onPreviewFrame(result: Result<DocumentDetectionResult>, preview: FrameHandler.Frame): Boolean {
        result.onSuccess { dr ->
            if (!autoSnapFinalizing) {
                cameraSide = preview.cameraModule
                mirrored = preview.analyzerFrameMirrored

                post { onDetectionUpdated(dr, preview) }
            }
        }
        return false
    }

    /**
     * Starts the first progress animator so that it reaches 900 of 1000 after ms milliseconds;
     * with ms = 2000, 90 percent of the outline is drawn at the two-second mark. Calls that arrive
     * while either animator runs, or while progress is disabled, are dropped.
     */
    override fun onAutoSnappingIn(ms: Long) {
        post {
            if (!autoSnappingState.isRunning && !autoSnappingFinalizeState.isRunning && autoSnapProgressEnabled) {
                autoSnappingState.duration = ms
                autoSnappingState.start()
            }
        }
    }

    override fun onAutoSnappingCanceled() = resetAutoSnapAsync()

    override fun onAutoSnappingFinished() = resetAutoSnapAsync()

    /**
     * Posted so it runs on the UI thread like the animators. It clears the finalizing flag first
     * so detections resume, then cancels both animators and zeroes progress; the cancellations can
     * fire end listeners that start and then stop the finalize animator, which posts one more
     * reset that leaves everything cleared.
     */
    private fun resetAutoSnapAsync() {
        post {
            autoSnapFinalizing = false
            autoSnappingState.cancel()
            autoSnappingFinalizeState.cancel()
            animationProgress = 0
            this.invalidate()
        }
    }

    var documentScannerResultHandler = DocumentScannerFrameHandler.ResultHandler { result, previewFrame ->
        onPreviewFrame(result, previewFrame)
    }

    /**
     * The idle tick runs only while the view is attached, so springs and progress are repainted
     * only then.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        idleAnimator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        idleAnimator.cancel()
    }

    /**
     * Fill goes under the stroke and the progress stroke on top; progressPath is empty when
     * progress is 0, so nothing extra is drawn.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        /* Draw quadrilateral if it is detected */
        if (polygonVisible) {
            if (fillActive) {
                canvas.drawPath(polygonPath, currentFillPaint)
            }
            canvas.drawPath(polygonPath, currentStrokePaint)
            canvas.drawPath(progressPath, autoSnapProgressPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The helper gets the full view bounds on each resize; coordinates already computed stay
        // as they are until the next detection.
        polygonHelper.setLayout(0, 0, w, h)
    }

    private fun onDetectionUpdated(result: DocumentDetectionResult, preview: FrameHandler.Frame) {

        updatePolygon(result.status, preview.frameOrientation, result.pointsNormalized)
    }

    /**
     * Called when a new detection result arrives.
     * @param detectionStatus the document detection status
     * @param frameOrientation the orientation of the frame
     * @param polygon the polygon
     */
    fun updatePolygon(
        detectionStatus: DocumentDetectionStatus,
        frameOrientation: Int,
        polygon: List<PointF>
    ) {
        // Paints and the fill flag follow the status even when the polygon ends up hidden.
        currentFillPaint = if (detectionStatus == DocumentDetectionStatus.OK) fillPaintOK else fillPaint
        currentStrokePaint = if (detectionStatus == DocumentDetectionStatus.OK) strokePaintOK else strokePaint
        fillActive = if (detectionStatus == DocumentDetectionStatus.OK) hasFillOK else hasFill
        // The setter may mirror the points, so the later steps read this.polygon rather than the
        // parameter.
        this.polygon = polygon // internally saves the points

        // Anything other than four points, or a polygon that isDefault accepts, hides the outline.
        if (polygon.size == 4 && !polygon.isDefault()) {
            if (!polygonVisible) {
                // Seeds the current coordinates with the new polygon so the springs start at rest
                // there.
                polygonHelper.polygonToPoints(this.polygon, coordinates)
                // jump to the new polygon instead of animating from the last one
            }
            polygonVisible = true
            polygonHelper.polygonToPoints(this.polygon, targetCoordinates)
            // animateToFinalPosition retargets a running spring or starts an idle one, so rapid
            // updates bend the motion instead of restarting it.
            animators.forEachIndexed { index, anim -> anim.animateToFinalPosition(targetCoordinates[index]) }
        } else {
            polygonVisible = false
        }
    }

    /**
     * A stroke gets the black shadow of radius 35 only when shadows are enabled, the device runs
     * API 26 or newer, and that state has no fill; otherwise any shadow is cleared.
     */
    private fun updateShadows(enable: Boolean) {
        val isO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        if (!hasFill && enable && isO) {
            this.strokePaint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        } else {
            this.strokePaint.clearShadowLayer()
        }

        if (!hasFillOK && enable && isO) {
            this.strokePaintOK.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        } else {
            this.strokePaintOK.clearShadowLayer()
        }
    }

    /**
     * Rebuilds the closed quadrilateral from the eight floats, then makes the progress stroke a
     * dash that covers progress/1000 of the outline length, starting at the first corner.
     */
    private fun updateProgressPath(coordinates: FloatArray, progress: Int) {
        polygonPath.rewind()
        polygonPath.moveTo(coordinates[0], coordinates[1])

        for (index in 2 until coordinates.size step 2) {
            polygonPath.lineTo(coordinates[index], coordinates[index + 1])
        }
        polygonPath.close()

        // Length of the closed contour including the closing edge, such as 600 for a 100 by 200
        // rectangle.
        val length = PathMeasure(polygonPath, false).length
        val animationProgress = progress.toFloat() / ANIMATION_MAX_PROGRESS

        progressPath.rewind()
        if (progress > 0) {
            progressPath.addPath(polygonPath)
            // The on interval is the covered part and the off interval is the whole length, so the
            // dash never repeats; progress 900 on that 600 rectangle draws 540 and leaves 60
            // blank.
            val dashPathEffect = DashPathEffect(
                floatArrayOf(length * animationProgress, length),
                0f
            )
            // Corner rounding is applied first and the dash second, so the progress follows the
            // same rounded outline as the stroke.
            autoSnapProgressPaint.pathEffect = ComposePathEffect(dashPathEffect, cornerEffect)
            progressPath.rLineTo(0f, 0f)
        }
    }

    /**
     * Progress runs from 0 to 1000: the first snap animator stops at 900, and the finalize
     * animator ends at IDLE_MAX_VALUE, which equals ANIMATION_MAX_PROGRESS, so the outline is
     * traced completely.
     */
    companion object {
        private const val IDLE_MAX_VALUE = 1000
        private const val DURATION_IDLE = 1000L
        private const val AUTO_SNAP_MAX_VALUE = 900
        private const val AUTO_SNAP_FINALIZE_DURATION = 3000L
        private const val DEFAULT_STIFFNESS = 300f
        private const val DEFAULT_DAMPING = 0.9f
        private const val ANIMATION_MAX_PROGRESS = 1000f
    }
}
