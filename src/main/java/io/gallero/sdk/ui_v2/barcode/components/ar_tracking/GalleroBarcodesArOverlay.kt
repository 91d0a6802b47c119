/*
 * Draws an augmented-reality overlay of tracked barcodes: a polygon on a canvas for each one, plus
 * caller-supplied content placed over its bounds. Results from the flow are kept in a retention
 * map that expires barcodes after a short timeout. Each barcode becomes a reused or new
 * BarcodeElement whose polygon is mapped into normalized frame coordinates and whose corner points
 * spring-animate toward it. A repeating ValueAnimator rebuilds a Path from every element's current
 * points on each tick and publishes them through barcodeMapState, which both the canvas and the
 * content boxes read. The animator and the processing effect share the element list, the frame
 * settings and the polygon helper.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.PointF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toAndroidRectF
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.DpSize
import androidx.dynamicanimation.animation.SpringAnimation
import camera.preview.CameraModule
import camera.preview.FrameHandler
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.common.nowMillis

/**
 * A barcode stays on screen for this many milliseconds after the last frame that contained it; for
 * example, a barcode last seen at 1000 ms is dropped by the first frame processed after 1700 ms.
 */
const val retainBarcodeTimeoutMs = 700L

/**
 * Collects scanner results from barcodesFlow, asks the callbacks for each retained barcode's
 * highlight flag, content data and polygon style, and renders both the polygons and view(path,
 * item, data, highlighted) at each barcode's animated position; tapping a content box calls
 * onClick with its barcode.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Composable
fun <T> GalleroBarcodesArOverlay(
    barcodesFlow: Flow<Pair<BarcodeScannerResult?, FrameHandler.Frame?>?>,
    shouldHighlight: (BarcodeItem) -> Boolean,
    getData: suspend (BarcodeItem) -> T,
    view: @Composable (Path, BarcodeItem, T, Boolean) -> Unit,
    getPolygonStyle: (BarcodePolygonStyle, BarcodeItem) -> BarcodePolygonStyle,
    onClick: (BarcodeItem) -> Unit
) {
    val polygonHelper = remember { PolygonViewHelper() }
    // The element list currently shown, read by the animator's update listener and replaced by the
    // processing effect once a whole frame has been handled.
    var elements = remember { listOf<BarcodeElement<T>>() }
    // Maps each freshly built path to its element; writing a new map to this state is what
    // triggers the canvas and the content boxes to redraw.
    var barcodeMapState: MutableState<Map<Path, BarcodeElement<T>>> =
        remember { mutableStateOf(emptyMap()) }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        val density = LocalDensity.current
        // Gives the helper the box size in pixels, with the origin at the top-left corner.
        polygonHelper.setLayout(0, 0, density.run { this@BoxWithConstraints.maxWidth.toPx().toInt() }, density.run { this@BoxWithConstraints.maxHeight.toPx().toInt() })
        val mapBarcodeValues = remember {
            // The comparator on globalIndex means two items with the same globalIndex count as one
            // key, and keys are visited in globalIndex order when elements are built.
            sortedMapOf<BarcodeItem, Long>(compareBy { it.globalIndex })
        }
        // Style for the barcode highlighting
        val barcodePolygonStyle = remember {
            BarcodePolygonStyle(
                drawPolygon = true,
                useFill = true,
                useFillHighlighted = true,
                cornerRadius = 0f,
                cornerHighlightedRadius = 2f,
                strokeWidth = 0f,
                strokeHighlightedWidth = 2f,
                fillColor = Color.Yellow,
                fillHighlightedColor = Color.Black,
                strokeColor = Color.Green,
                strokeHighlightedColor = Color.Green,
                shouldDrawShadows = false
            )
        }
        // These frame settings carry over between results, so a result that arrives without a
        // frame is mapped with the settings of the last frame that had one.
        var frameOrientation: Int = remember { 0 }
        var finderRect: Rect = remember { Rect.Zero }
        var frameWidth: Int = remember { 0 }
        var frameHeight: Int = remember { 0 }
        var isAnalyticFrameMirrored: Boolean = remember { false }
        var cameraModule: CameraModule = remember { CameraModule.BACK }

        // Animation 'start/stop' for barcode items
        val localView = LocalView.current
        val animator = remember {
            val refreshTime = 1000L

            // The animated int values are never read; the animator only serves as a
            // per-display-frame tick that repeats every second forever.
            ValueAnimator.ofInt(localView.display.refreshRate.toInt()).apply {
                duration = refreshTime
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE

                addUpdateListener {
                    // Takes a snapshot of the list, so a reassignment by the effect during this
                    // tick does not change what is iterated.
                    val elements = elements
                    val map = mutableMapOf<Path, BarcodeElement<T>>()
                    elements.forEach { element ->
                        val path = updatePath(element.points)
                        map[path] = element
                    }
                    barcodeMapState.value = map
                }
            }
        }

        // Lifecycle
        LaunchedEffect(true) { animator.start() }
        // Cancelling on dispose stops the endless animator from outliving the overlay.
        DisposableEffect(true) { onDispose { animator.cancel() } }

        // The effect runs once (its locals are shared with the animator), so it reads the latest
        // flow and callbacks through these states and switches to a new flow when one is passed.
        val currentBarcodesFlow = rememberUpdatedState(barcodesFlow)
        val currentShouldHighlight = rememberUpdatedState(shouldHighlight)
        val currentGetData = rememberUpdatedState(getData)
        val currentGetPolygonStyle = rememberUpdatedState(getPolygonStyle)
        LaunchedEffect("Processing") {
            // flatMapLatest drops the collection of the previous flow whenever a different flow
            // instance is passed in.
            snapshotFlow { currentBarcodesFlow.value }.flatMapLatest { it }.onEach { resultWithFrame ->
                val barcodes = resultWithFrame?.first?.barcodes
                // Update view settings on each new detection frame
                resultWithFrame?.second?.let {
                    frameWidth = it.width
                    frameHeight = it.height
                    frameOrientation = it.frameOrientation
                    // A missing finder rect becomes a zero rect, which adds no offset when the
                    // points are mapped.
                    finderRect = Rect(
                        it.finderRect?.left?.toFloat() ?: 0f,
                        it.finderRect?.top?.toFloat() ?: 0f,
                        it.finderRect?.right?.toFloat() ?: 0f,
                        it.finderRect?.bottom?.toFloat() ?: 0f
                    )
                    cameraModule = it.cameraModule
                    isAnalyticFrameMirrored = it.analyzerFrameMirrored
                }

                withContext(Dispatchers.Default) {
                    // Until a frame with a non-zero size has arrived, results are ignored entirely
                    // and nothing enters the retention map.
                    if (frameWidth == 0 || frameHeight == 0) return@withContext

                    val newElements: MutableList<BarcodeElement<T>> = mutableListOf()

                    // A null result is treated as an empty list, so expired barcodes are still
                    // removed when nothing is detected.
                    processNewFrame(barcodes ?: emptyList(), mapBarcodeValues)
                    mapBarcodeValues.keys.forEach { code ->
                        val currentBarcodeElement =
                            elements.find { it.barcodeItem.compareBarcodeItems(code) }
                        // Reuse the element already shown for this barcode or create a new one
                        val element = (currentBarcodeElement
                            ?: BarcodeElement(code, barcodePolygonStyle))
                            .apply {
                                // Recomputed on every frame, including for barcodes kept only by
                                // their timeout, using the latest frame settings.
                                polygon = code.mapBarcodePolygonToPointsArray(
                                    frameHeight,
                                    frameWidth,
                                    frameOrientation,
                                    finderRect,
                                    cameraModule,
                                    isAnalyticFrameMirrored
                                )
                                barcodeItem = code
                            }

                        newElements.add(element)
                    }

                    // Elements whose barcodes are no longer in the retention map; they leave the
                    // list at the reassignment below, and their springs are stopped here.
                    val oldElements = elements.filter { !newElements.contains(it) }

                    // Cancel the animations of barcodes that are no longer tracked
                    launch(Dispatchers.Main) {
                        // Spring animations must be driven from the main thread, so they are
                        // cancelled there.
                        oldElements.forEach { element ->
                            element.animators.forEach { it.cancel() }
                        }
                    }
                    // Update elements and customise polygon and shape with UI callbacks
                    newElements.forEachIndexed { _, element ->
                        awaitAll(
                            // setup highlight
                            async(Dispatchers.Default) {
                                // The four callbacks for one element run concurrently on the
                                // default dispatcher, but elements are handled one after another
                                // because each awaitAll finishes before the next element starts.
                                element.shouldHighlight = currentShouldHighlight.value(element.barcodeItem)
                            },
                            // Update for the bounding box view content
                            async(Dispatchers.Default) {
                                element.data = currentGetData.value(element.barcodeItem)
                            },
                            // Polygon styling
                            async(Dispatchers.Default) {
                                element.polygonStyle = currentGetPolygonStyle.value(barcodePolygonStyle, element.barcodeItem)
                            },
                            // Animate polygon transition
                            async(Dispatchers.Default) {

                                // Create a spring animation for the current element if empty
                                if (element.animators.isEmpty()) {
                                    // Creates one spring per entry of animationPoints, with index
                                    // i driving coordinate i of the element; an element keeps
                                    // these springs for as long as it is reused.
                                    element.animators = element.animationPoints?.asSequence()?.mapIndexed { i, v ->
                                        SpringAnimation(
                                            element,
                                            CoordinateProperty(i),
                                            v
                                        ).apply {
                                            spring.apply {
                                                // With a damping ratio just under 1, the points
                                                // settle with very little overshoot.
                                                stiffness = 300f
                                                dampingRatio = 0.9f
                                            }
                                        }
                                    }?.toList() ?: emptyList()
                                }
                                withContext(Dispatchers.Main) {
                                    // Switches to the main thread because the springs are started
                                    // or retargeted here.
                                    animateToPolygon(element, polygonHelper)
                                }
                            }
                        )
                    }

                    // The animator keeps drawing the old list until every element of this frame
                    // has been processed.
                    elements = newElements
                }
            }.launchIn(this)
        }

        // Barcode canvas drawing
        Canvas(modifier = Modifier.fillMaxWidth()) {
            // Elements are skipped if their style disables polygons or if animateToPolygon has not
            // yet placed them.
            barcodeMapState.value.forEach { (path, value) ->
                if (!value.polygonStyle.drawPolygon) return@forEach

                if (!value.shouldDrawPolygon) return@forEach

                if (value.shouldHighlight) {
                    // The same corner effect rounds both the fill and the outline, so they stay
                    // aligned.
                    val radius = PathEffect.cornerPathEffect(value.polygonStyle.cornerHighlightedRadius)
                    if (value.polygonStyle.useFillHighlighted) {
                        drawIntoCanvas { canvas ->
                            val paint = Paint().apply {
                                style = PaintingStyle.Fill
                                color = value.polygonStyle.fillHighlightedColor
                                pathEffect = radius
                            }
                            canvas.drawPath(path, paint)
                        }
                    }

                    // The outline is drawn after the fill, so it appears on top of it.
                    drawPath(
                        path = path,
                        color = value.polygonStyle.strokeHighlightedColor,
                        style = Stroke(width = value.polygonStyle.strokeHighlightedWidth, pathEffect = radius),
                    )
                } else {
                    val radius = PathEffect.cornerPathEffect(value.polygonStyle.cornerRadius)
                    if (value.polygonStyle.useFill) {
                        drawIntoCanvas { canvas ->
                            val paint = Paint().apply {
                                style = PaintingStyle.Fill
                                color = value.polygonStyle.fillColor
                                pathEffect = radius
                            }
                            canvas.drawPath(path, paint)
                        }
                    }

                    drawPath(
                        path = path,
                        color = value.polygonStyle.strokeColor,
                        style = Stroke(width = value.polygonStyle.strokeWidth, pathEffect = radius)
                    )
                }
            }
        }

        // User content display
        Box(modifier = Modifier.fillMaxWidth()) {

            // Size each content box to its path bounds and place it at their top-left corner
            barcodeMapState.value.forEach { (path, element) ->
                val pathDims = path.getBounds()

                // Each box is sized to the path bounds, converting pixels to dp.
                Box(modifier = with(LocalDensity.current) {
                    Modifier.size(DpSize(pathDims.width.toDp(), pathDims.height.toDp()))
                }.layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    val bounds = path.getBounds()
                    val left = bounds.left
                    val top = bounds.top
                    layout(placeable.width, placeable.height) {
                        // Offsets the content by the path bounds' top-left corner, so it sits over
                        // the polygon.
                        placeable.place(left.toInt(), top.toInt())
                    }
                }.clickable { onClick(element.barcodeItem) }) {
                    // Content appears only after getData has returned a value for the element.
                    element.data?.let {
                        view(path, element.barcodeItem, it, element.shouldHighlight)
                    }
                }
            }
        }
    }
}

/**
 * Retargets an element's springs to its current polygon. On the first call, points is also filled
 * from the polygon, so the first drawn path already sits at the target instead of springing in
 * from its previous values.
 */
