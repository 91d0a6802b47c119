/*
 * Draws spring-animated outlines over barcodes found in camera frames and places a tappable label
 * view near each one. barcodesResultHandler stores the frame geometry, refreshes a timed map of
 * recently seen barcodes and posts updatePolygons to the UI thread. updatePolygons reuses or
 * creates a BarcodeElement per barcode, maps its quad into coordinates relative to the rotated
 * frame, and launches lifecycle coroutines that style each element, attach a pooled view and aim
 * its springs at the new corners. A ValueAnimator started on attach rebuilds every element's path
 * and label position each display frame, and onDraw fills and strokes those paths. Delegates, a
 * factory, a binder and a position handler let callers replace styling, text, view creation,
 * highlighting and placement.
 */
package io.gallero.sdk.barcode.ui

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import camera.preview.CameraModule
import androidx.appcompat.content.res.AppCompatResources
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.textWithExtension
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Custom FrameLayout that shows and animates polygons for barcodes. Can also show overlay texts
 */
@Suppress("TooManyFunctions")
class BarcodePolygonsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BasePolygonView, FrameLayout(context, attrs) {
    /**
     * Elements currently shown. updatePolygons replaces the whole list, and onDraw, the frame
     * ticker and touch handling all read it.
     */
    private var barcodeElements = emptyList<BarcodeElement>()
    /**
     * Maps each recently seen barcode to the time in milliseconds until which it stays on screen.
     * Keys are sorted by globalIndex, so that order fixes each barcode's index into viewsPool.
     * Example: a barcode last seen at 1000 ms is kept until 1700 ms and dropped by the first frame
     * processed at or after 1700 ms that lacks it. Items with equal globalIndex count as one key.
     */
    private var mapBarcodeValues: MutableMap<BarcodeItem, Long> =
        sortedMapOf(Comparator<BarcodeItem> { item, other -> item.globalIndex.compareTo(other.globalIndex) })
    /**
     * Views from the factory, reused by position: the element at index i of an update gets
     * viewsPool[i], and a view is created only when the pool is shorter than that.
     */
    internal val viewsPool = mutableListOf<View>()
    var polygonValueClickListener: PolygonValueClickListener? = null
    /**
     * Geometry of the last successful frame, written by the result handler and read later by
     * updatePolygons when it maps quads.
     */
    private var frameHeight = 0
    private var frameWidth = 0
    private var finderRect = Rect()
    private var cameraModule: CameraModule = CameraModule.BACK
    private var orientation = 0
    private var analyzerFrameMirrored = false

    /**
     * When false, results are ignored, so the current polygons stay as they are and the retain map
     * does not expire.
     */
    var processingEnabled = true

    /**
     * The default passes the text through unchanged. The binder calls it for the CODE and
     * CODE_AND_TYPE formats.
     */
    var stringValueDelegate: BarcodeStringDelegate = object : BarcodeStringDelegate {
        override fun overrideString(string: String, barcodeItem: BarcodeItem): String {
            return string
        }
    }
    /**
     * The defaults return the given style. When a delegate returns null, updatePolygon keeps the
     * style the element already holds.
     */
    var barcodeAppearanceDelegate: BarcodeAppearanceDelegate = object : BarcodeAppearanceDelegate {
        override fun getPolygonStyle(
            defaultStyle: BarcodePolygonStyle,
            barcodeItem: BarcodeItem
        ): BarcodePolygonStyle? {
            return defaultStyle
        }

        override fun getTextViewStyle(
            defaultStyle: BarcodeTextViewStyle,
            barcodeItem: BarcodeItem
        ): BarcodeTextViewStyle? {
            return defaultStyle
        }
    }

    /**
     * Fallback styles, replaced by loadAttributes when the view is inflated with attributes.
     */
    private var defaultPolygonStyle = BarcodePolygonStyle(
        drawPolygon = true,
        strokeColor = Color.WHITE,
        cornerRadius = 0f,
        strokeWidth = 2.0f,
        fillColor = Color.WHITE,
        strokeHighlightedColor = Color.BLACK,
        fillHighlightedColor = Color.BLACK,
        useFill = true,
        useFillHighlighted = true,
        shouldDrawShadows = true
    )

