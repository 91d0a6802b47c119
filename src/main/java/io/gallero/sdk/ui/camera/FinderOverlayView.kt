package io.gallero.sdk.ui.camera

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import camera.preview.FinderCoreView
import camera.preview.OnRecalculateDelegate
import io.gallero.sdk.R
import io.gallero.sdk.geometry.AspectRatio

/**
 * The classic finder overlay over a camera preview: the preview is dimmed around the finder, a
 * rounded rectangle placed by [finderMath] (required aspect ratio, fixed size, finder insets, safe
 * area), and the finder gets a stroke. A placeholder view set with [setFinderPlaceholder] is laid
 * out on the finder. The camera views read the finder's place from [finderCoreMath].
 */
open class FinderOverlayView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), FinderCoreView {

    /** Told the new finder insets on each recalculation; applies them to this view. */
    open val onRecalculateDelegate: OnRecalculateDelegate = OnRecalculateDelegate { insets -> post { applyOverlayInsets(insets) } }

    open val finderMath: FinderCoreMath = FinderCoreMath().apply {
        onRecalculateDelegate = OnRecalculateDelegate { this@FinderOverlayView.onRecalculateDelegate.onRecalculate(it) }
    }

    override val finderCoreMath: FinderCoreMath
        get() = finderMath

    /** Read and reset by [FinderOverlayRedrawTask]. */
    @JvmField
    var animationProgress = 0

