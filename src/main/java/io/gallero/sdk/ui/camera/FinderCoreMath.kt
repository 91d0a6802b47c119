/*
 * Computes the padding on each side that places a finder rectangle inside a measured view drawn
 * over a camera preview. setCameraParameters stores the preview size and fill mode and calls
 * recalculate, which reruns calculateInsets with the last measured size. calculateInsets narrows
 * the view to the visible preview frame, subtracts finder and safe-area insets to get the
 * available area, and sizes the finder either to a fixed size or to an aspect ratio within
 * optional maxima. It then centers the finder, passes the resulting Insets to
 * onRecalculateDelegate and copies them into the overlay padding properties. All inputs are
 * mutable fields, so insets and limits must be set before a recalculation for them to take effect.
 */
package io.gallero.sdk.ui.camera

import androidx.core.graphics.Insets
import camera.preview.FinderCore
import camera.preview.FinderFillMode
import camera.preview.OnRecalculateDelegate
import io.gallero.sdk.geometry.AspectRatio
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Calculates the finder overlay paddings from the measured view size, the camera preview
 * parameters, the finder insets and the safe area insets.
 */
open class FinderCoreMath : FinderCore {

    /**
     * Preview size from the camera. When either value is zero, calculatePreviewFrameSize falls
     * back to the view's own aspect ratio.
     */
    var initialPreviewWidth: Int = 0
    var initialPreviewHeight: Int = 0
    /**
     * Only FIT_IN shrinks the preview frame; any other mode uses the full measured size.
     */
    var initialPreviewMode: FinderFillMode = FinderFillMode.FILL_IN
    /**
     * Holds the last size passed to calculateInsets, which recalculate reuses.
     */
    open var measuredWidth: Int = 0
    open var measuredHeight: Int = 0

    /** Required target aspect ratios (the first one is used), or `null`/empty if finder fills all available space */
    var requiredAspectRatiosInternal: List<AspectRatio>? = null

    /**
     * Called with the calculated insets on each recalculation.
     */
    var onRecalculateDelegate: OnRecalculateDelegate = object : OnRecalculateDelegate {
        override fun onRecalculate(calculatedInset: Insets) {
            /* NOOP */
        }
    }

    /**
     * Optional fixed finder width and height in pixels
     *
     * Applicable only when [requiredAspectRatiosInternal] is `null` or empty.
     *
     * If not set, the finder will occupy all available space.
     *
     */
    var fixedFinderWidthInPx: Int = -1
    /**
     * The fixed size is used only when both values are above zero; the default -1 turns it off.
     */
    var fixedFinderHeightInPx: Int = -1

    /**
     * Maximum width and height in pixels. Finder will not occupy the area larger than maximum.
     *
     * Not applicable when a fixed finder size is used.
     *
     * The finder will occupy all available space if not set.
     *
     */
    open var targetMaxWidth: Int = -1

    /**
     * A value of zero or below turns off the corresponding limit in calculateTargetSize.
     */
    open var targetMaxHeight: Int = -1

    /**
     * finderInsets are always added in full. safeAreaInsets count only where they reach past the
     * preview's letterbox offset on that side.
     */
    var finderInsets: Insets = Insets.of(0, 0, 0, 0)
    var safeAreaInsets: Insets = Insets.of(0, 0, 0, 0)

    override fun setCameraParameters(previewWidth: Int, previewHeight: Int, cameraPreviewMode: FinderFillMode) {
        initialPreviewWidth = previewWidth
        initialPreviewHeight = previewHeight
        initialPreviewMode = cameraPreviewMode
        recalculate()
    }

    /**
     * The returned Insets are dropped here; the delegate and the overlay padding fields carry the
     * result.
     */
    open fun recalculate() {
        calculateInsets(measuredWidth, measuredHeight)
    }

