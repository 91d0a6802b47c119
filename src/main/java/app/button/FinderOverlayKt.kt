/*
 * Draws a dimmed camera-finder overlay with a rounded transparent cut-out, and places caller slots
 * above, inside and below that cut-out. It shares one remembered FinderCoreMath with the camera
 * view found in the view tree, and clears that link on dispose. Layout size, preferred sizes,
 * aspect ratio and inset values from ScanPageConfig are converted to pixels and pushed into that
 * object, each followed by recalculate(). The resulting Insets come back only through its
 * onRecalculateDelegate and drive every finder position and size computed here.
 */
package app.button

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.Insets
import androidx.core.view.children
import camera.preview.OnRecalculateDelegate
import io.gallero.sdk.ui.camera.FinderCoreMath
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun FinderOverlay(modifier: Modifier = Modifier.fillMaxSize(),
                  configuration: ScanPageConfig,) {
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current

    // One instance lives for the lifetime of this composition, so the camera view, the delegate
    // and all effects below work on the same object.
    val finderCoreMath = remember {
        FinderCoreMath()
    }

    val currentActivityView = LocalView.current
    // The constant key makes this run once when the overlay enters composition; the tree search is
    // not repeated when the view hierarchy changes later.
    LaunchedEffect("finder_math_init") {
        val view: View? = findCameraView(currentActivityView)
        if (view != null) {
            when (view) {
                is GalleroCameraXView -> {
                    view.finderCoreMath = finderCoreMath
                }
                is GalleroMockCameraView -> {
                    view.setFinderCoreMath(finderCoreMath)
                }
            }
        }
    }
    DisposableEffect("finder_math_deinit") {
        // Searches the tree again on dispose and sets the link to null, so the camera view no
        // longer refers to this overlay's FinderCoreMath.
        onDispose {
            val view: View? = findCameraView(currentActivityView)
            if (view != null) {
                when (view) {
                    is GalleroCameraXView -> {
                        view.finderCoreMath = null
                    }
                    is GalleroMockCameraView -> {
                        view.setFinderCoreMath(null)
                    }
                }
            }
        }
    }

    BoxWithConstraints(modifier = modifier) {

        // Holds left and top as offsets from the top-left corner, but right and bottom as
        // distances from the far edges. The starting value, for example (0, 0, 1080, 1920) on a
        // 1080x1920 px box, gives a finder of zero width and height until the first recalculation
        // arrives.
        var insets by remember {
            mutableStateOf(
                Insets.of(0, 0, constraints.maxWidth, constraints.maxHeight)
            )
        }

        LaunchedEffect(finderCoreMath) {
            // This delegate is the only path by which insets changes after its initial value, and
            // each change triggers recomposition of the geometry below.
            finderCoreMath.onRecalculateDelegate = object : OnRecalculateDelegate {
                override fun onRecalculate(calculatedInset: Insets) {
                    insets = calculatedInset
                }
            }
        }

        // Feeds the measured pixel bounds of the box into the math object whenever the incoming
        // constraints change.
        LaunchedEffect(constraints) {
            finderCoreMath.measuredHeight = constraints.maxHeight
            finderCoreMath.measuredWidth = constraints.maxWidth
            finderCoreMath.recalculate()
        }

        LaunchedEffect(
            configuration.preferredMaxWidth,
            configuration.preferredMaxHeight,
            configuration.aspectRatio,
            configuration.previewInsets
        ) {
            // Dp values are turned into whole pixels by truncation, for example 100.5 dp at
            // density 2.75 gives 276.375, which becomes 276. A null preferred size is passed as
            // -1.
            finderCoreMath.targetMaxWidth =
                configuration.preferredMaxWidth?.let {
                    with(density) {
                        it.toPx().toInt()
                    }
                }
                    ?: -1
            finderCoreMath.targetMaxHeight =
                configuration.preferredMaxHeight?.let {
                    with(density) {
                        it.toPx().toInt()
                    }
                }
                    ?: -1
            // Only the single configured ratio is passed, wrapped in a list.
            finderCoreMath.requiredAspectRatiosInternal =
                listOf(configuration.aspectRatio)
            // Left and right are resolved with the current layout direction, so in right-to-left
            // layouts the start padding lands on the right side.
            val left: Int = with(density) {
                configuration.previewInsets.calculateLeftPadding(layoutDirection).toPx().toInt()
            }
            val top: Int = with(density) {
                configuration.previewInsets.calculateTopPadding().toPx().toInt()
            }
            val right: Int = with(density) {
                configuration.previewInsets.calculateRightPadding(layoutDirection).toPx().toInt()
            }
            val bottom: Int = with(density) {
                configuration.previewInsets.calculateBottomPadding().toPx().toInt()
            }
            finderCoreMath.finderInsets = Insets.of(left, top, right, bottom)
            finderCoreMath.recalculate()
        }

        // Runs separately from the finder settings, so a change to the safe area alone triggers
        // its own recalculation.
        LaunchedEffect(configuration.safeAreaInsets) {
            val left: Int = with(density) {
                configuration.safeAreaInsets.calculateLeftPadding(layoutDirection).toPx().toInt()
            }
            val top: Int = with(density) {
                configuration.safeAreaInsets.calculateTopPadding().toPx().toInt()
            }
            val right: Int = with(density) {
                configuration.safeAreaInsets.calculateRightPadding(layoutDirection).toPx().toInt()
            }
            val bottom: Int = with(density) {
                configuration.safeAreaInsets.calculateBottomPadding().toPx().toInt()
            }
            finderCoreMath.safeAreaInsets = Insets.of(left, top, right, bottom)
            finderCoreMath.recalculate()
        }

        val maxHeightDp: Dp = with(density) {
            constraints.maxHeight.toDp()
        }

        val maxWidthDp: Dp = with(density) {
            constraints.maxWidth.toDp()
        }

        val finderTopOffset: Dp = with(density) {
            insets.top.toDp()
        }

        val finderBottomOffset: Dp = with(density) {
            insets.bottom.toDp()
        }

        val finderLeftOffset: Dp = with(density) {
            insets.left.toDp()
        }

        // Converts the right inset, a distance from the right edge, into an x coordinate. For
        // example, 360 dp wide with left 20 dp and right 20 dp gives finderRight 340 and
        // finderWidth 320.
        val finderRight: Dp = maxWidthDp - with(density) {
            insets.right.toDp()
        }

        val finderWidth: Dp = finderRight - finderLeftOffset

        // The bottom inset is likewise measured from the bottom edge, so it is subtracted from the
        // full height first.
        val finderBottom: Dp = maxHeightDp - finderBottomOffset

        val finderHeight: Dp = finderBottom - finderTopOffset

        Box(
            modifier = Modifier
                .fillMaxSize()
        )
        {
            Canvas(modifier = Modifier.fillMaxSize()) {
                val canvasWidth = size.width
                val canvasHeight = size.height
                val canvas = drawContext.canvas
                val layerBounds = Rect(0.0f, 0.0f, canvasWidth, canvasHeight)
                val layerPaint = Paint()
                // Draw into a separate layer so the finder area can be cut out of the overlay
                try {
                    canvas.saveLayer(layerBounds, layerPaint)
                    // Fills the whole layer with the overlay colour before the cut-out is cleared
                    // from it.
                    drawRect(
                        color = configuration.overlayColor,
                        topLeft = Offset(0.0f, 0.0f),
                        size = Size(size.width, size.height)
                    )
                    // BlendMode.Clear erases the layer's pixels inside the rounded rectangle,
                    // leaving a transparent hole through which whatever is behind the overlay
                    // shows.
                    drawRoundRect(
                        color = Color.Transparent,
                        topLeft = Offset(
                            finderLeftOffset.toPx(),
                            finderTopOffset.toPx()
                        ),
                        size = Size(
                            width = finderWidth.toPx(),
                            height = finderHeight.toPx()
                        ),
                        cornerRadius = CornerRadius(
                            with(density) {
                                configuration.cornerRadius.toPx()
                            }
                        ),
                        blendMode = BlendMode.Clear
                    )
                } finally {
                    // Runs even if drawing throws, so saveLayer and restore stay balanced on the
                    // shared canvas.
                    canvas.restore()
                }
            }
            // Drawn inside the same Box after the Canvas, so it sits above the dimmed overlay but
            // below the slot boxes that follow.
            configuration.bottomLayer?.invoke(this)
        }

        // Fills the band from the bottom of the top safe area down to the finder's top edge.
        Box(
            modifier = Modifier
                .offset(
                    0.dp,
                    configuration.safeAreaInsets.calculateTopPadding(),
                )
                .height(finderTopOffset - configuration.safeAreaInsets.calculateTopPadding())
                .fillMaxWidth()
                .semantics {
                    testTag =
                        "BOTTOM_SLOT_VIEW_FINDER"
                    testTagsAsResourceId =
                        true
                },
            propagateMinConstraints = false
        ) {
            configuration.topContent?.invoke()
        }
        // Placed exactly over the cut-out, so finderContent is sized to the transparent hole.
        Box(
            modifier = Modifier
                .offset(
                    finderLeftOffset,
                    finderTopOffset
                )
                .size(
                    finderWidth,
                    finderHeight
                )
                .semantics {
                    testTag =
                        "VIEW_FINDER"
                    testTagsAsResourceId =
                        true
                }
        ) {
            configuration.finderContent?.invoke()
        }
        // Starts at the finder's bottom edge, which is finderTopOffset plus finderHeight. Its
        // height stops short of the bottom safe area.
        Box(
            modifier = Modifier
                .offset(
                    0.dp,
                    finderHeight + finderTopOffset
                )
                .fillMaxWidth()
                .height(finderBottomOffset - configuration.safeAreaInsets.calculateBottomPadding())
                .semantics {
                    testTag =
                        "TOP_SLOT_VIEW_FINDER"
                    testTagsAsResourceId =
                        true
                },
            propagateMinConstraints = false
        ) {
            configuration.bottomContent?.invoke()
        }
        // Declared last, so this layer is stacked above the overlay and all three slots.
        Box(modifier = Modifier.fillMaxSize()
        ) {
            configuration.topLayer?.invoke(this)
        }
    }
}

/**
 * Searches depth-first through the children of the given view and returns the first
 * GalleroCameraXView or GalleroMockCameraView found. The starting view itself is never tested. A
 * starting view that is not a ViewGroup yields null.
 */
private fun findCameraView(view: View): View? {
    val group = view as? ViewGroup ?: return null
    // Copies the children into a list before iterating over them.
    for (child in group.children.toList()) {
        if (child is GalleroCameraXView) return child
        if (child is GalleroMockCameraView) return child
        if (child is ViewGroup) {
            // Recurses into nested groups before moving on to later siblings, so a deeper match in
            // an earlier child wins over a later sibling.
            val nested = findCameraView(child)
            if (nested != null) return nested
        }
    }
    return null
}
