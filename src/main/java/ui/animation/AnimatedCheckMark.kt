/*
 * Two composables that draw a mark (a check or a warning sign) on a filled, ringed circle and
 * animate it into view once they enter the composition. Each keeps a boolean state that a
 * LaunchedEffect flips to true after the first composition, which moves the target of
 * animateFloatAsState from 0 to 1 over durationMillis. That single animated value scales the
 * Canvas layer and sets how much of the mark's path a dash effect reveals, so the icon grows and
 * the stroke draws itself at the same time. In inspection mode the target is 1 from the start, so
 * previews show the finished icon.
 */
package ui.animation

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.times
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A check mark icon that animates into view on a round background
 * @param strokeWidth width of the check mark's stroke
 * @param ringWidth width of the circle's ring
 * @param markColor the color of the actual check mark
 * @param circleColor the fill color of the mark's circle
 * @param ringColor the color of the mark's ring
 * @param durationMillis animation duration
 */
@Composable
fun AnimatedCheckMark(
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 7.dp,
    ringWidth: Dp = 7.dp,
    markColor: Color = Color.Black,
    circleColor: Color = Color.Green,
    ringColor: Color = Color.Green,
    durationMillis: Int = 250,
) {
    // Trigger the animation when composable enters the composition
    val isPreview = LocalInspectionMode.current
    // Starts false so the first frame renders at 0, giving the animation something to run from.
    var pathVisible by remember { mutableStateOf(false) }

    val density = LocalDensity.current
    // In preview the first target is already 1, so the value starts at 1 and nothing animates.
    val animation = animateFloatAsState(
        targetValue = if (pathVisible || isPreview) 1f else 0f,
        animationSpec = tween(
            durationMillis = durationMillis,
        ),
        label = "Checkmark"
    )

    // Measures the path built inside the draw block on every draw pass.
    val pathMeasure = PathMeasure()
    // The constant key makes the effect run once each time the composable enters the composition.
    LaunchedEffect(key1 = "") { pathVisible = true }

    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // Padding is derived from the height alone: with strokeWidth 7.dp and maxHeight 100.dp
        // each side gets 7/3 + 15 ≈ 17.3.dp.
        val canvasSize = maxHeight
        Box(
            modifier = Modifier.padding(strokeWidth / 3 + 0.15f * canvasSize),
            contentAlignment = Alignment.Center,
        ) {
            // With a 1.6 ratio the width is the larger side, so it sets the circle radius below.
            Canvas(
                Modifier
                    .aspectRatio(1.6f)
                    .graphicsLayer {
                        // graphicsLayer scales about its centre by default, so the icon grows
                        // outward from the middle.
                        this.scaleX = animation.value
                        this.scaleY = animation.value
                    }
            ) {
                // Sizes are converted with the composition's density
                with(density) {
                    val width = size.width
                    val height = size.height
                    // The radius adds back the same padding the Box removed, so the circle reaches
                    // out past the canvas into the padded area; a 160px-wide canvas with 40px
                    // padding gives radius 80 + 40 = 120.
                    val largerSide = maxOf(width, height)
                    drawCircle(
                        color = circleColor,
                        radius = largerSide / 2 + (strokeWidth.toPx() / 3 + (canvasSize * 0.15f).toPx()),
                        center = Offset(width / 2, height / 2),
                    )
                    drawCircle(
                        color = ringColor,
                        radius = maxOf(width, height) / 2 + (strokeWidth.toPx() / 3 + (canvasSize * 0.15f).toPx()),
                        center = Offset(width / 2, height / 2),
                        style = Stroke(ringWidth.toPx(), cap = StrokeCap.Round),
                    )

                    // Define a path
                    val path = Path().apply {
                        moveTo(0f, 0f)
                        // Every coordinate is a fraction of the canvas size, so the mark scales
                        // with the layout; this moveTo replaces the one above it as the start
                        // point.
                        moveTo(width / 16.7f, height / 1.95f)
                        lineTo(width / 3.74f, height / 1.1179f)
                        cubicTo(
                            width / 3.581555f,
                            height / 1.0904332f,
                            width / 3.3289409f,
                            height / 1.0867202f,
                            width / 3.1746032f,
                            height / 1.1092213f
                        )
                        // The final segment runs to a point near the top-right corner and forms
                        // the long arm of the check.
                        lineTo(width / 1.07066f, height / 9.044f)
                    }

                    // forceClosed is false, so no closing segment is added to the measured length.
                    pathMeasure.setPath(path, false)

                    val pathLength = pathMeasure.length

                    // Intervals are [visible, gap]: with length 200 and animation 0.25 the first
                    // 50px are drawn and the next 200px are hidden; at 1 the whole path is drawn.
                    val pathEffect = PathEffect.dashPathEffect(
                        floatArrayOf(
                            animation.value * pathLength,
                            pathLength
                        ),
                        0f
                    )

                    // BlendMode.Clear makes the pixels under the stroke transparent first, so
                    // markColor is painted there without blending with the circle colour
                    // underneath.
                    drawPath(
                        path,
                        Color.Black,
                        style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round, pathEffect = pathEffect),
                        blendMode = BlendMode.Clear
                    )

                    // Second pass paints the mark over the cleared strip with the same dash, so
                    // the two passes line up exactly.
                    drawPath(
                        path, markColor,
                        style = Stroke(
                            cap = StrokeCap.Round,
                            width = strokeWidth.toPx(),
                            pathEffect = pathEffect
                        )
                    )
                }
            }
        }
    }
}

