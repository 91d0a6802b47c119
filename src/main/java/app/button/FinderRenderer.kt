/*
 * Draws a viewfinder border on a canvas and turns a BaseViewFinderConfiguration into a
 * FinderConfiguration that uses that border. toFinder reads the corner radius, stroke width and
 * stroke color from whichever style the config holds, converts the dp sizes to pixels with the
 * current density, and returns null when a ViewFinderConfiguration is not visible. The returned
 * finderContent first calls renderFinderStroke with those pixel values, then places finderLayer in
 * a box padded by the stroke width. renderFinderStroke draws either a full rounded rectangle or
 * only its corners, depending on the style.
 */
package app.button

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.withSaveLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.common.BaseViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.FinderStyle
import io.gallero.sdk.ui_v2.common.PermanentViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import kotlin.math.min

/**
 * Draws the finder decoration on canvas.
 */
@Composable
fun renderFinderStroke(
    halfCornerSize: Float,
    strokeWidth: Float,
    style: FinderStyle,
    galleroColor: ComposeColor
) {
    Canvas(modifier = Modifier.fillMaxSize()) {
        val canvasWidth = size.width
        val canvasHeight = size.height
        val strokeHalf = strokeWidth / 2f
        // Length kept at each corner: one and a half corner sizes plus half the stroke, capped at
        // half the shorter side. For example, halfCornerSize 30 and stroke 4 give 30 + 15 + 2 =
        // 47; on a 300×80 canvas the cap of 40 wins.
        val radius = min(halfCornerSize + halfCornerSize / 2f + strokeHalf, min(canvasWidth, canvasHeight) / 2f)

        when (style) {
            is FinderCorneredStyle -> {
                // The moveTo calls to the corner points draw nothing, because each is followed by
                // another moveTo.
                val path = Path().apply {
                    // Straight middle parts of each edge; these get cleared so only the corners stay.
                    moveTo(radius, 0f)
                    lineTo(canvasWidth - radius, 0f) // Top line
                    moveTo(canvasWidth, 0f) // Top-right point
                    moveTo(canvasWidth, radius)
                    lineTo(canvasWidth, canvasHeight - radius) // Vertical line on the right
                    moveTo(canvasWidth, canvasHeight) // Bottom-right point
                    moveTo(canvasWidth - radius, canvasHeight)
                    lineTo(radius, canvasHeight) // Bottom line
                    moveTo(0f, canvasHeight) // Bottom-left point
                    moveTo(0f, canvasHeight - radius)
                    lineTo(0f, radius) // Vertical line on the left
                }

                drawIntoCanvas { canvas ->
                    val rect = Rect(0f, 0f, size.width, size.height)
                    // The clear happens inside its own layer, so BlendMode.Clear erases only the
                    // border just drawn and not what lies under the canvas.
                    canvas.withSaveLayer(rect, Paint()) {
                        // The rectangle is inset by half the stroke so the whole stroke stays
                        // inside the canvas.
                        drawRoundRect(
                            color = galleroColor,
                            topLeft = Offset(strokeHalf, strokeHalf),
                            size = Size(canvasWidth - strokeWidth, canvasHeight - strokeWidth),
                            cornerRadius = CornerRadius(halfCornerSize, halfCornerSize),
                            style = Stroke(strokeWidth)
                        )

                        // Erases the straight middle of each edge. The color has no effect under
                        // Clear. A width of four strokes centered on the canvas edge covers the
                        // whole stroke band. The round caps reach twice the stroke width past each
                        // segment end, so each corner arm stays visible for about radius minus two
                        // strokes.
                        drawPath(
                            path = path,
                            color = ComposeColor.Black,
                            style = Stroke(width = strokeWidth * 4, cap = StrokeCap.Round),
                            blendMode = BlendMode.Clear
                        )
                    }
                }
            }
            is FinderStrokedStyle -> {
                // With this style the whole rounded rectangle stays, drawn with the same inset as
                // the cornered style.
                drawRoundRect(
                    color = galleroColor,
                    topLeft = Offset(strokeHalf, strokeHalf),
                    size = Size(canvasWidth - strokeWidth, canvasHeight - strokeWidth),
                    cornerRadius = CornerRadius(halfCornerSize, halfCornerSize),
                    style = Stroke(strokeWidth)
                )
            }
        }
    }
}

