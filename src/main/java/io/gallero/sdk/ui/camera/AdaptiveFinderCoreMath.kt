package io.gallero.sdk.ui.camera

import android.graphics.PointF

import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.util.PolygonHelper

import androidx.core.graphics.Insets

import kotlin.math.abs

/**
 * Turns a detected document polygon into overlay insets, so the finder frame matches the closest
 * allowed aspect ratio and stays centred in the camera preview.
 */
internal class AdaptiveFinderCoreMath : FinderCoreMath() {
    /** Internal only. */
    fun insetsFromDetectionResult(
       detectionStatus: DocumentDetectionStatus,
       frameWidth: Int,
       frameHeight: Int,
       frameOrientation: Int,
       polygon: List<PointF>,
       measuredWidth: Int,
       measuredHeight: Int,
       aspectRatios: List<AspectRatio>?
    ): Insets? {
		// a fixed finder size is not adapted to the detected document
		if (fixedFinderWidthInPx > 0 && fixedFinderHeightInPx > 0) return null
		// we won't do anything if document was not detected
		if (aspectRatios.isNullOrEmpty()) return null
		if (polygon.isEmpty()) return null
		when (detectionStatus) {
			DocumentDetectionStatus.OK,
			DocumentDetectionStatus.OK_BUT_BAD_ANGLES,
			DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO,
			DocumentDetectionStatus.OK_BUT_TOO_SMALL,
			DocumentDetectionStatus.OK_BUT_ORIENTATION_MISMATCH -> {
			}
			else -> return null
		}
		
        // first fit preview frame to the view size
        val (previewFrameWidth, previewFrameHeight) = calculatePreviewFrameSize(measuredWidth, measuredHeight)

		// Preview letterbox on each side. For example, a 2000 px view holding an 1800 px preview
		// gives 100 px above and below.
		val verticalBorderForCenteringCamera = (measuredHeight - previewFrameHeight)/2
		val horizontalBorderForCenteringCamera = (measuredWidth - previewFrameWidth)/2
		// availableSpace is how much space do we have for the finder frame
		// apply paddings and insets
        val (totalHorizontalPadding, totalVerticalPadding) = calculateTotalPaddings(
            horizontalBorderForCenteringCamera,
            verticalBorderForCenteringCamera
        )
		val availableWidth = previewFrameWidth - totalHorizontalPadding
		val availableHeight = previewFrameHeight - totalVerticalPadding

        // Ratio of the area left for the finder after paddings; used only when no aspect ratio can
        // be selected.
        val availableRatio = availableWidth / availableHeight.toDouble()
        val targetRatio = PolygonHelper.approximatePolygonAspectRatio(
            polygon, frameWidth, frameHeight, frameOrientation
        )
        // find the closest finder aspect ratio to target ratio
        val selectedAspectRatio = aspectRatios.minByOrNull {
            // With Int fields this division truncates before the difference, so for example 4/3
            // compares as 1; fitRatio below divides as Double.
            abs(targetRatio - it.width / it.height)
        }

		val fitRatio = selectedAspectRatio?.run {
			width / height.toDouble()
		} ?: availableRatio

		val (finderWidthInPx, finderHeightInPx) = calculateTargetSize(
			fitRatio, availableHeight, availableWidth
		)
		// space left between the finder frame and the available area on each side
		val availableSpaceBetweenFinderAndCameraPreview = (availableHeight - finderHeightInPx) / 2
		// Each side adds three parts: the finder's own inset, half the leftover space, and the
		// larger of the centring border and the safe-area inset. For example, a 100 px centring
		// border with a 40 px safe area uses 100.
		val setNewTopPadding =
			finderInsets.top + availableSpaceBetweenFinderAndCameraPreview + // take into account space between finder frame and its border
					verticalBorderForCenteringCamera.coerceAtLeast(safeAreaInsets.top) // border required for centering the camera
		val setNewBottomPadding = finderInsets.bottom + availableSpaceBetweenFinderAndCameraPreview + verticalBorderForCenteringCamera.coerceAtLeast(
			safeAreaInsets.bottom
		)
		val setNewRightPadding = finderInsets.right + (availableWidth - finderWidthInPx) / 2 + horizontalBorderForCenteringCamera.coerceAtLeast(
			safeAreaInsets.right
		)
		val setNewLeftPadding = finderInsets.left + (availableWidth - finderWidthInPx) / 2 + horizontalBorderForCenteringCamera.coerceAtLeast(
			safeAreaInsets.left
		)

		return Insets.of(
			setNewLeftPadding,
			setNewTopPadding,
			setNewRightPadding,
			setNewBottomPadding
		)
    }
}