/**
 * A warning mark icon that animates into view on a round background
 * @param strokeWidth width of the warning mark's stroke
 * @param ringWidth width of the circle's ring
 * @param markColor the color of the actual warning mark
 * @param circleColor the fill color of the mark's circle
 * @param ringColor the color of the mark's ring
 * @param durationMillis animation duration
 */
@Composable
fun AnimatedWarningMark(
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 7.dp,
    ringWidth: Dp = 7.dp,
    markColor: Color = Color.Black,
    circleColor: Color = Color.Green,
    ringColor: Color = Color.Green,
    durationMillis: Int = 250,
) {
    // Trigger the animation when composable enters the composition
    val isPreview = LocalInspectionMode.current
    var pathVisible by remember { mutableStateOf(false) }

    val density = LocalDensity.current
    val animation = animateFloatAsState(
        targetValue = if (pathVisible || isPreview) 1f else 0f,
        animationSpec = tween(
            durationMillis = durationMillis,
        ),
        label = "Checkmark"
    )

    val pathMeasure = PathMeasure()
    // Same one-shot trigger as the check mark: the first composition flips the state and starts
    // the animation.
    LaunchedEffect(key1 = "") { pathVisible = true }

    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        val canvasSize = maxHeight
        Box(
            modifier = Modifier.padding(strokeWidth / 3 + 0.15f * canvasSize),
            contentAlignment = Alignment.Center,
        ) {
            // A square canvas keeps width and height equal, so the bar stays centred in the
            // circle.
            Canvas(
                Modifier
                    .aspectRatio(1.0f)
                    .graphicsLayer {
                        this.scaleX = animation.value
                        this.scaleY = animation.value
                    }
            ) {
                // Sizes are converted with the composition's density
                with(density) {
                    val width = size.width
                    val height = size.height
                    // Converted once here because the bar end, both strokes and the circle radius
                    // all use it.
                    val strokeSize = strokeWidth.toPx()
                    val largerSide = maxOf(width, height)
                    drawCircle(
                        color = circleColor,
                        radius = largerSide / 2 + (strokeSize / 3 + (canvasSize * 0.15f).toPx()),
                        center = Offset(width / 2, height / 2),
                    )
                    drawCircle(
                        color = ringColor,
                        radius = maxOf(width, height) / 2 + (strokeSize / 3 + (canvasSize * 0.15f).toPx()),
                        center = Offset(width / 2, height / 2),
                        style = Stroke(ringWidth.toPx(), cap = StrokeCap.Round),
                    )
                    // Define a path: a vertical bar followed by a dot
                    val path = Path().apply {
                        moveTo(0f, 0f)
                        // The bar starts a tenth of the way down and stops two stroke widths above
                        // the bottom, leaving a gap before the dot.
                        moveTo(width / 2f, height / 10f)
                        lineTo(width / 2f, height - strokeSize * 2)
                        // A new contour that is only 1px long; the round cap turns it into a dot
                        // below the bar.
                        moveTo(width / 2f, height)
                        lineTo(width / 2f, height + 1f)
                    }

                    pathMeasure.setPath(path, false)

                    // The dash interval lengths are computed from this length.
                    val pathLength = pathMeasure.length

                    val pathEffect = PathEffect.dashPathEffect(
                        floatArrayOf(
                            animation.value * pathLength,
                            pathLength
                        ),
                        0f
                    )

                    // Clears the circle pixels under the bar and the dot before the mark colour is
                    // painted over them.
                    drawPath(
                        path,
                        Color.Black,
                        style = Stroke(width = strokeSize, cap = StrokeCap.Round, pathEffect = pathEffect),
                        blendMode = BlendMode.Clear
                    )

                    drawPath(
                        path, markColor,
                        style = Stroke(
                            cap = StrokeCap.Round,
                            width = strokeSize,
                            pathEffect = pathEffect
                        )
                    )
                }
            }
        }
    }
}
