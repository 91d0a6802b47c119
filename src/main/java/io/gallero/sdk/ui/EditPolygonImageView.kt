/*
 * Shows an image in a child image view and draws an editable four-corner polygon over it, with
 * draggable handles on the corners and at a point on each edge. A polygon given to setPolygon is
 * kept in _polygon and converted by EditPolygonViewHelper into view-space corners.
 * onImageSizeUpdated must give the helper the displayed image size before that conversion means
 * anything. Touch handling moves one corner freely, or slides one edge along its two neighbouring
 * edges, snapping it onto a nearby line supplied through setLines. Rotation in 90-degree steps
 * also scales the whole view so the rotated image still fits, and handles are counter-scaled so
 * they keep their bitmap size.
 */
package io.gallero.sdk.ui

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import io.gallero.sdk.InitializerProvider
import io.gallero.sdk.geometry.LineSegmentFloat
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import io.gallero.sdk.util.view.PolygonViewHelper
import java.util.PriorityQueue
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.min
import io.gallero.sdk.ui.base.R

/**
 * Corner and edge coordinates are relative to the top-left of the fitted image, so drawing and hit
 * testing shift by offsetX and offsetY.
 */
class EditPolygonImageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Drawn by super.dispatchDraw before the polygon, so the lines and handles always paint on top
     * of the image.
     */
    private val imageView: AppCompatImageView

    /**
     * Scaled copies of the supplied lines, made by polygonHelper.scaleLines. They are what a
     * dragged edge snaps to, and index i matches index i of horizontalLines and verticalLines.
     */
    private val horizontalLines2D = mutableListOf<LineSegmentFloat>()
    private val verticalLines2D = mutableListOf<LineSegmentFloat>()

    // NOTICE that lines are in view coordinate system (no scale)
    private val _horizontalLines2D = mutableListOf<LineSegmentFloat>()
    private val _verticalLines2D = mutableListOf<LineSegmentFloat>()

    /**
     * Built from the unscaled segments and used only to measure distances from a handle or the
     * finger in findClosestEdge.
     */
    private val horizontalLines = mutableListOf<PolygonViewHelper.Line>()
    private val verticalLines = mutableListOf<PolygonViewHelper.Line>()
    /**
     * Position of the dragged edge handle, moved by each touch delta. It is compared against lines
     * for snapping, while the edge itself may jump to a snapped line.
     */
    private val finger = PointF()

    /**
     * Endpoints of the selected edge before a move step, put back by restoreSelectedEdge when the
     * move gives no valid intersection.
     */
    private val tmpPointA = PointF()
    private val tmpPointB = PointF()

    /**
     * Orders corners by their angle around (medianX, medianY). The comparator reads those fields
     * when it compares, so calculateMedian must run before the queue is filled.
     */
    private val pointsQueue: PriorityQueue<PointF>

    private var medianX = 0f
    private var medianY = 0f

    private val imageMatrix = FloatArray(9)
    private val touchRect = RectF()

    /**
     * Starts at -1 so the first draw with a drawable always counts as a size change and runs
     * onImageSizeUpdated.
     */
    private var lastKnownImageWidth = -1
    private var lastKnownImageHeight = -1

    /**
     * Normalized target of the last rotation request. Relative rotations build on it, not on the
     * possibly mid-animation rotation.
     */
    private var lastTargetRotation = rotation

    private var animator: ViewPropertyAnimator? = null

    //to fix image size offset
    private var offsetX = 0f
    private var offsetY = 0f

    /**
     * After onImageSizeUpdated, this holds the ratio of the sideways fit scale to the upright fit
     * scale, and scalePortrait is 1.
     */
    private var scaleLandscape = 1f

    private var scalePortrait = 1f

    /**
     * At most one of selectedCorner and selectedEdge is set during a drag. Both are cleared on
     * ACTION_UP or ACTION_CANCEL.
     */
    private var selectedCorner: PointF? = null

    private var selectedEdge: PolygonViewHelper.Edge? = null

    private var magnifierView: MagnifierView? = null

    // Copy of the polygon that was set last
    private var _polygon = emptyList<PointF>()

    private var cornerDrawable: Drawable? = null
    private var edgeDrawable: Drawable? = null

    private var cornerBitmap: Bitmap? = null
    private var edgeBitmap: Bitmap? = null

    /**
     * Distance below which a dragged edge jumps onto the closest detected line and is drawn with
     * paintOnLine.
     */
    private var magneticLineTreshold: Float = 0f

    private var polygonStrokeWidth = 0f

    private var handleSize: Int = 0

    /**
     * Updated only by checkPolygonSelection, which calls the drag listener only when the value
     * flips.
     */
    var fullPolygonSelected = false

    private var editPolygonAnimationEndListener: EditPolygonAnimationEndListener? = null
    private var editPolygonDragListener: EditPolygonDragListener? = null
    private var editPolygonDragStateListener: EditPolygonDragStateListener? = null
    /**
     * When false, onTouchEvent consumes every event without moving anything.
     */
    var isPointsDraggable: Boolean = true

    private val paint: Paint
    private val paintOnLine: Paint
    private val handlePaint: Paint
    private val polygonHelper: EditPolygonViewHelper
    private val corners = mutableListOf<PointF>()
    private val edges = mutableListOf<PolygonViewHelper.Edge>()

    val drawable: Drawable
        get() = imageView.drawable

    /**
     * Passes the current corners and _polygon to the helper and then returns _polygon. The call's
     * return value is discarded, so any update has to land in the PointF objects of _polygon. The
     * result is empty until a non-empty polygon has been set.
     */
    val polygon: List<PointF>
        get() {
            if (corners.isNotEmpty() && _polygon.isNotEmpty())
                polygonHelper.getPolygonFromDrawingPolygon(corners, _polygon)

            return _polygon
        }

    fun interface EditPolygonAnimationEndListener {
        fun onAnimationEnded()
    }

    fun interface EditPolygonDragStateListener {
        fun onPolygonDragStateChanged(isDragging: Boolean)
    }

    fun interface EditPolygonDragListener {
        fun onPolygonSelectedStateChanged(isFullPolygonSelected: Boolean)
    }

    fun setMagnifier(magnifier: MagnifierView?) {
        magnifierView = magnifier
        invalidate()
    }

    fun setEditPolygonAnimationEndListener(editPolygonAnimationEndListener: EditPolygonAnimationEndListener?) {
        this.editPolygonAnimationEndListener = editPolygonAnimationEndListener
    }

    fun setEditPolygonDragStateListener(editPolygonDragStateListener: EditPolygonDragStateListener?) {
        this.editPolygonDragStateListener = editPolygonDragStateListener
    }

    fun setEditPolygonDragListener(editPolygonDragListener: EditPolygonDragListener?) {
        this.editPolygonDragListener = editPolygonDragListener
    }

    /**
     * MULTIPLY tints the handle bitmaps: white pixels take the given colour and transparent pixels
     * stay transparent.
     */
    fun setAnchorPointsColor(color: Int) {
        handlePaint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    fun setEdgeColor(color: Int) {
        paint.color = color
    }

    fun setEdgeColorOnLine(color: Int) {
        paintOnLine.color = color
    }

    /**
     * Both paints share one width, so lines keep the same thickness when they switch between
     * normal and snapped colours.
     */
    fun setEdgeWidth(width: Float) {
        polygonStrokeWidth = width
        paint.strokeWidth = polygonStrokeWidth
        paintOnLine.strokeWidth = polygonStrokeWidth
    }

    /**
     * Multiplying by scaleX and scaleY, then multiplying the result back, makes the fit
     * independent of the current view scale. Example: a 1000x800 view, a 2000x1000 image and scale
     * 0.8 give the upright fit min(1000/1600, 800/800) = 0.625, times 0.8 = 0.5. The sideways fit
     * is 0.4. So scaleLandscape becomes 0.8 and offsetY becomes (800 - 500) shr 1 = 150.
     */
    private fun onImageSizeUpdated() {
        val drawable = imageView.drawable ?: return

        offsetX = 0f
        offsetY = 0f

        imageMatrix.apply {
            imageView.imageMatrix.getValues(this)
        }

        val origInitialWidth = drawable.intrinsicWidth
        val origInitialHeight = drawable.intrinsicHeight

        val origWidth = origInitialWidth.toFloat()
        val origHeight = origInitialHeight.toFloat()

        val source = RectF(0f, 0f, origWidth * scaleX, origHeight * scaleY)

        // fitRectToView rotates source in place, but with 0 degrees it stays unchanged, so the
        // next call still starts from the upright rectangle.
        scalePortrait = fitRectToView(this, 0f, source) * scaleX

        val scaledRotated = fitRectToView(this, 90f, source)

        scaleLandscape = scaledRotated * scaleY

        if (origWidth * scalePortrait < width) {
            // shr binds looser than minus, so the whole difference is halved.
            offsetX = (width - (origWidth * scalePortrait).toInt() shr 1).toFloat()
        }
        if (origHeight * scalePortrait < height) {
            offsetY = (height - (origHeight * scalePortrait).toInt() shr 1).toFloat()
        }

        // The helper receives the image size in view pixels, rounded up, and converts polygons
        // against it.
        polygonHelper.setImageSize(
                ceil(origInitialWidth.toDouble() * scalePortrait).toInt(),
                ceil(origInitialHeight.toDouble() * scalePortrait).toInt())

        scaleLandscape /= scalePortrait
        scalePortrait = 1f
        // True only for odd multiples of 90, such as 90 or 270 (270 / 90 % 2 = 1). A view that is
        // already sideways takes the new landscape scale at once, while in-between angles keep
        // their scale.
        if (abs(rotation) / 90 % 2 == 1f) {
            scaleX = scaleLandscape
            scaleY = scaleLandscape
        }

        // Recomputes the view-space corners from the stored polygon so they follow the new image
        // size and offset.
        if (_polygon.isNotEmpty()) polygonHelper.getDrawingPolygon(_polygon, corners)
    }

    /**
     * Rotates the bitmap to the edge angle about its centre, then divides by the current
     * orientation scale. This undoes the view's own scaleX and scaleY so the handle keeps its
     * bitmap pixel size.
     */
    private fun drawHandle(canvas: Canvas, point: PointF, handle: Bitmap?, degrees: Float) {
        handle?.let {
            val iconHalfW = it.width / 2
            val iconHalfH = it.height / 2
            canvas.save()
            if (degrees != 0f) {
                canvas.rotate(degrees, point.x, point.y)
            }
            val scale = 1 / getRotationScale(rotation, 0f)
            canvas.scale(scale, scale, point.x, point.y)
            canvas.drawBitmap(it, point.x - iconHalfW, point.y - iconHalfH, handlePaint)
            canvas.restore()
        }
    }

    /**
     * Checks the drawable size on every frame because a new bitmap reaches the image view without
     * any other hook here. While a corner is dragged, only its handle and the magnifier are drawn.
     * While an edge is dragged, only that edge's handle is drawn. Otherwise every handle is drawn.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        checkWhetherImageSizeUpdated()

        // Since poly points is empty no lines to draw
        if (_polygon.isEmpty()) {
            return
        }

        canvas.save().apply {
            canvas.translate(offsetX, offsetY)
            // draw edges lines
            for (edge in edges) {
                canvas.drawLine(edge.pointA.x, edge.pointA.y,
                        edge.pointB.x, edge.pointB.y,
                        if (edge.isDetectedLine) paintOnLine else paint)
            }

            selectedCorner?.let { corner ->
                drawHandle(canvas, corner, cornerBitmap, 0f)

                // Draw magnifier
                canvas.save().apply {
                    canvas.translate(-offsetX, -offsetY)
                    // The magnifier receives the corner as a fraction of the image area. Example:
                    // corner (250, 400), view 1000x800 and offsetY 150 give (0.25, 400 / 500 =
                    // 0.8).
                    magnifierView?.drawMagnifier(PointF(corner.x / (width - offsetX * 2), corner.y / (height - offsetY * 2)))
                }.run { canvas.restore() }
            } ?: run {
                selectedEdge?.let { edge ->
                    val point = edge.handle
                    drawHandle(canvas, point, edgeBitmap, edge.angleInDegrees)
                } ?: run {
                    // Draw handles
                    for (edge in edges) {
                        val point = edge.handle
                        drawHandle(canvas, point, edgeBitmap, edge.angleInDegrees)
                    }
                    for (corner in corners) {
                        drawHandle(canvas, corner, cornerBitmap, 0f)
                    }
                }
            }
        }.run { canvas.restore() }
    }

    /**
     * Handle bitmaps are recycled here and made again from the stored drawables in
     * onAttachedToWindow, so a view can be detached and re-attached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Recycle bitmaps
        cornerBitmap?.recycle()
        edgeBitmap?.recycle()
        editPolygonAnimationEndListener = null
        editPolygonDragListener = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        cornerDrawable?.let { cornerBitmap = BitmapUtils.drawableToBitmap(it) }
        edgeDrawable?.let { edgeBitmap = BitmapUtils.drawableToBitmap(it) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The delay lets the new layout size settle. The lines are passed as copies because
        // setLinesSync clears its own stored lists before refilling them, so passing those lists
        // directly would empty them.
        postDelayed({
            onImageSizeUpdated()
            // Update polygon and lines positions according to new configuration
            setPolygonSync(_polygon)
            setLinesSync(_horizontalLines2D.toList(), _verticalLines2D.toList())
        }, CONFIGURATION_CHANGE_DELAY)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each measure pass recomputes fit scales and offsets, so the first layout and every size
        // change update the corners.
        onImageSizeUpdated()
    }

    /**
     * Plain rotation changes also go through rotateInternalTo, so the scale and the magnifier
     * rotation stay in step with the angle.
     */
    override fun setRotation(rotation: Float) {
        rotateInternalTo(rotation, false)
    }

    fun setRotationAnimated(rotation: Float) {
        rotateInternalTo(rotation, true)
    }

    /**
     * Exclusion rectangles cover the corner handles and the vertical-edge handles, so drags near
     * the screen sides reach this view instead of the system gesture. Each call replaces the
     * previous set.
     */
    private fun applySystemGestureExclusions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            systemGestureExclusionRects =
                    // horizontal edges are left out of the system gesture exclusion rects
                    edges.filter { !it.isHorizontal }.let { filteredEdges ->
                        filteredEdges.map { calculateExclusionRectForPoint(it.handle) }
                    } + corners.map { calculateExclusionRectForPoint(it) }
        }
    }

    /**
     * Converts a handle's square from image coordinates to view pixels by adding the offset, then
     * clamps each side to the view bounds.
     */
    private fun calculateExclusionRectForPoint(point: PointF): Rect {
        val half = handleSize / 2
        return Rect(
                (point.x - half + offsetX).toInt().coerceIn(0, width),
                (point.y - half + offsetY).toInt().coerceIn(0, height),
                (point.x + half + offsetX).toInt().coerceIn(0, width),
                (point.y + half + offsetY).toInt().coerceIn(0, height),
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isPointsDraggable) return true

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Builds a handleSize square around the touch in image coordinates. Example:
                // handleSize 48, touch (300, 400) and offsetY 150 give (276, 226)-(324, 274).
                // Corners are tested first, so a corner wins where it overlaps an edge handle.
                // Returning false when nothing is hit stops further events of this gesture from
                // reaching the view.
                val half = handleSize shr 1
                touchRect.set(event.x - offsetX - half.toFloat(),
                        event.y - offsetY - half.toFloat(),
                        event.x - offsetX + half.toFloat(),
                        event.y - offsetY + half.toFloat())
                for (corner in corners) {
                    // Check if corner was selected
                    if (touchRect.contains(corner.x, corner.y)) {
                        selectedCorner = corner
                        invalidate()
                        editPolygonDragStateListener?.onPolygonDragStateChanged(true)
                        return true
                    }
                }

                for (edge in edges) {
                    val point = edge.handle
                    // Check if edge was selected
                    if (touchRect.contains(point.x, point.y)) {
                        selectedEdge = edge

                        // Raw event positions are stored so each move step can take its delta.
                        // lineA and lineB are the two neighbouring edges, from each endpoint to
                        // its far corner, and the edge slides along them.
                        edge.prevX = event.x
                        edge.prevY = event.y
                        edge.lineA.calculateLine(edge.pointA, edge.pointFarA)
                        edge.lineB.calculateLine(edge.pointB, edge.pointFarB)

                        finger.set(point.x, point.y)
                        invalidate()
                        editPolygonDragStateListener?.onPolygonDragStateChanged(true)
                        return true
                    }
                }
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                if (selectedCorner != null) {
                    // Corner positions are clamped to the image area. ensureNoPolygonIntersection
                    // then re-sorts the corners if the drag has crossed a neighbour.
                    selectedCorner?.set(event.x - offsetX, event.y - offsetY)
                    selectedCorner?.run { keepInsideView(this) }

                    ensureNoPolygonIntersection()
                    invalidate()
                } else if (selectedEdge != null) {
                    val deltaX = event.x - selectedEdge!!.prevX
                    val deltaY = event.y - selectedEdge!!.prevY
                    finger.offset(deltaX, deltaY)

                    // Save previous edge positions to restore in case of failed intersection
                    tmpPointA.set(selectedEdge!!.pointA)
                    tmpPointB.set(selectedEdge!!.pointB)

                    val (line, i) = findClosestEdge(selectedEdge!!, finger)

                    // The second value of the pair is a distance. A line is used only if one
                    // exists and the finger is within the threshold; otherwise the edge is
                    // translated so its handle sits under the finger.
                    if (line != null && i < magneticLineTreshold) {
                        selectedEdge!!.pointA.set(line.start)
                        selectedEdge!!.pointB.set(line.end)
                        selectedEdge!!.isDetectedLine = true
                    } else {
                        selectedEdge!!.isDetectedLine = false

                        // Calculate distance between current handle and finger
                        val point = selectedEdge!!.handle
                        val dX = finger.x - point.x
                        val dY = finger.y - point.y

                        // Move edge by distance (dX, dY) so point, that was selected is in the finger coordinate
                        selectedEdge!!.pointA.offset(dX, dY)
                        selectedEdge!!.pointB.offset(dX, dY)
                    }

                    // Re-calculate line after movement
                    selectedEdge!!.run {
                        edgeLine.calculateLine(pointA, pointB)
                    }

                    // The moved edge is trimmed to where it meets both neighbouring edges. A NaN
                    // intersection, as with parallel lines, restores the previous endpoints and
                    // skips this step. prevX and prevY are then not advanced, so the next delta
                    // includes this step's movement.
                    selectedEdge!!.run {
                        val intersectionA = edgeLine.getIntersectionPoint(lineA)
                        if (intersectionA.x.isNaN() || intersectionA.y.isNaN()) {
                            restoreSelectedEdge()
                            return false
                        }
                        pointA.set(intersectionA)

                        val intersectionB = edgeLine.getIntersectionPoint(lineB)
                        if (intersectionB.x.isNaN() || intersectionB.y.isNaN()) {
                            restoreSelectedEdge()
                            return false
                        }
                        pointB.set(intersectionB)

                        keepInsideView(pointA)
                        keepInsideView(pointB)
                    }

                    selectedEdge!!.prevX = event.x
                    selectedEdge!!.prevY = event.y

                    invalidate()
                }
                // Runs on every move, selected or not, so the full-polygon state follows the drag.
                checkPolygonSelection()
                return true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Clearing the selection makes the next draw show all handles again. The exclusion
                // rectangles are recomputed for the final handle positions.
                selectedCorner = null
                selectedEdge = null
                magnifierView?.eraseMagnifier()
                editPolygonDragStateListener?.onPolygonDragStateChanged(false)
                applySystemGestureExclusions()

                invalidate()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun restoreSelectedEdge() {
        selectedEdge?.apply {
            pointA.set(tmpPointA)
            pointB.set(tmpPointB)
            edgeLine.calculateLine(pointA, pointB)
        }
    }

    /**
     * Searches only lines of the edge's own orientation. It returns the scaled segment with the
     * smallest distance, or null and Double.MAX_VALUE when there are no lines. Example: distances
     * 12, 5 and 30 return the second segment with 5.
     */
    private fun findClosestEdge(edge: PolygonViewHelper.Edge, finger: PointF): Pair<LineSegmentFloat?, Double> {
        var index = 0
        var minDist = Double.MAX_VALUE
        var line: LineSegmentFloat? = null

        if (edge.isHorizontal) {
            for (l in horizontalLines) {
                val d = l.getDistanceToPoint(finger)
                if (d < minDist) {
                    minDist = d
                    line = horizontalLines2D[index]
                }
                index++
            }
        } else {
            for (l in verticalLines) {
                val d = l.getDistanceToPoint(finger)
                if (d < minDist) {
                    minDist = d
                    line = verticalLines2D[index]
                }
                index++
            }
        }
        return Pair(line, minDist)
    }

    /**
     * Edges are rewired only when sorting actually changed the corner order.
     */
    private fun ensureNoPolygonIntersection() {
        calculateMedian()
        if (ensureCornersOrder()) {
            ensureEdgesOrder()
        }
    }

    /**
     * Takes the mean of the four corners, such as (50, 25) for (0,0), (100,0), (100,50) and
     * (0,50). It needs at least CORNERS_COUNT corners.
     */
    private fun calculateMedian() {
        var x = 0f
        var y = 0f

        for (i in 0 until CORNERS_COUNT) {
            val point = corners[i]
            x += point.x
            y += point.y
        }

        medianX = x / CORNERS_COUNT.toFloat()
        medianY = y / CORNERS_COUNT.toFloat()
    }

    /**
     * Each call adds and removes exactly CORNERS_COUNT points, so the queue is empty between
     * calls. Sorting by ascending atan2 with y pointing down gives clockwise screen order. For the
     * square above, the angles are about -2.68, -0.46, 0.46 and 2.68, giving top-left, top-right,
     * bottom-right, bottom-left. The same PointF objects are put back, so selectedCorner still
     * refers to the dragged point.
     */
    private fun ensureCornersOrder(): Boolean {
        var orderMixed = false

        pointsQueue.addAll(corners)

        for (i in 0 until CORNERS_COUNT) {
            val queuePoint = pointsQueue.remove()
            if (queuePoint != corners[i]) {
                orderMixed = true
            }
            corners[i] = queuePoint
        }
        return orderMixed
    }

    /**
     * Reuses the existing Edge objects, so selectedEdge stays valid. Edge i runs from corner i to
     * corner i+1. Its far points are the corners before A and after B, so edge 0 uses corners 0
     * and 1 with far points 3 and 2.
     */
    private fun ensureEdgesOrder() {
        val CORNERS_COUNT = CORNERS_COUNT

        var i = 0
        while (i < CORNERS_COUNT) {
            edges[i].pointA = corners[i]
            edges[i].pointB = corners[(i + 1) % CORNERS_COUNT]
            edges[i].pointFarA = corners[(i + 3) % CORNERS_COUNT]
            edges[i].pointFarB = corners[(i + 2) % CORNERS_COUNT]
            i++
        }
    }

    /**
     * An empty polygon is ignored and keeps the previous one. The points are copied so later
     * changes to the caller's list do not move the shape. Edges are rebuilt and recoloured only
     * once lines exist.
     */
    private fun setPolygonSync(newPolygon: List<PointF>) {
        if (newPolygon.isEmpty()) {
            return
        }

        _polygon = newPolygon.map { PointF(it.x, it.y) }

        if (corners.isNotEmpty()) {
            polygonHelper.getDrawingPolygon(newPolygon, corners)
        }
        checkPolygonSelection()

        if (verticalLines.isNotEmpty() || horizontalLines.isNotEmpty()) {
            updateEdges()
            recolorLinesOnNewPolygonValue()
        }
        applySystemGestureExclusions()
        invalidate()
    }

    /**
     * Selected means every full-polygon point has a polygon point within FULL_POLYGON_THRESHOLD on
     * both axes. Reading polygon also refreshes _polygon from the corners.
     */
    private fun checkPolygonSelection() {
        val fullPoly = PolygonHelper.getFullPolygon()

        val isSelected = fullPoly.all { fp ->
            polygon.any { p2 ->
                abs(fp.x - p2.x) < FULL_POLYGON_THRESHOLD
                        && abs(fp.y - p2.y) < FULL_POLYGON_THRESHOLD
            }
        }

        if (fullPolygonSelected != isSelected) {
            editPolygonDragListener?.onPolygonSelectedStateChanged(isSelected)
            fullPolygonSelected = isSelected
        }
    }

    /**
     * Builds new Edge objects with the same wiring as ensureEdgesOrder, so any reference to an old
     * edge stops being drawn or updated.
     */
    private fun updateEdges() {
        edges.clear()
        val corners = corners
        val CORNERS_COUNT = corners.size
        var i = 0
        while (i < CORNERS_COUNT) {
            val edge = PolygonViewHelper.Edge()
            edge.pointA = corners[i]
            edge.pointB = corners[(i + 1) % CORNERS_COUNT]
            edge.pointFarA = corners[(i + 3) % CORNERS_COUNT]
            edge.pointFarB = corners[(i + 2) % CORNERS_COUNT]

            edges.add(edge)
            i++
        }
    }

    /**
     * Clamps to the image area, not the view. Example: width 1000 with offsetX 100 allows x from 0
     * to 800.
     */
    private fun keepInsideView(point: PointF) {
        point.set(
                point.x.coerceIn(0F, width - offsetX * 2),
                point.y.coerceIn(0F, height - offsetY * 2)
        )
    }

    /**
     * Stores the raw lines, makes scaled segments as snapping targets and unscaled Line objects
     * for distance checks, then rebuilds the edges and their snap colours. Index i of each scaled
     * list matches index i of its distance list.
     */
    private fun setLinesSync(horizontalLines: List<LineSegmentFloat>, verticalLines: List<LineSegmentFloat>) {
        // IMPORTANT NOTE: lines are in view coordinate system (no scale)
        _verticalLines2D.clear()
        _verticalLines2D.addAll(verticalLines)
        _horizontalLines2D.clear()
        _horizontalLines2D.addAll(horizontalLines)

        val horizontalLineSegmentFloats = horizontalLines.map { l ->
            val (start1, end1) = l
            LineSegmentFloat(PointF(start1.x, start1.y),
                    PointF(end1.x, end1.y))
        }
        this.horizontalLines2D.clear()
        this.horizontalLines2D.addAll(polygonHelper.scaleLines(horizontalLineSegmentFloats))

        this.horizontalLines.clear()
        for (line in horizontalLineSegmentFloats) {
            val (start, end) = line
            val scaledLine = PolygonViewHelper.Line().apply {
                calculateLine(start, end)
            }
            this.horizontalLines.add(scaledLine)
        }

        val verticalLineSegmentFloats = verticalLines.map { l ->
            val (start1, end1) = l
            LineSegmentFloat(PointF(start1.x, start1.y),
                    PointF(end1.x, end1.y))
        }

        this.verticalLines2D.clear()
        this.verticalLines2D.addAll(polygonHelper.scaleLines(verticalLineSegmentFloats))

        this.verticalLines.clear()
        for (line in verticalLineSegmentFloats) {
            val (start, end) = line
            val scaledLine = PolygonViewHelper.Line().apply {
                calculateLine(start, end)
            }
            this.verticalLines.add(scaledLine)
        }

        updateEdges()

        // Re-draw lines on new polygon value
        recolorLinesOnNewPolygonValue()

        invalidate()
    }

    /**
     * Marks an edge as on a line when its handle is within the threshold of a line of the same
     * orientation, which switches its colour to paintOnLine.
     */
    private fun recolorLinesOnNewPolygonValue() {
        for (edge in edges) {
            // Check if edge line detected
            val (lineSegmentFloat, dist) = findClosestEdge(edge, edge.handle)
            edge.isDetectedLine =
                    lineSegmentFloat != null
                            && dist < magneticLineTreshold
        }
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        imageView.setImageBitmap(bitmap)
    }

    fun setPolygon(newPolygon: List<PointF>) {
        // Posting defers the work to the UI thread's queue, after any pending layout, so sizes and
        // the helper's image size are set first.
        post { setPolygonSync(newPolygon) }
    }

    fun setLines(horizontalLines: List<LineSegmentFloat>, verticalLines: List<LineSegmentFloat>) {
        post { setLinesSync(horizontalLines, verticalLines) }
    }

    fun rotateClockwise() {
        // Building on lastTargetRotation lets quick repeated taps add up. During an animation
        // toward 90, another tap targets 180.
        rotateInternalTo(lastTargetRotation + 90f, true)
    }

    fun rotateCounterClockwise() {
        rotateInternalTo(lastTargetRotation - 90f, true)
    }

    /**
     * Only a change in intrinsic width or height recomputes scales, so redraws with the same image
     * cost only a comparison.
     */
    private fun checkWhetherImageSizeUpdated() {
        val drawable: Drawable = imageView.drawable ?: return

        if (drawable.intrinsicWidth != lastKnownImageWidth || drawable.intrinsicHeight != lastKnownImageHeight) {
            lastKnownImageWidth = drawable.intrinsicWidth
            lastKnownImageHeight = drawable.intrinsicHeight

            onImageSizeUpdated()
        }
    }

    /**
     * Falls back to the measured size before layout and subtracts padding. imageBounds is rotated
     * in place, so the caller's rectangle changes. FILL yields separate x and y scales, and the
     * smaller one fits the whole rectangle. Example: 2000x1000 into 1000x800 gives min(0.5, 0.8) =
     * 0.5.
     */
    private fun fitRectToView(view: View, rotation: Float, imageBounds: RectF): Float {
        val w = if (view.width != 0) view.width else view.measuredWidth
        val h = if (view.height != 0) view.height else view.measuredHeight
        val viewBox = RectF(
                0f,
                0f,
                (w - view.paddingLeft - view.paddingRight).toFloat(),
                (h - view.paddingBottom - view.paddingTop).toFloat()
        )
        val matrix = Matrix()
        matrix.setRotate(rotation, imageBounds.centerX(), imageBounds.centerY())
        matrix.mapRect(imageBounds)

        matrix.reset()
        matrix.setRectToRect(imageBounds, viewBox, Matrix.ScaleToFit.FILL)

        val values = FloatArray(9)
        matrix.getValues(values)

        return min(values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y])
    }

    /**
     * Kotlin's % keeps the sign, so 450 becomes 90 and -450 becomes -90. The scale is picked for
     * the target orientation, and any running animation is cancelled first so two animations do
     * not fight.
     */
    private fun rotateInternalTo(targetDegree: Float, animate: Boolean = true) {
        val targetDegreeNormalized = targetDegree % FULL_CIRCLE
        val diff = targetDegreeNormalized - rotation
        val s = getRotationScale(rotation, diff)
        lastTargetRotation = targetDegreeNormalized
        animator?.cancel()

        if (animate) {
            // Example: at 270 with a target of 360, the view first jumps to -90. The animation
            // then turns +90 to the normalized 0 instead of spinning back 270.
            if (targetDegree >= 360f) {
                super.setRotation(rotation - 360f)
            }
            if (targetDegree <= -360f) {
                super.setRotation(rotation + 360f)
            }
            animator = animate()
                    .rotation(targetDegreeNormalized)
                    .scaleX(s)
                    .scaleY(s)
                    .setListener(object : AbstractAnimatorListener() {

                        override fun onAnimationEnd(animation: Animator) {
                            animator = null
                            // The magnifier receives the final angle only when the animation ends.
                            magnifierView?.setImageRotation(rotation)
                            editPolygonAnimationEndListener?.onAnimationEnded()
                            invalidate()
                        }
                    })
            animator?.start()
        } else {
            magnifierView?.setImageRotation(targetDegreeNormalized)
            // The scale is applied before the angle, and both take effect at once without
            // animation.
            scaleX = s
            scaleY = s
            invalidate()
            super.setRotation(targetDegreeNormalized)
        }
    }

    /**
     * Picks the scale for the orientation after rotating. Example: 90 + 90 = 180, and 180 / 90 % 2
     * = 0 gives scalePortrait; 270 gives 1, so scaleLandscape. A non-multiple of 90 also gets
     * scaleLandscape.
     */
    private fun getRotationScale(currentRotation: Float, rotateBy: Float): Float {
        return if (abs((currentRotation + rotateBy) % FULL_CIRCLE) / 90 % 2 == 0f)
            scalePortrait else scaleLandscape
    }

    companion object {
        private const val CORNERS_COUNT = 4
        /**
         * Milliseconds to wait after a configuration change before recomputing the
         * layout-dependent values.
         */
        private const val CONFIGURATION_CHANGE_DELAY = 500L
        private const val FULL_CIRCLE = 360

        /**
         * Since compare points in polygon and full polygon precisely isn't feasible task,
         * difference between x and y coordinates is set to 0.01, meaning that points basically coincide
         */
        private const val FULL_POLYGON_THRESHOLD = 0.01
    }

    /**
     * Runs after the property initializers above, so the corners and edges lists already exist. It
     * throws unless the SDK loader is initialized, except in the layout editor.
     */
    init {
        imageView = AppCompatImageView(context, attrs)
        addView(imageView)

        pointsQueue = PriorityQueue(CORNERS_COUNT) { point1: PointF, point2: PointF ->
            val a1 = atan2(
                    point1.y.toDouble() - medianY,
                    point1.x.toDouble() - medianX
            )
            val a2 = atan2(
                    point2.y.toDouble() - medianY,
                    point2.x.toDouble() - medianX
            )
            java.lang.Double.compare(a1, a2)
        }

        if (!isInEditMode && !InitializerProvider.getLoader().isInitialized()) {
            throw IllegalStateException("Gallero SDK is not initialized. " +
                    "Please use GalleroSDKInitializer for the first SDK initialization.")
        }

        // Default values
        var edgesColor = 0
        // Null means no anchor colour attribute was given, and the handle bitmaps are drawn
        // without a tint.
        var cornersColor: Int? = null
        var onLineColor = 0

        // Obtain styled attributes
        context.theme.obtainStyledAttributes(attrs, R.styleable.EditPolygonImageView, 0, 0).also {
            try {
                edgesColor = it.getColor(R.styleable.EditPolygonImageView_editPolygonEdgeColor, 0)
                if (it.hasValue(R.styleable.EditPolygonImageView_editPolygonAnchorColor)) {
                    cornersColor = it.getColor(R.styleable.EditPolygonImageView_editPolygonAnchorColor, 0)
                }
                // The on-line colour falls back to the edge colour, so snapping shows no colour
                // change unless that attribute is given.
                onLineColor = it.getColor(R.styleable.EditPolygonImageView_editPolygonEdgeColorOnLine, edgesColor)
                cornerDrawable = ResourcesCompat.getDrawable(resources, it.getResourceId(R.styleable.EditPolygonImageView_editPolygonCornerDrawable, R.drawable.edit_polygon_corner), null)
                edgeDrawable = ResourcesCompat.getDrawable(resources, it.getResourceId(R.styleable.EditPolygonImageView_editPolygonEdgeDrawable, R.drawable.edit_polygon_edge), null)
                magneticLineTreshold = it.getDimension(R.styleable.EditPolygonImageView_editPolygonMagneticLineTreshold, resources.getDimension(R.dimen.edit_polygon_magnetic_line_threshold))
                polygonStrokeWidth = it.getDimension(R.styleable.EditPolygonImageView_editPolygonStrokeWidth, resources.getDimension(R.dimen.edit_polygon_stroke_width))
                handleSize = it.getDimensionPixelSize(R.styleable.EditPolygonImageView_editPolygonHandleSize, resources.getDimensionPixelSize(R.dimen.edit_polygon_handle_size))
            } finally {
                // Typed arrays must be recycled, and the finally block does this even when reading
                // an attribute throws.
                it.recycle()
            }
        }

        _polygon = emptyList()

        paint = Paint().apply {
            color = edgesColor
            style = Paint.Style.STROKE
            strokeWidth = polygonStrokeWidth
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
        }

        paintOnLine = Paint().apply {
            color = onLineColor
            style = Paint.Style.STROKE
            strokeWidth = polygonStrokeWidth
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
        }

        handlePaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            if (cornersColor != null) {
                colorFilter = PorterDuffColorFilter(cornersColor!!, PorterDuff.Mode.MULTIPLY)
            }
        }

        polygonHelper = EditPolygonViewHelper()

        // Prepare corner points
        repeat(CORNERS_COUNT) { _: Int -> corners.add(PointF()) }
        updateEdges()

        imageView.setPadding(0,0,0,0)
    }
}
