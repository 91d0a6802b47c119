/*
 * Draws outlines around recognized word boxes on top of a camera preview. One flow stores the
 * latest frame's size, rotation, crop rectangle, camera module and mirroring flag. A second flow
 * uses them to turn each word box into four corner points normalized to 0..1, then hands those to
 * a PolygonViewHelper to produce float arrays in view space. A repeating ValueAnimator rebuilds a
 * Compose Path from those arrays on every tick. The Canvas redraws from that path, so geometry
 * changes appear on the next animation frame rather than at once.
 */
package textpattern.intro

import camera.preview.CameraModule
import camera.preview.FrameHandler
import app.intro.PolygonStyle
import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toAndroidRectF
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import io.gallero.sdk.textpattern.WordBox
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

/**
 * Base style created once; each word box update passes it through styleTransform, so the result
 * never builds on an earlier transformed style.
 */
val defaultState = PolygonStyle(
    true, true, 0.0f, 2.0f,
    Color.White,
    Color.White.copy(alpha = 0.5f),
    true
)

/**
 * Default styleTransform: it returns the style unchanged.
 */
fun identityState(it: PolygonStyle) = it

@Composable
fun WordboxOverlay(
    wordBoxesFlow: Flow<List<WordBox>>,
    frameFlow: Flow<FrameHandler.Frame>,
    enabled:Boolean=true,
    styleTransform: (PolygonStyle) -> PolygonStyle = ::identityState
) {
    // The state shared by all handlers: the flows write points, style and path arrays into shape,
    // and the animator reads them back into the path state.
    val style = remember { defaultState }
    val shape = remember { ShapeState(style) }
    val path = remember { mutableStateOf(Path()) }
    val polygonHelper = remember { PolygonViewHelper() }
    val view = LocalView.current


    // The animated integer value is never read; the animator only serves as a per-frame tick. It
    // runs for one second and restarts endlessly, and each update rebuilds the path state.
    val animator = remember {
        ValueAnimator.ofInt(view.display.refreshRate.toInt()).apply {
            duration = 1000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                updateStateOnAnimation(path, shape, it)
            }
        }
    }




    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {

        val density = LocalDensity.current

        // The box size in pixels goes through dp and back, which gives the same pixel count; the
        // helper uses it as the target area for polygon coordinates.
        polygonHelper.setLayout(
            0,
            0,
            with(density) { constraints.maxWidth.toDp().toPx() }.toInt(),
            with(density) { constraints.maxHeight.toDp().toPx() }.toInt()
        )

        // Until the first frame arrives, width and height stay 0, and the word box handler skips
        // every update.
        var frameWidth = remember { 0 }
        var frameHeight = remember { 0 }
        var frameRotation: Int = remember { 0 }
        var imageRect: Rect = remember { Rect.Zero }
        var frameMirrored = remember { false }
        var cameraModule = remember { CameraModule.BACK }

        //region Events
        LaunchedEffect(true) {
            // The animator starts on first composition, and the DisposableEffect below cancels it
            // when the overlay leaves composition, so the listener stops touching shape.
            animator.start()
        }
        DisposableEffect(true) { onDispose { animator.cancel() } }



        LaunchedEffect(key1 = "Frame Processing") {
            frameFlow.onEach { frame ->
                // record the last width, height, orientation and image rectangle
                frameWidth = frame.width
                frameHeight = frame.height
                frameRotation = frame.frameOrientation
                // A frame with no finder rectangle gets an all-zero rect, so no offset is added to
                // word box corners.
                imageRect = frame.finderRect?.let {
                    Rect(
                        it.left.toFloat(),
                        it.top.toFloat(),
                        it.right.toFloat(),
                        it.bottom.toFloat()
                    )
                }?: Rect(0f,0f,0f,0f)
                frameMirrored = frame.analyzerFrameMirrored
                cameraModule = frame.cameraModule
            }.launchIn(this)
        }

        // Point mapping runs off the main thread, while helper conversion runs on Main. If the
        // mapped list is empty, the shape is disabled and cleared, so the Canvas draws nothing
        // until boxes appear again.
        LaunchedEffect(key1 = "Processing") {
            wordBoxesFlow.onEach { wordBoxes ->
                withContext(Dispatchers.Default) {
                    // only process if we know the layout info
                    if (frameWidth!=0 && frameHeight!=0) {

                        // convert word boxes to points within the frame rect
                        shape.points = wordBoxes.map {
                            computeWordBoxPoints(
                                it,
                                frameHeight,
                                frameWidth,
                                frameRotation,
                                imageRect,
                                cameraModule,
                                frameMirrored
                            )
                        }

                        if (shape.points.isEmpty()) {
                            shape.enabled = false
                            shape.clear()
                            return@withContext
                        }

                        // The style transform and the polygon conversion run in parallel, and the
                        // handler waits for both before taking the next emission.
                        awaitAll(
                            async(Dispatchers.Default) { shape.style = styleTransform(style) },
                            // convert points to float array polygon
                            async(Dispatchers.Main) { fillPolygonPoints(shape, polygonHelper) }
                        )
                    }
                }
            }.launchIn(this)
        }

        //endregion Events


        //region UI
        val paint = remember { Paint().apply { isAntiAlias = true } }
        Canvas(Modifier.fillMaxSize()) {
            // The path state is read before the enabled check, so the draw stays subscribed to
            // path changes even while drawing is turned off.
            val pathval = path.value
            if (!enabled) return@Canvas
            if (shape.enabled && shape.style.drawPolygon) {
                val argb = shape.style.fillColor.toArgb()
                val cornerEffect = PathEffect.cornerPathEffect(shape.style.cornerRadius)
                // The fill uses the native canvas with the shared anti-aliased Paint, so the
                // corner path effect rounds the filled shape the same way as the stroke drawn
                // after it.
                if (shape.style.useFill) {
                    val canvas = drawContext.canvas
                    paint.apply {
                        this.style = PaintingStyle.Fill
                        color = shape.style.fillColor
                        color = Color(argb)
                        pathEffect = cornerEffect
                    }
                    canvas.drawPath( pathval,  paint)
                }

                drawPath(
                    style = Stroke(width = shape.style.strokeWidth, pathEffect = cornerEffect),
                    color = shape.style.strokeColor,
                    path = pathval
                )
            }
        }
        //endregion UI
    }
}