fun <T> animateToPolygon(
    barcodeElement: BarcodeElement<T>,
    polygonHelper: PolygonViewHelper
) {
    if (!barcodeElement.shouldDrawPolygon) {
        polygonHelper.polygonToPoints(
            barcodeElement.polygon,
            barcodeElement.points
        )
    }

    barcodeElement.shouldDrawPolygon = true
    polygonHelper.polygonToPoints(
        barcodeElement.polygon,
        barcodeElement.animationPoints
    )

    // Each spring i moves toward animationPoints[i], relying on the springs having been built from
    // an array of the same length.
    barcodeElement.animators.forEachIndexed { i, animator ->
        animator.animateToFinalPosition(barcodeElement.animationPoints[i])
    }
}

/**
 * Two items are treated as the same barcode only when their globalIndex values match; their
 * content is not compared.
 */
private fun BarcodeItem.compareBarcodeItems(other: BarcodeItem): Boolean = this.globalIndex == other.globalIndex

/**
 * Turns the barcode's extended quad into points scaled by the frame's size after rotation. For
 * example, with a 1920x1080 frame rotated by 90, the rotated bounds are 1080 wide and 1920 high,
 * so the point (540, 960) with no finder offset becomes (0.5, 0.5).
 */
private fun BarcodeItem.mapBarcodePolygonToPointsArray(
    frameHeight: Int,
    frameWidth: Int,
    orientation: Int,
    finderRect: Rect,
    cameraModule: CameraModule,
    analyticFrameMirrored: Boolean
): List<PointF> {
    return this.extendedQuad.map {
        val container = Rect(0f, 0f, frameWidth.toFloat(), frameHeight.toFloat())
        val rect = Rect.Zero.toAndroidRectF()


        // Rotating around the origin and taking the bounds of the rotated rect swaps width and
        // height for 90 and 270 degrees, which gives the divisors below.
        val matrix = Matrix().apply { setRotate(orientation.toFloat(), 0f, 0f) }
        matrix.mapRect(rect, container.toAndroidRectF())

        // Adds the finder rect's top-left offset to each point before scaling.
        val yShift = finderRect.top
        val xShift = finderRect.left

        val x = (it.x + xShift) / rect.width()
        val y = (it.y + yShift) / rect.height()

        val newPointf = PointF(x, y)
        // A front-camera frame that the analyzer has not already mirrored is flipped horizontally
        // about x = 0.5, so x becomes 1 - x; for example, 0.2 maps to 0.8.
        if (cameraModule == CameraModule.FRONT && !analyticFrameMirrored) {
            val matrix = Matrix().apply {
                setScale(-1f, 1f, 0.5f, 0.5f)
            }

            // Transform the original PointF using the mirroring matrix
            val mirrored = FloatArray(2)
            matrix.mapPoints(mirrored, floatArrayOf(newPointf.x, newPointf.y))

            // Return the transformed PointF
            PointF(mirrored[0], mirrored[1])
        } else {
            PointF(x, y)
        }
    }
}