@Suppress("ComposableNaming")
@Composable
fun BaseViewFinderConfiguration.toFinder(
    topInset: Dp? = null,
    bottomInset: Dp? = null,
    aspectRatio: AspectRatio? = null,
    previewInsets: PaddingValues =
        PaddingValues(
            start = this.minimumInsets.left.toFloat().dp,
            top = this.minimumInsets.top.toFloat().dp + (topInset ?: 0.dp),
            end = this.minimumInsets.right.toFloat().dp,
            bottom = this.minimumInsets.bottom.toFloat().dp + (bottomInset ?: 0.dp)
        ),
    safeAreaInsets: PaddingValues = PaddingValues(0.dp, 0.dp, 0.dp, 0.dp),
    topLayer: (@Composable BoxScope.() -> Unit) = FinderRtuComposables.finderRtuTopContent,
    bottomLayer: (@Composable BoxScope.() -> Unit) = FinderRtuComposables.finderRtuBottomContent,
    finderContent: (@Composable () -> Unit) = FinderRtuComposables.finderRtuFinderContent,
    bottomContent: (@Composable () -> Unit) = FinderRtuComposables.finderRtuContent,
    finderLayer: (@Composable () -> Unit) = FinderRtuComposables.finderRtuLayer,
): FinderConfiguration? {
    val viewFinderConfig = this

    // A PermanentViewFinderConfiguration has no visibility flag and is always shown.
    val isVisible = when (viewFinderConfig) {
        is ViewFinderConfiguration -> viewFinderConfig.visible
        is PermanentViewFinderConfiguration -> true
    }

    // The `isVisible` flag is used to determine whether the finder should be shown.
    if (!isVisible) {
        return null
    }

    // Read here so that every dp value below is converted with the same density.
    val density = LocalDensity.current

    val cornerRadius = remember {
        when (val style = viewFinderConfig.style) {
            is FinderCorneredStyle -> style.cornerRadius
            is FinderStrokedStyle -> style.cornerRadius
        }
    }.toFloat()

    val strokeWidthDp = remember {
        when (val style = viewFinderConfig.style) {
            is FinderCorneredStyle -> style.strokeWidth
            is FinderStrokedStyle -> style.strokeWidth
        }
    }.toFloat()

    // Pixel value for drawing. strokeWidthDp stays in dp for the padding of the inner box.
    val strokeWidth = with(density) { strokeWidthDp.dp.toPx() }

    val strokeColor = remember {
        when (val style = viewFinderConfig.style) {
            is FinderCorneredStyle -> style.strokeColor
            is FinderStrokedStyle -> style.strokeColor
        }
    }.colorOrPalette()

    // Takes half the stroke off the pixel radius, so the outer edge of the stroke, drawn inset by
    // half a stroke, follows cornerRadius. For example, 16dp at density 2 with a 2dp stroke gives
    // 32 − 2 = 30px.
    val halfCornerSize = with(density) { cornerRadius.dp.toPx() } - strokeWidth / 2

    // strokeColor is transparent here because finderContent draws the border itself with the
    // style's color.
    return FinderConfiguration(
        overlayColor = viewFinderConfig.overlayColor.colorOrPalette(),
        strokeColor = ComposeColor.Transparent,
        cornerRadius = cornerRadius.dp,
        aspectRatio = aspectRatio ?: viewFinderConfig.aspectRatio,
        preferredMaxHeight = if (viewFinderConfig.preferredHeight > 0) {
            // Only a positive preferredHeight becomes a height limit.
            viewFinderConfig.preferredHeight.dp
        } else {
            // Zero or a negative preferredHeight means no limit.
            null
        },
        previewInsets = previewInsets,
        safeAreaInsets = safeAreaInsets,
        bottomContent = bottomContent,
        topContent = finderContent,
        finderContent = {
            renderFinderStroke(
                halfCornerSize = halfCornerSize,
                strokeWidth = strokeWidth,
                style = viewFinderConfig.style,
                galleroColor = strokeColor
            )

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(strokeWidthDp.dp),
                contentAlignment = Alignment.Center
            ) {
                // The padding of one stroke width keeps the caller's layer inside the drawn
                // border.
                finderLayer()
            }
        },
        topLayer = topLayer,
        bottomLayer = bottomLayer,
    )
}
