/*
 * Draws outlines of detected word boxes over the camera preview. Each frame from the frame flow
 * overwrites the frame size, rotation, finder rectangle, mirroring and camera module held in local
 * variables. Each word-box batch is mapped with that geometry into normalised corner polygons,
 * stored in polygonState.points and turned into point arrays on the main thread. An endless
 * ValueAnimator rebuilds a Path from those arrays into frameState, and the Canvas draws that path
 * with the fill and stroke settings of polygonState.style. Word boxes are ignored until a frame
 * with a non-zero width and height has arrived.
 */
package app.vin.intro

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect as FloatRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toAndroidRectF
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import camera.preview.CameraModule
import camera.preview.FrameHandler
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
 * Starting style: a translucent white fill with a 2-pixel white stroke and no corner rounding;
 * stateTransform derives the drawn style from it for each non-empty batch.
 */
private val defaultState = PolygonStyle(
    drawPolygon = true,
    useFill = true,
    cornerRadius = 0F,
    strokeWidth = 2F,
    strokeColor = Color.White,
    fillColor = Color.White.copy(alpha = 0.5F),
    shouldDrawShadows = true,
)

@Composable internal fun GalleroVinWordboxOverlay(
    wordBoxesFlow: Flow<List<WordBox>>,
    frameFlow: Flow<FrameHandler.Frame>,
    isAnalyzerFrameMirrored: Boolean = true,
    stateTransform: (PolygonStyle) -> PolygonStyle = { it },
) {
    // Kept once and never reassigned, so stateTransform always receives this same default rather
    // than the style it returned last time.
    val overlayState = remember { defaultState }
    val polygonState = remember { PolygonState(overlayState) }
    val frameState = remember { mutableStateOf(Path()) }

    val helper = remember { PolygonViewHelper() }
    val view = LocalView.current
    // Rebuilds the drawn path from the pending polygon points on every animation tick
    val animator = remember {
        // The animated value is never read; the one-second, infinitely restarting animation only
        // serves to fire the update listener on every animation frame.
        ValueAnimator.ofInt(view.display.refreshRate.toInt()).apply {
            duration = 1000L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                frameState.value = polygonState.pendingPoints.toPath()
            }
        }
    }

    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The helper's layout is the full box size in pixels, recomputed each time this content
        // recomposes.
        helper.setLayout(
            0,
            0,
            with(LocalDensity.current) { maxWidth.toPx() }.toInt(),
            with(LocalDensity.current) { maxHeight.toPx() }.toInt(),
        )
        // These are plain variables, not Compose state: the frame collector writes them and the
        // word-box collector reads them through the shared closure, and no write causes
        // recomposition.
        var frameRotation = remember { 0 }
        var cropRect = remember { FloatRect.Zero }
        var frameWidth = remember { 0 }
        var frameHeight = remember { 0 }
        var isFrameMirrored = remember { false }
        var cameraModule = remember { CameraModule.BACK }

        // Starts the animator once; the matching dispose cancels it so the infinite animation
        // stops updating frameState when the overlay leaves composition.
        LaunchedEffect(true) {
            animator.start()
        }
        DisposableEffect(true) {
            onDispose { animator.cancel() }
        }

        // The constant key means collection starts once and is not restarted on recomposition.
        LaunchedEffect("Frame Processing") {
            frameFlow.onEach { frame ->
                frameWidth = frame.width
                frameHeight = frame.height
                frameRotation = frame.frameOrientation
                // A null finderRect gives an all-zero crop rectangle, so no offset is added to the
                // word-box coordinates.
                cropRect = FloatRect(
                    frame.finderRect?.left?.toFloat() ?: 0F,
                    frame.finderRect?.top?.toFloat() ?: 0F,
                    frame.finderRect?.right?.toFloat() ?: 0F,
                    frame.finderRect?.bottom?.toFloat() ?: 0F,
                )
                isFrameMirrored = frame.analyzerFrameMirrored
                cameraModule = frame.cameraModule
            }.launchIn(this)
        }

        LaunchedEffect("Processing") {
            wordBoxesFlow.onEach { wordBoxes ->
                withContext(Dispatchers.Default) {
                    // Word boxes can only be mapped once the frame size is known
                    if (frameWidth != 0 && frameHeight != 0) {
                        polygonState.points = wordBoxes.map { box ->
                            wordBoxToPolygon(
                                box,
                                frameHeight,
                                frameWidth,
                                frameRotation,
                                cropRect,
                                cameraModule,
                                isFrameMirrored,
                            )
                        }
                        // An empty batch clears the completed flag and resets the state so the
                        // canvas stops drawing, and it returns before the style or the point
                        // arrays are touched.
                        if (polygonState.points.isEmpty()) {
                            polygonState.isComplete = false
                            polygonState.reset()
                            return@withContext
                        }
                        // The style update and the point refresh run at the same time, and onEach
                        // finishes with this batch only after both are done.
                        awaitAll(
                            async(Dispatchers.Default) {
                                polygonState.style = stateTransform(overlayState)
                            },
                            async(Dispatchers.Main) {
                                refreshPolygons(polygonState, helper)
                            },
                        )
                    }
                }
            }.launchIn(this)
        }

        val paint = remember { Paint().apply { isAntiAlias = true } }
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Reading frameState here makes the canvas redraw whenever the animator stores a new
            // path.
            val path = frameState.value
            // When the mirrored parameter is false, nothing is drawn at all.
            if (!isAnalyzerFrameMirrored) {
                return@Canvas
            }
            if (polygonState.isComplete && polygonState.style.drawPolygon) {
                val fillArgb = polygonState.style.fillColor.toArgb()
                val cornerEffect = PathEffect.cornerPathEffect(polygonState.style.cornerRadius)
                // The fill is drawn before the stroke, so the outline lies on top; both passes use
                // the same corner effect.
                if (polygonState.style.useFill) {
                    drawContext.canvas.drawPath(path, paint.apply {
                        style = PaintingStyle.Fill
                        color = polygonState.style.fillColor
                        // This later assignment is the colour the paint keeps, rebuilt from the
                        // ARGB value of fillColor.
                        color = Color(fillArgb)
                        pathEffect = cornerEffect
                    })
                }
                drawPath(
                    path,
                    polygonState.style.strokeColor,
                    style = Stroke(width = polygonState.style.strokeWidth, pathEffect = cornerEffect),
                )
            }
        }
    }
}