    open fun calculateInsets(measuredWidth: Int, measuredHeight: Int): Insets {
        this.measuredWidth = measuredWidth
        this.measuredHeight = measuredHeight

        val (previewFrameWidth, previewFrameHeight) = calculatePreviewFrameSize(measuredWidth, measuredHeight)
        // Size of the letterbox band on each side. For example, a 1000 px high view with a 750 px
        // high frame gives (1000 - 750) / 2 = 125.
        val previewOffsetVertical = (measuredHeight - previewFrameHeight) / 2
        val previewOffsetHorizontal = (measuredWidth - previewFrameWidth) / 2
        val (horizontalPadding, verticalPadding) = calculateTotalPaddings(
            previewOffsetHorizontal,
            previewOffsetVertical
        )
        // Space left for the finder inside the preview frame once all paddings are removed.
        val availableWidth = previewFrameWidth - horizontalPadding
        val availableHeight = previewFrameHeight - verticalPadding

        val top: Int
        val bottom: Int
        val left: Int
        val right: Int

        // A fixed size is used only when no aspect ratio is required; otherwise the else branch
        // applies.
        if (
            fixedFinderWidthInPx > 0 && fixedFinderHeightInPx > 0
            && requiredAspectRatiosInternal.isNullOrEmpty()
        ) {
            // Centers the fixed finder; if the finder is larger than the available area, this
            // offset goes negative.
            val verticalOffset = (availableHeight - fixedFinderHeightInPx) / 2
            // Each side is the centering offset, plus the finder inset, plus the larger of the
            // safe inset and the preview offset, so the letterbox band counts toward the safe
            // area.
            top = verticalOffset + finderInsets.top +
                    max(safeAreaInsets.top, previewOffsetVertical)
            bottom = verticalOffset + finderInsets.bottom +
                    max(safeAreaInsets.bottom, previewOffsetVertical)
            val horizontalOffset = (availableWidth - fixedFinderWidthInPx) / 2
            left = horizontalOffset + finderInsets.left +
                    max(safeAreaInsets.left, previewOffsetHorizontal)
            right = horizontalOffset + finderInsets.right +
                    max(safeAreaInsets.right, previewOffsetHorizontal)
        } else {
            // Without a required ratio, the finder takes the shape of the available area and fills
            // it up to the max limits.
            var targetAspectRatio = availableWidth.toDouble() / availableHeight
            if (!requiredAspectRatiosInternal.isNullOrEmpty()) {
                val aspectRatio = requiredAspectRatiosInternal!![0]
                // Only the first entry of the list is used.
                targetAspectRatio = aspectRatio.width / aspectRatio.height
            }

            // Note the argument order: height comes before width, matching the parameter list.
            val (targetWidth: Int, targetHeight: Int) = calculateTargetSize(
                targetAspectRatio,
                availableHeight,
                availableWidth
            )

            val offsetY = (availableHeight - targetHeight) / 2
            top = offsetY + finderInsets.top +
                    max(safeAreaInsets.top, previewOffsetVertical)
            bottom = offsetY + finderInsets.bottom +
                    max(safeAreaInsets.bottom, previewOffsetVertical)
            val offsetX = (availableWidth - targetWidth) / 2
            left = offsetX + finderInsets.left +
                    max(safeAreaInsets.left, previewOffsetHorizontal)
            right = offsetX + finderInsets.right +
                    max(safeAreaInsets.right, previewOffsetHorizontal)
        }

        val result = Insets.of(left, top, right, bottom)
        // The delegate runs before the overlay fields are written, so it still sees the previous
        // overlay padding values.
        onRecalculateDelegate.onRecalculate(result)

        overlayLeftPadding = left
        overlayTopPadding = top
        overlayRightPadding = right
        overlayBottomPadding = bottom

        return result
    }

