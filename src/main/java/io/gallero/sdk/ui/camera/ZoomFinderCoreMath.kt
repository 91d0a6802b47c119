/*
 * Computes the finder overlay's insets inside the measured view, scaling the finder with
 * zoomLevel. It derives the preview frame size, the room left after the summed margins, a height
 * limit and an aspect ratio. It then centres a finder box and adds finder and safe-area insets.
 * Results go to onRecalculateDelegate and are stored as the overlay paddings; the insets stay zero
 * unless zoom mode applies.
 */
package io.gallero.sdk.ui.camera

import androidx.core.graphics.Insets
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Supports camera zooming when rendering the finder overlay
 */
class ZoomFinderCoreMath : FinderCoreMath() {

    var zoomLevel: Float = 1f

    override fun calculateInsets(measuredWidth: Int, measuredHeight: Int): Insets {

        this.measuredWidth = measuredWidth
        this.measuredHeight = measuredHeight

        val (previewWidth, previewHeight) = calculatePreviewFrameSize(
            measuredWidth,
            measuredHeight
        )
        // Half the space left around the preview, e.g. 1920 measured and 1440 preview give 240. It
        // is used as a floor beside the safe-area insets.
        val screenHeightDiff: Int = (measuredHeight - previewHeight) / 2
        val screenWidthDiff: Int = (measuredWidth - previewWidth) / 2

        val sumMarginLeftRight = sumInsets.left + sumInsets.right
        val sumMarginTopBottom = sumInsets.top + sumInsets.bottom

        val possibleFinderWidth = previewWidth - sumMarginLeftRight
        val possibleFinderHeight = previewHeight - sumMarginTopBottom

        // A non-positive fixed height falls back to DEFAULT_HEIGHT (100), and so does a
        // non-positive preview height below.
        val fixedHeight = fixedFinderHeightInPx.let { if (it > 0) it else DEFAULT_HEIGHT }

        val possibleHeightLimit = min(fixedHeight, previewHeight.let { if (it > 0) it else DEFAULT_HEIGHT })
        // This is integer division, e.g. a fixed width of 600 over a limit of 100 gives 6.
        val widthLimit = (fixedFinderWidthInPx / possibleHeightLimit)
        val requiredAspectRatio = requiredAspectRatiosInternal?.getOrNull(0)?.let { it.width.toDouble() / it.height.toDouble() } ?: DEFAULT_ASPECT_RATIO

        var top: Int = 0
        var bottom = top

        var left: Int = 0
        var right = left

        // Zoom mode applies only when that integer ratio differs from the truncated required
        // aspect ratio. With 600/100 and the default 6.0 they match, so all insets stay 0.
        val zoomMode = widthLimit != requiredAspectRatio.toInt()
        if (zoomMode) {
            // E.g. a limit of 100 at zoomLevel 2 gives 200, and 200 * 6.0 gives 1200.
            val calculatedWidth = (possibleHeightLimit * zoomLevel).toInt()
            val calculatedHeight = (calculatedWidth * requiredAspectRatio).toInt()

            var finalWidth = calculatedWidth
            var finalHeight = calculatedHeight
            // When that result exceeds the preview width, both sizes are recomputed from the
            // available finder width and the aspect ratio.
            if (calculatedHeight > previewWidth) {
                finalWidth = (possibleFinderWidth / requiredAspectRatio).roundToInt()
                finalHeight = possibleFinderWidth
            }

            top =
                (possibleFinderHeight - finalWidth) / 2 + finderInsets.top + max(
                    safeAreaInsets.top,
                    screenHeightDiff
                )
            bottom =
                (possibleFinderHeight - finalWidth) / 2 + finderInsets.bottom + max(
                    safeAreaInsets.bottom,
                    screenHeightDiff
                )

            left =
                (possibleFinderWidth - finalHeight) / 2 + finderInsets.left + max(
                    safeAreaInsets.left,
                    screenWidthDiff
                )
            right =
                (possibleFinderWidth - finalHeight) / 2 + finderInsets.right + max(
                    safeAreaInsets.right,
                    screenWidthDiff
                )
        }

        // Insets.of takes left, top, right, bottom in that order.
        val calculatedInsets = Insets.of(left, top, right, bottom)
        onRecalculateDelegate.onRecalculate(calculatedInsets)
        overlayLeftPadding = calculatedInsets.left
        overlayTopPadding = calculatedInsets.top
        overlayRightPadding = calculatedInsets.right
        overlayBottomPadding = calculatedInsets.bottom
        return calculatedInsets
    }

    companion object {
        // finder default aspect ratio 6:1
        @Deprecated("Setup using aspect ratio", ReplaceWith("aspectRatioFinder"))
        const val DEFAULT_ASPECT_RATIO = 6.0
        @Deprecated("Setup height", ReplaceWith("finderHeight"))
        const val DEFAULT_HEIGHT = 100
    }
}