    var overlayLeftPadding = 0
    var overlayTopPadding = 0
    var overlayRightPadding = 0
    var overlayBottomPadding = 0

    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DEFAULT_OVERLAY_COLOR }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val finderRect = RectF()
    private val overlayPath = Path()
    private val finderCornerRadius = 8 * resources.displayMetrics.density
    private var finderPlaceholder: View? = null
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private var progressAnimator: ValueAnimator? = null
    private var progressFraction = 0f

    val overlayColor: Int get() = overlayPaint.color
    val strokeColor: Int get() = strokePaint.color
    val strokeWidth: Int get() = strokePaint.strokeWidth.toInt()
    val requiredAspectRatios: List<AspectRatio> get() = finderMath.requiredAspectRatiosInternal.orEmpty()

    init {
        setWillNotDraw(false)
        if (javaClass == FinderOverlayView::class.java) {
            initFinderMathFromXml(context.theme.obtainStyledAttributes(attrs, R.styleable.FinderOverlayView, 0, 0), finderMath)
        }
    }

    /** Reads the finder size set in the layout (fixed width and height) into [math]; recycles [style]. */
    fun initFinderMathFromXml(style: TypedArray, math: FinderCoreMath) {
        try {
            math.fixedFinderWidthInPx = style.getDimensionPixelSize(R.styleable.FinderOverlayView_fixed_finder_width, -1)
            math.fixedFinderHeightInPx = style.getDimensionPixelSize(R.styleable.FinderOverlayView_fixed_finder_height, -1)
        } finally {
            style.recycle()
        }
    }

    fun setOverlayColor(color: Int) {
        overlayPaint.color = color
        invalidate()
    }

    fun setStrokeColor(color: Int) {
        strokePaint.color = color
        invalidate()
    }

    fun setStrokeWidth(width: Int) {
        strokePaint.strokeWidth = width.toFloat()
        initPaintAndRect()
        invalidate()
    }

    fun setAutoSnappingProgressStrokeColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    fun setAutoSnappingProgressStrokeWidth(width: Int) {
        progressPaint.strokeWidth = width.toFloat()
        invalidate()
    }

    /** Draws the finder's outline in the progress stroke, from nothing to whole over [durationMs]. */
    fun startAutoSnappingProgress(durationMs: Long) {
        progressAnimator?.cancel()
        progressAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMs).apply {
            addUpdateListener { progressFraction = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    fun stopAutoSnappingProgress() {
        progressAnimator?.cancel()
        progressFraction = 0f
        invalidate()
    }

    fun setRequiredAspectRatios(aspectRatios: List<AspectRatio>) {
        finderMath.requiredAspectRatiosInternal = aspectRatios
        calculateFinderViewSize()
    }

    fun setFixedFinderWidth(width: Int) {
        finderMath.fixedFinderWidthInPx = width
        calculateFinderViewSize()
    }

    fun setFixedFinderHeight(height: Int) {
        finderMath.fixedFinderHeightInPx = height
        calculateFinderViewSize()
    }

    /** Minimal distances of the finder from the edges of the view, in px. */
    fun setFinderInset(
        left: Int = finderMath.finderInsets.left,
        top: Int = finderMath.finderInsets.top,
        right: Int = finderMath.finderInsets.right,
        bottom: Int = finderMath.finderInsets.bottom,
    ) {
        finderMath.finderInsets = Insets.of(left, top, right, bottom)
        calculateFinderViewSize()
    }

    /** Areas covered by other views (a top bar, a bottom sheet) that the finder keeps clear of, in px. */
    fun setSafeAreaInset(
        left: Int = finderMath.safeAreaInsets.left,
        top: Int = finderMath.safeAreaInsets.top,
        right: Int = finderMath.safeAreaInsets.right,
        bottom: Int = finderMath.safeAreaInsets.bottom,
    ) {
        finderMath.safeAreaInsets = Insets.of(left, top, right, bottom)
        calculateFinderViewSize()
    }

    /** Shows [view] on the finder, replacing an earlier placeholder. */
    fun setFinderPlaceholder(view: View) {
        finderPlaceholder?.let { removeView(it) }
        finderPlaceholder = view
        addView(view, LayoutParams(0, 0))
        resizeContentViews()
    }

    open fun calculateFinderViewSize() {
        if (measuredWidth > 0 && measuredHeight > 0) finderMath.calculateInsets(measuredWidth, measuredHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculateFinderViewSize()
    }

    private fun applyOverlayInsets(insets: Insets) {
        overlayLeftPadding = insets.left
        overlayTopPadding = insets.top
        overlayRightPadding = insets.right
        overlayBottomPadding = insets.bottom
        resizeContentViews()
        initPaintAndRect()
        invalidate()
    }

    /** Lays the finder placeholder out on the finder. */
    fun resizeContentViews() {
        val placeholder = finderPlaceholder ?: return
        val params = placeholder.layoutParams as LayoutParams
        params.width = (width - overlayLeftPadding - overlayRightPadding).coerceAtLeast(0)
        params.height = (height - overlayTopPadding - overlayBottomPadding).coerceAtLeast(0)
        params.leftMargin = overlayLeftPadding
        params.topMargin = overlayTopPadding
        placeholder.layoutParams = params
    }

    /** The finder rectangle and the dimmed area around it, from the current paddings. */
    fun initPaintAndRect() {
        finderRect.set(
            overlayLeftPadding.toFloat(),
            overlayTopPadding.toFloat(),
            (width - overlayRightPadding).toFloat(),
            (height - overlayBottomPadding).toFloat()
        )
        overlayPath.reset()
        overlayPath.fillType = Path.FillType.EVEN_ODD
        overlayPath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        overlayPath.addRoundRect(finderRect, finderCornerRadius, finderCornerRadius, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (finderRect.isEmpty) return
        canvas.drawPath(overlayPath, overlayPaint)
        canvas.drawRoundRect(finderRect, finderCornerRadius, finderCornerRadius, strokePaint)
        if (progressFraction > 0f) {
            val outline = Path().apply { addRoundRect(finderRect, finderCornerRadius, finderCornerRadius, Path.Direction.CW) }
            val measure = PathMeasure(outline, true)
            val progress = Path()
            measure.getSegment(0f, measure.length * progressFraction, progress, true)
            canvas.drawPath(progress, progressPaint)
        }
    }

    companion object {
        private const val DEFAULT_OVERLAY_COLOR = 0x99000000.toInt()
    }
}