/**
 * The animator value is ignored; the result depends only on shape.path at the time of the tick.
 */
private fun updateStateOnAnimation(state: MutableState<Path>, shape: ShapeState, it: ValueAnimator) {
    state.value = pathFromPoints(shape.path)
}


/**
 * This runs on Main and replaces shape.path with a new list that holds one float array per word
 * box, in the same order as shape.points.
 */
private fun fillPolygonPoints(shape: ShapeState, helper: PolygonViewHelper) {
    if (!shape.enabled) {
        shape.path = ArrayList()
    }
    shape.enabled = true
    shape.path = ArrayList()
    for (list in shape.points) {
        // Each array starts as the corners of a unit square, eight floats as x,y pairs, and the
        // helper is given it together with that box's point list.
        val fs = floatArrayOf(0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f)
        helper.polygonToPoints(list, fs)
        (shape.path as MutableList<FloatArray>).add(fs)
    }
}

/**
 * @param frameWidth Image width. Note: Does not account for image rotation.
 * @param frameHeight Image height. Note: Does not account for image rotation.
 * @param frameRotation Frame Orientation
 * @param mirrored whether the analyzer frame is already mirrored; front camera points are mirrored otherwise.
 */
private fun computeWordBoxPoints(
    box:WordBox,
    frameWidth: Int,
    frameHeight: Int,
    frameRotation: Int,
    imageRect: Rect,
    cameraModule: CameraModule,
    mirrored:Boolean
): List<PointF>
{

    //converting the Word Frame coordinates into source image frame coordinates
    val bbox = box.boundingRect
    // The four corners are listed in clockwise order: top-left, top-right, bottom-right,
    // bottom-left. That order makes the drawn polygon a closed outline without crossings.
    val corners = rectCorners(bbox)

    val result = ArrayList<PointF>()

    // mapping the point from the full captured image frame to the imagerect coordinates

    corners.forEach { point ->
        // create rotatedImageRect with switched image dimensions
        val rotatedImageRect = Rect(0f,0f,frameHeight.toFloat(),frameWidth.toFloat())

        // map the rect rotated by frameRotation into a RectF
        val rectF = Rect.Zero.toAndroidRectF()
        // Rotation is about the origin, so only the size of the mapped bounds matters. For
        // example, a 640x480 rect rotated 90 degrees maps to bounds 480 wide and 640 tall.
        Matrix().apply {
            setRotate(frameRotation.toFloat(), 0f, 0f)
            mapRect(rectF, rotatedImageRect.toAndroidRectF())
        }

        // find the block start point in the pointf coordinate, is used as base point
        // for all the points calculation
        val start = imageRect.top
        // The crop's top-left offset moves corner coordinates from the cropped region into
        // full-frame coordinates.
        val end = imageRect.left

        // find the point coordinates inside the cropped imagerect has to the actual captured
        // image with value from 0->1f
        val normalizedPoint = PointF((point.x + end) / rectF.width(), (point.y + start) / rectF.height())

            // Example with rotated bounds 480x640, a corner at (120,320) and a zero offset: the
            // normalized point is (0.25,0.5). On the front camera when the frame is not mirrored,
            // flipping about x=0.5 makes it (0.75,0.5).
            val finalPoint = if (cameraModule == CameraModule.FRONT && !mirrored) {
                Matrix().apply { setScale(-1f, 1f, 0.5f, 0.5f) }.let {
                    val array = FloatArray(2)
                    it.mapPoints(array, floatArrayOf(normalizedPoint.x, normalizedPoint.y))
                    PointF(array[0], array[1])
                }
            } else {
                // Without flipping, the normalized point is used as is, with x divided by the
                // rotated width and y by the rotated height.
                PointF((point.x + end) / rectF.width(), (point.y + start) / rectF.height())
            }
            result.add(finalPoint)
    }
    return result
}

private fun rectCorners(rect: android.graphics.Rect): List<Point> =
    listOf(
        Point(rect.left, rect.top),
        Point(rect.right, rect.top),
        Point(rect.right, rect.bottom),
        Point(rect.left, rect.bottom)
    )


 /**
  * A null list gives an empty path. Each array must hold an even number of floats, at least two,
  * read as x,y pairs.
  */
 fun pathFromPoints(list: List<FloatArray>?): Path {
    val path : Path =Path()
    path.reset()
    if (list != null) {
        for (fs in list) {
            var x = fs[0]
            var y = fs[1]
            path.moveTo(x, y)
            // The first pair starts a subpath and each later pair adds a line. Closing the subpath
            // joins the last point back to the first, so [0,0,1,0,1,1,0,1] gives a unit square.
            var i = 2
            while (i < fs.size) {
                x = fs[i]
                y = fs[i + 1]
                path.lineTo(x, y)
                i += 2
            }
            path.close()
        }
    }

     path.close()

    return path
}