    fun calculatePreviewFrameSize(
        measuredWidth: Int,
        measuredHeight: Int
    ): Pair<Int, Int> {
        var previewFrameWidth = measuredWidth
        var previewFrameHeight = measuredHeight
        // Example: a 1080x1920 view (ratio 0.5625) with a 3x4 preview (ratio 0.75). The view ratio
        // is smaller, so the height becomes 1080 / 0.75 = 1440 and the width stays 1080.
        if (initialPreviewMode == FinderFillMode.FIT_IN) {
            val imageAspectRatio = if (initialPreviewWidth != 0 && initialPreviewHeight != 0) {
                initialPreviewWidth.toDouble() / initialPreviewHeight
            } else {
                measuredWidth.toDouble() / measuredHeight.toDouble()
            }

            val viewAspectRatio = measuredWidth.toDouble() / measuredHeight
            if (viewAspectRatio < imageAspectRatio) {
                previewFrameHeight = (measuredWidth / imageAspectRatio).toInt()
            }
            // The two conditions exclude each other, so only one dimension is ever recomputed.
            if (viewAspectRatio >= imageAspectRatio) {
                previewFrameWidth = (measuredHeight * imageAspectRatio).toInt()
            }
        }
        return Pair(previewFrameWidth, previewFrameHeight)
    }

    /**
     * Ratios below 1 start from the largest allowed height and derive the width; other ratios
     * start from the width. Each clamp fixes one side and recomputes the other, which keeps the
     * ratio. Example: ratio 0.5, height 1000, width 400, no max: width 500 exceeds 400, so the
     * result is width 400, height 800.
     */
    fun calculateTargetSize(
        targetAspectRatio: Double, finderHeight: Int, finderWidth: Int
    ): Pair<Int, Int> {
        return if (targetAspectRatio < 1) {
            val maxHeight = min(
                finderHeight,
                if (targetMaxHeight > 0) targetMaxHeight else finderHeight
            )
            var targetHeight = maxHeight
            var targetWidth = (targetHeight * targetAspectRatio).roundToInt()
            if (targetWidth > finderWidth) {
                targetWidth = finderWidth
                targetHeight = (targetWidth / targetAspectRatio).roundToInt()
            }
            if (targetWidth > targetMaxWidth && targetMaxWidth > 0) {
                targetWidth = targetMaxWidth
                targetHeight = (targetWidth / targetAspectRatio).roundToInt()
            }
            Pair(targetWidth, targetHeight)
        } else {
            val maxWidth = min(
                finderWidth,
                if (targetMaxWidth > 0) targetMaxWidth else finderWidth,
            )
            var targetWidth = maxWidth
            var targetHeight = (targetWidth / targetAspectRatio).roundToInt()
            if (targetHeight > finderHeight) {
                targetHeight = finderHeight
                targetWidth = (targetHeight * targetAspectRatio).roundToInt()
            }
            if (targetHeight > targetMaxHeight && targetMaxHeight > 0) {
                targetHeight = targetMaxHeight
                targetWidth = (targetHeight * targetAspectRatio).roundToInt()
            }
            Pair(targetWidth, targetHeight)
        }
    }

    /**
     * Adds the finder insets to the part of each safe inset beyond the preview offset. For
     * example, safe top 200 with offset 125 adds 75, and a safe inset below the offset adds 0.
     */
    fun calculateTotalPaddings(
        previewWidthOffset: Int, previewHeightOffset: Int
    ): Pair<Int, Int> {
        val horizontalPadding =
            (finderInsets.left + finderInsets.right +
                    max(safeAreaInsets.left - previewWidthOffset, 0) +
                    max(safeAreaInsets.right - previewWidthOffset, 0))
        val verticalPadding =
            (finderInsets.top + finderInsets.bottom +
                    max(safeAreaInsets.top - previewHeightOffset, 0) +
                    max(safeAreaInsets.bottom - previewHeightOffset, 0))
        return Pair(horizontalPadding, verticalPadding)
    }

    /**
     * Plain sum of both inset sets, without the preview-offset adjustment that
     * calculateTotalPaddings applies.
     */
    val sumInsets: Insets
        get() = Insets.of(
            finderInsets.left + safeAreaInsets.left,
            finderInsets.top + safeAreaInsets.top,
            finderInsets.right + safeAreaInsets.right,
            finderInsets.bottom + safeAreaInsets.bottom
        )

    /**
     * The four overlay paddings are written only at the end of calculateInsets.
     */
    override var overlayLeftPadding = 0

    override var overlayTopPadding = 0

    override var overlayRightPadding = 0

    override var overlayBottomPadding = 0
}