    private var defaultTextViewStyle = BarcodeTextViewStyle(
        textColor = Color.WHITE,
        textHighlightedColor = Color.BLACK,
        textContainerColor = Color.BLACK,
        textContainerHighlightedColor = Color.WHITE,
        textFormat = BarcodeOverlayTextFormat.CODE_AND_TYPE,
        shouldDrawShadows = true
    )

    /**
     * Given the view size in onSizeChanged and used to fill an element's float arrays from its
     * polygon.
     */
    private val polygonHelper = PolygonViewHelper()

    /**
     * Builds a Button coloured from defaultTextViewStyle as it is at call time. If the arrow
     * drawable cannot be loaded, null is passed and the button gets no end icon. The binder later
     * sets the text and colours again for each element.
     */
    var barcodeItemViewFactory: BarcodeItemViewFactory? = object : BarcodeItemViewFactory {
        override fun createView(): View? {
            val view = Button(context).apply {
                maxWidth = resources.getDimension(R.dimen.barcode_polygon_text_max_width).toInt()
                ellipsize = TextUtils.TruncateAt.END
                backgroundTintList = ColorStateList.valueOf(defaultTextViewStyle.textContainerColor)
                AppCompatResources.getDrawable(context, R.drawable.gallero_arrow_forward_widget)?.also {
                    it.setTint(defaultTextViewStyle.textColor)
                }.let {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, it, null)
                }
                setTextColor(defaultTextViewStyle.textColor)
            }
            return view
        }
    }

    /**
     * On an element's first appearance its drawn points are set straight to the target, so it does
     * not spring in from the starting unit square. Later calls only move the targets and let the
     * springs follow. The flag must be checked before it is set to true.
     */
    private fun animateToPolygon(barcodeElement: BarcodeElement) {
        if (!barcodeElement.shouldDrawPolygon) {
            polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.points)
        }
        barcodeElement.shouldDrawPolygon = true
        polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.animationPoints)
        // Spring i is aimed at animationPoints[i], so there is one animator per float coordinate.
        barcodeElement.animators.withIndex().forEach { (index, it) ->
            it.animateToFinalPosition(barcodeElement.animationPoints[index])
        }
    }

    /**
     * Barcodes are matched only by globalIndex, both for the retain map and for reusing elements
     * across updates.
     */
    private fun compareBarcodeItems(key: BarcodeItem, item: BarcodeItem): Boolean {
        return key.globalIndex == item.globalIndex
    }

    // Creates a view for a barcode that reports clicks to the polygonValueClickListener
    private fun createClickableView(): View? {
        // At click time the element is looked up by view identity rather than captured here. A
        // pooled view is handed to different elements across updates. Returns null when there is
        // no factory or the factory returns null.
        val view = barcodeItemViewFactory?.createView()
        view?.setOnClickListener {
            barcodeElements.firstOrNull { element -> element.view == view }?.let { element ->
                polygonValueClickListener?.onClick(element.barcodeItem)
            }
        }
        return view
    }

    /**
     * Each quad point is shifted by the finder rect's top-left and divided by the frame size after
     * rotation. Example: a 1280x720 frame at 90° gives a 720x1280 rect, so point (100,200) with
     * finder top 300 maps to (100/720, 500/1280) ≈ (0.139, 0.391).
     */
    private fun mapBarcodePolygonToPointsArray(
        barcode: BarcodeItem,
        frameHeight: Int,
        frameWidth: Int,
        orientation: Int,
        finderRect: RectF,
        cameraModule: CameraModule,
        isAnalyzerFrameMirrored: Boolean
    ): List<PointF> {
        return barcode.extendedQuad.map { point ->
            val src = RectF(0f, 0f, frameWidth.toFloat(), frameHeight.toFloat())
            val dst = RectF()
            val matrix = Matrix()
            // Rotating about the origin is used only to swap width and height for 90° and 270°.
            // Only the size of dst is read, not its position.
            matrix.setRotate(orientation.toFloat(), 0f, 0f)
            matrix.mapRect(dst, src)

            val top = finderRect.top
            val left = finderRect.left
            return@map PointF((point.x + left) / dst.width(), (point.y + top) / dst.height()).let {
                // Front-camera frames that are not already mirrored are flipped about x = 0.5, so
                // x becomes 1 − x, e.g. 0.139 → 0.861, while y is unchanged.
                if (cameraModule == CameraModule.FRONT && !isAnalyzerFrameMirrored) {
                    val mirrorMatrix = Matrix()
                    mirrorMatrix.setScale(-1f, 1f, .5f, .5f)
                    val finalCoordinates = FloatArray(2)
                    mirrorMatrix.mapPoints(finalCoordinates, floatArrayOf(it.x, it.y))
                    PointF(finalCoordinates[0], finalCoordinates[1])
                } else {
                    PointF(it.x, it.y)
                }
            }
        }
    }

    /**
     * All points in one pass are compared against one timestamp, so new entries always outlive the
     * expiry sweep below.
     */
    private fun processNewFrame(barcodes: List<BarcodeItem>) {
        val currentTime = System.currentTimeMillis()
        // Entries with the same globalIndex are removed before the put. In the sorted map, a put
        // with a comparator-equal key only updates the value and keeps the old item object with
        // its stale quad.
        mapBarcodeValues.entries.removeAll { barcodes.any { barcode -> compareBarcodeItems(it.key, barcode) } }
        barcodes.forEach {
            // add new items for a fixed duration
            mapBarcodeValues[it] = currentTime + RETAIN_BARCODE_TIMEOUT_MS
        }
        // drop barcodes whose retain time has run out
        mapBarcodeValues.entries.removeAll { it.value <= currentTime }
    }

    /**
     * Clears elements, the retain map and child views. viewsPool is kept, so later updates reuse
     * its views.
     */
    fun resetPolygonState() {
        barcodeElements = emptyList()
        mapBarcodeValues = LinkedHashMap()
        removeAllViews()
    }

    /**
     * A function that is called every time the barcode scanner analyzes the next generated frame.
     * return false if you want to process further
     */
    val barcodesResultHandler: BarcodeScannerFrameHandler.ResultHandler =
        BarcodeScannerFrameHandler.ResultHandler { result, previewFrame ->
            if (result is Result.Success && processingEnabled) {
                // Geometry is stored before the size check, so updatePolygons always uses the
                // latest frame's values.
                frameWidth = previewFrame.width
                frameHeight = previewFrame.height
                orientation = previewFrame.frameOrientation
                finderRect = previewFrame.finderRect ?: Rect()
                cameraModule = previewFrame.cameraModule
                analyzerFrameMirrored = previewFrame.analyzerFrameMirrored

                // A zero frame size is skipped because the mapping divides by the rotated frame's
                // width and height.
                if (frameWidth != 0 && frameHeight != 0) {
                    processNewFrame(result.data.barcodes)
                    // The keys are copied before posting, so the UI-thread update sees this
                    // frame's set even if the map changes in the meantime.
                    val list = mapBarcodeValues.keys.toList()
                    post {
                        updatePolygons(orientation, list)
                    }
                }
            }
            // Always returns false, so the scanner keeps delivering frames.
            false
        }

    /**
     * Only the most recently launched jobs are held. Each update overwrites them, and
     * onDetachedFromWindow cancels them.
     */
    var cancelJob: Job? = null
    var appearanceJob: Job? = null

    /**
     * Used only as a per-frame ticker. Its animated value is never read.
     */
    private var frameAnimator: ValueAnimator? = null

    /**
     * This default overrides bindViewLocal directly and styles only Button views. Any other view
     * type is left untouched.
     */
    var barcodeItemViewBinder: BarcodeItemViewBinder? = object : BarcodeItemViewBinder {
        // Example: format QR_CODE gives "QR CODE" on the first line and the barcode text on the
        // second.
        private fun formattedBarcodeName(barcodeItem: BarcodeItem): String {
            return barcodeItem.format.name.replace("_", " ") + "\n" + barcodeItem.textWithExtension
        }

        override fun bindView(
            view: View,
            barcodeItem: BarcodeItem,
            style: BarcodeTextViewStyle,
            shouldHighlight: Boolean
        ) {
        }

        override fun bindViewLocal(barcodeElement: BarcodeElement) {
            barcodeElement.view?.also { view ->
                (view as? Button)?.also { button ->
                    val textStyle = barcodeElement.textStyle
                    // Elevation 10 gives the label a shadow when the text style asks for one, and
                    // 0 removes it.
                    button.elevation = if (textStyle.shouldDrawShadows) 10f else 0f
                    // Handle the view's visibility according to the barcodeElement's text format settings
                    button.visibility = when (textStyle.textFormat) {
                        BarcodeOverlayTextFormat.NONE -> View.GONE
                        BarcodeOverlayTextFormat.CODE, BarcodeOverlayTextFormat.CODE_AND_TYPE -> View.VISIBLE
                    }
                    // If displaying only the code, we need to have the Button have one max line, else display 2 lines
                    button.maxLines = if (textStyle.textFormat == BarcodeOverlayTextFormat.CODE) {
                        1
                    } else {
                        2
                    }
                    // Set the button's text according to the element's text format settings
                    button.text = when (textStyle.textFormat) {
                        BarcodeOverlayTextFormat.NONE -> ""
                        BarcodeOverlayTextFormat.CODE -> stringValueDelegate.overrideString(
                            barcodeElement.barcodeItem.textWithExtension,
                            barcodeElement.barcodeItem
                        )
                        BarcodeOverlayTextFormat.CODE_AND_TYPE -> stringValueDelegate.overrideString(
                            // Use the barcode format name as the first text line and the remaining data on the second line
                            formattedBarcodeName(barcodeElement.barcodeItem),
                            barcodeElement.barcodeItem
                        )
                    }
                    // One colour, chosen by highlight state, is used for both the end icon tint
                    // and the text.
                    val textHighlightedColor = if (barcodeElement.shouldHighlight) {
                        textStyle.textHighlightedColor
                    } else {
                        textStyle.textColor
                    }
                    button.compoundDrawables.forEach { it?.setTint(textHighlightedColor) }
                    // color the text itself according to whether the element should be highlighted or not
                    button.setTextColor(textHighlightedColor)

                    // Set the color of the text container according to whether the element should be highlighted or not
                    button.backgroundTintList = ColorStateList.valueOf(
                        if (barcodeElement.shouldHighlight) {
                            textStyle.textContainerHighlightedColor
                        } else {
                            textStyle.textContainerColor
                        }
                    )
                }
            }
        }
    }

    // This function can be used to perform custom positioning of the views, it should call v.x = and v.y=
    var barcodeItemPositionHandler: BarcodeItemViewPositionHandler? = object : BarcodeItemViewPositionHandler {
        // Centres the view horizontally under the polygon's bounds. It runs after updatePath's own
        // centring, so its values win. view.width / 2 is integer division.
        override fun adjustPosition(view: View, path: List<PointF>, bounds: RectF) {
            view.x = bounds.centerX() - view.width / 2
            view.y = bounds.bottom
        }
    }

    /**
     * When null, no element is highlighted.
     */
    var barcodeHighlightDelegate: BarcodeHighlightDelegate? = null

    /**
     * Runs after the property initialisers above it. That way the defaults loaded from attributes
     * are not overwritten by the initial style values.
     */
    init {
        initView(context, attrs)
    }

    /**
     * Restyles, re-attaches and re-animates one element. It is called for every element on each
     * update, so the delegates are asked again every time.
     */
    internal suspend fun updatePolygon(barcodeElement: BarcodeElement, index: Int) {
        barcodeAppearanceDelegate.getTextViewStyle(defaultTextViewStyle, barcodeElement.barcodeItem)?.let {
            barcodeElement.textStyle = it
        }
        barcodeAppearanceDelegate.getPolygonStyle(defaultPolygonStyle, barcodeElement.barcodeItem)?.let {
            barcodeElement.polygonStyle = it
        }
        barcodeElement.shouldHighlight =
            barcodeHighlightDelegate?.shouldHighlight(barcodeElement.barcodeItem) == true

        // Reuse a pooled view for this position or create a new one
        val view = viewsPool.getOrNull(index) ?: createClickableView()?.also { viewsPool.add(it) }
        view?.let {
            // Re-adding is required because updatePolygons removed all children before launching
            // this update.
            addView(
                it,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            )
            barcodeElement.view = it
        }
        barcodeItemViewBinder?.let { binder ->
            if (barcodeElement.view != null) {
                binder.bindViewLocal(barcodeElement)
            }
        }

        // Paints are configured only for polygons that will be drawn. onDraw checks the same flag.
        if (barcodeElement.polygonStyle.drawPolygon) {
            strokePaint(barcodeElement.strokePaint, barcodeElement.polygonStyle)
            strokeHighLightedPaint(barcodeElement.strokeHighlightedPaint, barcodeElement.polygonStyle)
            fillPaint(barcodeElement.fillPaint, barcodeElement.polygonStyle)
            highlightedFillPaint(barcodeElement.fillHighlightedPaint, barcodeElement.polygonStyle)
            // Each stroke paint's shadow depends on whether its matching fill is used. See
            // updateShadows.
            updateShadows(
                barcodeElement.polygonStyle.shouldDrawShadows,
                barcodeElement.strokePaint,
                barcodeElement.polygonStyle.useFill
            )
            updateShadows(
                barcodeElement.polygonStyle.shouldDrawShadows,
                barcodeElement.strokeHighlightedPaint,
                barcodeElement.polygonStyle.useFillHighlighted
            )
        }

        // One spring animation per polygon coordinate
        if (barcodeElement.animators.isEmpty()) {
            // Springs are created once per element and then reused. A damping ratio of 0.9, below
            // 1, allows a slight overshoot before settling.
            barcodeElement.animators = barcodeElement.animationPoints?.asSequence()
                ?.mapIndexed { pointIndex, value ->
                    SpringAnimation(barcodeElement, PolygonPointProperty(pointIndex), value).also {
                        val spring = it.spring
                        spring.stiffness = 300f
                        spring.dampingRatio = 0.9f
                    }
                }
                ?.toList() ?: emptyList()
        }
        animateToPolygon(barcodeElement)
    }

    @Suppress("ComplexMethod")
    private fun updatePolygons(frameOrientation: Int, newBarcodes: List<BarcodeItem>) {
        // Reusing an element matched by globalIndex keeps its springs, paints and current points,
        // so its outline moves smoothly instead of restarting.
        val newBarcodeElements = mutableListOf<BarcodeElement>()
        newBarcodes.forEach { barcodeItem ->
            var barcodeElement = barcodeElements.firstOrNull { compareBarcodeItems(it.barcodeItem, barcodeItem) }
            if (barcodeElement == null) {
                barcodeElement = BarcodeElement(barcodeItem, defaultPolygonStyle, defaultTextViewStyle)
            }

            barcodeElement.polygon = mapBarcodePolygonToPointsArray(
                barcodeItem,
                frameHeight,
                frameWidth,
                orientation,
                RectF(finderRect),
                cameraModule,
                analyzerFrameMirrored
            )
            barcodeElement.barcodeItem = barcodeItem
            newBarcodeElements.add(barcodeElement)
        }

        // Elements not carried into the new list are identified by reference and have their draw
        // flag cleared.
        val oldElements = barcodeElements.filterNot { newBarcodeElements.contains(it) }
        cancelJob = findViewTreeLifecycleOwner()
            ?.lifecycleScope
            ?.launch {
                oldElements.forEach { it.shouldDrawPolygon = false }
            }

        LoggerProvider.getLogger().d(TAG, "removeAllViews")
        // Removes children without requesting a layout pass. updatePolygon adds the current views
        // back.
        removeViewsInLayout(0, childCount)

        // If the view has no lifecycle owner, nothing is launched, and new elements are neither
        // styled nor given views or animations.
        appearanceJob = findViewTreeLifecycleOwner()
            ?.lifecycleScope
            ?.launch {
                newBarcodeElements.forEachIndexed { index, element ->
                    updatePolygon(element, index)
                }
            }
        // From here on, drawing, the ticker and touches use the new elements.
        barcodeElements = newBarcodeElements
    }

    // Contains a list of data necessary to draw barcode polygons and handle highlighting and clicks
    class BarcodeElement(
        var barcodeItem: BarcodeItem,
        var polygonStyle: BarcodePolygonStyle,
        var textStyle: BarcodeTextViewStyle
    ) {
        /**
         * False until the first animateToPolygon, which uses it to snap the points instead of
         * animating them.
         */
        var shouldDrawPolygon = false
        var shouldHighlight = false
        var view: View? = null
        var polygon = emptyList<PointF>()
        var path = Path()
        /**
         * points holds the coordinates currently drawn as x,y pairs, and animationPoints holds the
         * spring targets. Both start as a unit square.
         */
        var points = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
        var animationPoints = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
        val fillPaint = Paint()
        val strokeHighlightedPaint = Paint()
        val fillHighlightedPaint = Paint()
        val strokePaint = Paint()
        var animators = emptyList<SpringAnimation>()
        /**
         * Hash and text form both join the text and the format name, e.g. "12345_EAN_13".
         */
        override fun hashCode(): Int {
            return (barcodeItem.textWithExtension + "_" + barcodeItem.format.name).hashCode()
        }

        override fun toString(): String {
            return barcodeItem.textWithExtension + "_" + barcodeItem.format.name
        }
    }

    /**
     * Called both for taps on a label view and for touches inside a polygon's bounding box.
     */
    interface PolygonValueClickListener {
        fun onClick(barcodeItem: BarcodeItem)
    }

    /**
     * Shadows apply only to outline-only polygons, and only on API 26 and up. In every other case
     * the shadow is cleared, so a restyled element loses an earlier shadow. The shadow is black,
     * radius 35, with no offset.
     */
    private fun updateShadows(drawShadows: Boolean, paint: Paint, useFill: Boolean) {
        if (
            !useFill &&
            drawShadows &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ) {
            paint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        } else {
            paint.clearShadowLayer()
        }
    }

    /**
     * Rebuilds the path from the current spring-driven points on every ticker frame. For corners
     * A,B,C,D the path runs A→B→C→D and closes, and the handler receives B,C,D,A.
     */
    private fun updatePath(barcodeElement: BarcodeElement) {
        with(barcodeElement) {
            val path = barcodeElement.path
            val points = barcodeElement.points

            // rewind clears the path but keeps its allocated storage, which matters because this
            // runs once per frame for every element.
            path.rewind()
            path.moveTo(points[0], points[1])

            val pointsList = mutableListOf<PointF>()
            // Pairs are read from index 2 onward because the first pair is the moveTo start. The
            // list holds the remaining corners followed by the first and goes to the position handler.
            for (i in 2 until points.size step 2) {
                pointsList.add(PointF(points[i], points[i + 1]))
                path.lineTo(points[i], points[i + 1])
            }

            pointsList.add(PointF(points[0], points[1]))
            path.close()
            val bounds = RectF()
            path.computeBounds(bounds, true)
            view?.apply {
                // Posted so that positioning uses the measured size of a view that may have just
                // been added.
                post {
                    x = bounds.centerX() - measuredWidth / 2
                    y = bounds.centerY() - measuredHeight / 2
                    barcodeItemPositionHandler?.adjustPosition(this, pointsList, bounds)
                }
            }
        }
    }

    companion object {
        /**
         * Fill alpha is multiplied by defaultFillPaintAlpha, e.g. opaque 255 becomes 51.
         */
        const val RETAIN_BARCODE_TIMEOUT_MS = 700L
        const val TAG = "BarcodePolygonsView"
        private const val defaultFillPaintAlpha = 0.2
    }

    @Suppress("LongMethod")
    private fun loadAttributes(context: Context, attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BarcodePolygonsView)
        try {

            val fillColor = ta.getColor(R.styleable.BarcodePolygonsView_polygonFillColor, Color.WHITE)
            // Only a colour of exactly 0 (fully transparent black) turns the fill off. A
            // transparent white such as #00FFFFFF still counts as filled.
            val useFill = fillColor != 0x00000000

            val strokeColor = ta.getColor(R.styleable.BarcodePolygonsView_polygonStrokeColor, Color.WHITE)
            val cornerRadius = ta.getDimension(
                R.styleable.BarcodePolygonsView_polygonRoundedCornersRadius,
                resources.getDimension(R.dimen.polygon_corner_radius)
            )

            val fillHighlightedColor = ta.getColor(R.styleable.BarcodePolygonsView_polygonFillHighlightedColor, Color.BLACK)
            val useFillHighlighted = fillHighlightedColor != 0x00000000

            val strokeHighlightedColor = ta.getColor(R.styleable.BarcodePolygonsView_polygonStrokeHighlightedColor, Color.BLACK)
            val strokeWidth = ta.getDimension(
                R.styleable.BarcodePolygonsView_polygonStrokeWidth,
                resources.getDimension(R.dimen.polygon_stroke_width)
            )

            val textColor = ta.getColor(R.styleable.BarcodePolygonsView_textColor, Color.WHITE)
            val textHighlightedColor = ta.getColor(R.styleable.BarcodePolygonsView_textHighlightedColor, Color.BLACK)
            val textContainerColor = ta.getColor(R.styleable.BarcodePolygonsView_textContainerColor, Color.BLACK)
            val textContainerHighlightedColor = ta.getColor(R.styleable.BarcodePolygonsView_textContainerHighlightedColor, Color.WHITE)
            // drawShadow affects only the polygon style. The text style always uses CODE_AND_TYPE
            // with shadows on.
            val drawShadows = ta.getBoolean(R.styleable.BarcodePolygonsView_drawShadow, false)

            defaultPolygonStyle = BarcodePolygonStyle(
                drawPolygon = true,
                useFill = useFill,
                useFillHighlighted = useFillHighlighted,
                strokeColor = strokeColor,
                cornerRadius = cornerRadius,
                fillColor = fillColor,
                strokeHighlightedColor = strokeHighlightedColor,
                fillHighlightedColor = fillHighlightedColor,
                strokeWidth = strokeWidth,
                shouldDrawShadows = drawShadows
            )
            defaultTextViewStyle = BarcodeTextViewStyle(
                textColor = textColor,
                textHighlightedColor = textHighlightedColor,
                textContainerColor = textContainerColor,
                textContainerHighlightedColor = textContainerHighlightedColor,
                textFormat = BarcodeOverlayTextFormat.CODE_AND_TYPE,
                shouldDrawShadows = true
            )


        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            ta.recycle()
        }
    }

    // Custom view initialisation
    private fun initView(context: Context, attrs: AttributeSet?) {
        // A FrameLayout skips onDraw by default. Without this line, no polygon would be painted.
        setWillNotDraw(false)
        attrs?.also {
            loadAttributes(context, it)
        }
    }

    /**
     * Keeps the fill colour's RGB and scales its alpha, so a fill is at most about a fifth opaque.
     * The corner effect rounds the path's corners by cornerRadius.
     */
    private fun fillPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        val alpha = Color.alpha(polygonStyle.fillColor)
        val red = Color.red(polygonStyle.fillColor)
        val green = Color.green(polygonStyle.fillColor)
        val blue = Color.blue(polygonStyle.fillColor)
        paint.color = Color.argb((alpha * defaultFillPaintAlpha).toInt(), red, green, blue)
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.style = Paint.Style.FILL
    }
    private fun highlightedFillPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        val alpha = Color.alpha(polygonStyle.fillHighlightedColor)
        val red = Color.red(polygonStyle.fillHighlightedColor)
        val green = Color.green(polygonStyle.fillHighlightedColor)
        val blue = Color.blue(polygonStyle.fillHighlightedColor)
        paint.color = Color.argb((alpha * defaultFillPaintAlpha).toInt(), red, green, blue)
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.style = Paint.Style.FILL
    }

    /**
     * Square caps and anti-aliasing with the same corner rounding as the fill, so the outline
     * follows the filled shape.
     */
    private fun strokePaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        paint.color = polygonStyle.strokeColor
        with(paint) {
            style = Paint.Style.STROKE
            strokeWidth = polygonStyle.strokeWidth
            isAntiAlias = true
            pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
            strokeCap = Paint.Cap.SQUARE
        }
    }

    // Configure the paint used for highlighted polygon strokes
    private fun strokeHighLightedPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        paint.color = polygonStyle.strokeHighlightedColor
        with(paint) {
            style = Paint.Style.STROKE
            strokeWidth = polygonStyle.strokeWidth
            isAntiAlias = true
            pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
            strokeCap = Paint.Cap.SQUARE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The ticker is recreated on every attach. It repeats endlessly, and its update callbacks,
        // delivered each display frame, drive the path rebuild and redraw.
        frameAnimator = ValueAnimator.ofInt(display.refreshRate.toInt())
        frameAnimator?.apply {
            setDuration(1000)
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { _ ->
                if (visibility == View.VISIBLE) {
                    barcodeElements.forEach { updatePath(it) }
                    invalidate()
                }
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LoggerProvider.getLogger().d(TAG, " onDetachedFromWindow")
        // Stops the ticker and the latest update jobs, so no work runs against a detached view.
        frameAnimator?.cancel()
        cancelJob?.cancel()
        appearanceJob?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The fill is drawn before the stroke so the outline stays on top. Highlighted elements
        // use their own pair of paints.
        barcodeElements.forEach { element ->
            val path = element.path
            if (element.polygonStyle.drawPolygon && element.shouldDrawPolygon) {
                if (element.shouldHighlight) {
                    if (element.polygonStyle.useFillHighlighted) {
                        canvas.drawPath(path, element.fillHighlightedPaint)
                    }
                    canvas.drawPath(path, element.strokeHighlightedPaint)
                } else {
                    if (element.polygonStyle.useFill) {
                        canvas.drawPath(path, element.fillPaint)
                    }
                    canvas.drawPath(path, element.strokePaint)
                }
            }
        }
    }

    // Listener for when the view has been resized
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The helper gets the full view bounds for later polygon-to-point conversion.
        polygonHelper.setLayout(0, 0, w, h)
    }

    /**
     * Hit testing uses each path's bounding box, not its exact shape, and the first match in list
     * order wins. The listener is called at once, and the highlight is then re-queried and the
     * label rebound before a redraw. A down outside every element returns false, so the rest of
     * that gesture is not delivered here. Other actions and null events go to the superclass.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let { e ->
            if (e.action == MotionEvent.ACTION_DOWN) {
                val x = e.x
                val y = e.y
                val tappedElement = barcodeElements.firstOrNull { element ->
                    val bounds = RectF()
                    element.path.computeBounds(bounds, true)
                    bounds.contains(x, y)
                }
                if (tappedElement != null) {
                    polygonValueClickListener?.onClick(tappedElement.barcodeItem)
                    findViewTreeLifecycleOwner()
                        ?.lifecycleScope
                        ?.launch {
                            tappedElement.shouldHighlight =
                                barcodeHighlightDelegate?.shouldHighlight(tappedElement.barcodeItem) == true
                            barcodeItemViewBinder?.bindViewLocal(tappedElement)
                            invalidate()
                        }
                    return true
                }
                return false
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * drawPolygon is the only mutable field. useFill and useFillHighlighted are set from the fill
     * colours when loaded from attributes.
     */
    data class BarcodePolygonStyle(
        var drawPolygon: Boolean,
        val useFill: Boolean,
        val useFillHighlighted: Boolean,
        val cornerRadius: Float,
        val strokeWidth: Float,
        @ColorInt val strokeColor: Int,
        val strokeHighlightedColor: Int,
        val fillColor: Int,
        val fillHighlightedColor: Int,
        val shouldDrawShadows: Boolean
    )

    data class BarcodeTextViewStyle(
        @ColorInt val textColor: Int,
        @ColorInt val textHighlightedColor: Int,
        @ColorInt val textContainerColor: Int,
        @ColorInt val textContainerHighlightedColor: Int,
        val textFormat: BarcodeOverlayTextFormat,
        val shouldDrawShadows: Boolean
    )

    /**
     * Called on every update for each element. Returning null keeps the style the element already
     * has.
     */
    interface BarcodeAppearanceDelegate {
        fun getPolygonStyle(defaultStyle: BarcodePolygonStyle, barcodeItem: BarcodeItem): BarcodePolygonStyle?
        fun getTextViewStyle(defaultStyle: BarcodeTextViewStyle, barcodeItem: BarcodeItem): BarcodeTextViewStyle?
    }

    interface BarcodeStringDelegate {
        fun overrideString(string: String, barcodeItem: BarcodeItem): String
    }

    /**
     * A null view means the element gets no label.
     */
    interface BarcodeItemViewFactory {
        fun createView(): View?
    }

    /**
     * By default bindViewLocal forwards to bindView when the element has a view. The built-in
     * binder overrides bindViewLocal itself.
     */
    interface BarcodeItemViewBinder {
        fun bindViewLocal(barcodeElement: BarcodeElement) {
            barcodeElement.view?.also {
                bindView(
                    view = it,
                    barcodeElement.barcodeItem,
                    barcodeElement.textStyle,
                    barcodeElement.shouldHighlight
                )
            }
        }
        fun bindView(view: View, barcodeItem: BarcodeItem, style: BarcodeTextViewStyle, shouldHighlight: Boolean)
    }

    /**
     * path lists the corners starting from the second and ending with the first. The call comes
     * after the view has been centred on the polygon's bounds.
     */
    interface BarcodeItemViewPositionHandler {
        fun adjustPosition(view: View, path: List<PointF>, bounds: RectF)
    }

    /**
     * Queried on each update and again on each tap that hits a polygon.
     */
    interface BarcodeHighlightDelegate {
        fun shouldHighlight(barcodeItem: BarcodeItem): Boolean
    }
}