// UI element helpers
/**
 * Renews the timeout of the barcodes in the new frame and removes the expired ones
 */
private fun processNewFrame(list: List<BarcodeItem>, mapBarcodeValues: MutableMap<BarcodeItem, Long>) {

    // All entries use one timestamp, so every barcode in the frame gets the same expiry.
    val now = nowMillis()
    // Matching keys are removed first, so the new item replaces the stored one even though the
    // comparator would treat them as the same key.
    mapBarcodeValues.entries.removeAll { entry ->
        list.any { entry.key.compareBarcodeItems(it) }
    }

    // Add the new barcodes
    list.forEach { barcodeItem ->
        mapBarcodeValues[barcodeItem] = now + retainBarcodeTimeoutMs
    }

    // Remove the expired barcodes
    mapBarcodeValues.entries.removeAll { entry -> entry.value < now }
}

/**
 * Builds the closed drawing path of a barcode polygon
 */
fun updatePath(points: FloatArray): Path = with(Path()) {
    // Expects an even-length array of at least two values laid out as x, y pairs; the first pair
    // starts the path and each later pair adds a line to it.
    reset()
    moveTo(points[0], points[1])
    val polygonPoints = mutableListOf<PointF>()
    for (i in 2 until points.size step 2) {
        polygonPoints.add(PointF(points[i], points[i + 1]))
        lineTo(points[i], points[i + 1])
    }
    polygonPoints.add(PointF(points[points.lastIndex - 1], points[points.lastIndex]))

    // Closing adds the edge from the last point back to the first, so a quad needs only its four
    // corners.
    close()

    this
}