// Converts the current polygons into point arrays for drawing
private fun refreshPolygons(polygonState: PolygonState, helper: PolygonViewHelper) {
    // Each call starts from a new empty list, so polygons from the previous batch are dropped, and
    // it marks the state complete for drawing.
    if (!polygonState.isComplete) {
        polygonState.pendingPoints = ArrayList()
    }
    polygonState.isComplete = true
    polygonState.pendingPoints = ArrayList()
    for (polygon in polygonState.points) {
        // Eight floats, four x,y pairs preset to the unit square's corners, are passed to the
        // helper with the polygon; toPath later reads the array as consecutive pairs.
        val points = floatArrayOf(0.0F, 0.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F)
        helper.polygonToPoints(polygon, points)
        (polygonState.pendingPoints as MutableList<FloatArray>).add(points)
    }
}

// Maps the corners of a word box to coordinates relative to the rotated frame,
// mirroring them for a front camera frame that is not mirrored yet
private fun wordBoxToPolygon(
    box: WordBox,
    frameHeight: Int,
    frameWidth: Int,
    rotation: Int,
    cropRect: FloatRect,
    cameraModule: CameraModule,
    isFrameMirrored: Boolean,
): List<PointF> {
    // Example: for a 1280×720 frame rotated 90°, the rotated bounds are 720 wide and 1280 high;
    // with crop left 100 and top 200, corner (260, 440) becomes ((260+100)/720, (440+200)/1280) =
    // (0.5, 0.5).
    return rectCorners(box.boundingRect).mapIndexed { _, point ->
        val frameRect = FloatRect(0.0F, 0.0F, frameWidth.toFloat(), frameHeight.toFloat())
        // An empty rectangle that mapRect overwrites with the bounding box of the rotated frame,
        // so width and height swap for 90° and 270° and stay the same for 0° and 180°.
        val rotatedFrame = FloatRect.Zero.toAndroidRectF()
        val matrix = Matrix()
        matrix.setRotate(rotation.toFloat(), 0.0F, 0.0F)
        matrix.mapRect(rotatedFrame, frameRect.toAndroidRectF())
        val top = cropRect.top
        val left = cropRect.left
        val x = (point.x + left) / rotatedFrame.width()
        val y = (point.y + top) / rotatedFrame.height()
        val normalized = PointF(x, y)
        if (cameraModule == CameraModule.FRONT && !isFrameMirrored) {
            val mirror = Matrix()
            // Scaling by -1 about x = 0.5 maps a normalised x to 1 − x, so 0.2 becomes 0.8 while y
            // stays unchanged.
            mirror.setScale(-1.0F, 1.0F, 0.5F, 0.5F)
            val mapped = FloatArray(2)
            mirror.mapPoints(mapped, floatArrayOf(normalized.x, normalized.y))
            PointF(mapped[0], mapped[1])
        } else {
            PointF(x, y)
        }
    }
}

/**
 * Corners run top-left, top-right, bottom-right, bottom-left, which is the order in which the path
 * joins them.
 */
private fun rectCorners(rect: Rect): List<Point> {
    return listOf(
        Point(rect.left, rect.top),
        Point(rect.right, rect.top),
        Point(rect.right, rect.bottom),
        Point(rect.left, rect.bottom),
    )
}

/**
 * Each array becomes one closed subpath that moves to its first pair and draws lines through the
 * remaining pairs; a null list yields an empty path.
 */
private fun List<FloatArray>?.toPath(): Path {
    val path = Path()
    path.reset()
    if (this != null) {
        for (points in this) {
            path.moveTo(points[0], points[1])
            for (i in 2 until points.size step 2) {
                path.lineTo(points[i], points[i + 1])
            }
            path.close()
        }
    }
    path.close()
    return path
}
