package io.gallero.sdk.ui.camera

import io.gallero.sdk.ui.base.R

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet

import io.gallero.common.Result
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionStatus

import androidx.core.graphics.Insets

internal open class AdaptiveFinderOverlayView(
    context: Context,
    attr: AttributeSet?
) : FinderOverlayView(context, attr) {
    /**
     * Kept so a new padding change can end the previous animation, and so detection results are
     * ignored while one is running.
     */
    private var finderAnimation = AnimatorSet()

	final override val finderMath : AdaptiveFinderCoreMath

    init {
        // The delegate is copied once here, so a later change to the view's delegate does not
        // reach the math object.
        this.finderMath = AdaptiveFinderCoreMath().apply {
            onRecalculateDelegate = this@AdaptiveFinderOverlayView.onRecalculateDelegate
        }
        this.initFinderMathFromXml(context.theme.obtainStyledAttributes(
            attr, R.styleable.FinderOverlayView, 0, 0
        ), this.finderMath)

        // animate layout changes of the content
        layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }
    }

    val documentScannerFrameHandler =
        DocumentScannerFrameHandler.ResultHandler { result, endFrame ->
            if (result is Result.Success) {
                // runCatching swallows any exception from applying one frame, so a bad result
                // never breaks the frame pipeline.
                result.runCatching {
                    result.data.run {
                        handleDetectionResult(
                            status,
                            endFrame.width,
                            endFrame.height,
                            frameOrientation = endFrame.frameOrientation,
                            pointsNormalized
                        )
                    }
                }
            }
            // The handler always returns false, whatever the result.
            false
        }

    private fun animatePaddingChanges(insets: Insets) {
        // Check if the current padding values are the same as the ones to be applied.
        // If they are the same, return early to avoid unnecessary animation.
        if (overlayRightPadding == insets.right && overlayLeftPadding == insets.left && overlayTopPadding == insets.top && overlayBottomPadding == insets.bottom) return

        // Animate the change in right padding.
        val rightAnimation = ValueAnimator.ofInt(overlayRightPadding, insets.right).apply {
            addUpdateListener { animation -> overlayRightPadding = animation.animatedValue as Int }
        }
        // Animate the change in left padding.
        val leftAnimation = ValueAnimator.ofInt(overlayLeftPadding, insets.left).apply {
            addUpdateListener { animation -> overlayLeftPadding = animation.animatedValue as Int }
        }
        // Animate the change in top padding.
        val topAnimation = ValueAnimator.ofInt(overlayTopPadding, insets.top).apply {
            addUpdateListener { animation -> overlayTopPadding = animation.animatedValue as Int }
        }
        // Animate the change in bottom padding.
        val bottomAnimation = ValueAnimator.ofInt(overlayBottomPadding, insets.bottom).apply {
            // Only the bottom listener redraws and resizes. All four animators share the same
            // timing, so one redraw per tick covers every side.
            addUpdateListener { animation ->
                overlayBottomPadding = animation.animatedValue as Int
                // Reinitialize the paint and rectangle for the new padding values.
                initPaintAndRect()
                // Invalidate the view to redraw it with the new padding.
                invalidate()
                // Resize the child views to fit within the new padding.
                resizeContentViews()
            }
        }
        // Stop and cancel any ongoing animations before starting the new animation set.
        finderAnimation.end()
        // end() jumps the old animators to their final paddings before cancel(), so the new
        // animation starts from settled values instead of half-way ones.
        finderAnimation.cancel()
        // Combine all padding animations into a single AnimatorSet and start them.
        finderAnimation = AnimatorSet().apply {
            playTogether(rightAnimation, leftAnimation, topAnimation, bottomAnimation)
            // Milliseconds; results that arrive within this window are dropped by the isRunning
            // check in handleDetectionResult.
            duration = 200 // Set the duration of the animations in milliseconds.
            start() // Start all animations.
        }
    }

    /** Internal only. */
    fun handleDetectionResult(
        detectionStatus: DocumentDetectionStatus,
        frameWidth: Int,
        frameHeight: Int,
        frameOrientation: Int,
        polygon: List<PointF>
    ) {
        // we scan while animation is in progress so view may update before animation is finished
        // we try to not interfere with animation and do nothing as long as it is in progress
        if (finderAnimation.isRunning) return
        // This runs on the frame thread, but padding animation has to run on the UI thread, so the
        // result is posted; a null result leaves the paddings unchanged.
        finderMath.insetsFromDetectionResult(
            detectionStatus,
            frameWidth,
            frameHeight,
            frameOrientation,
            polygon,
            measuredWidth,
            measuredHeight,
            requiredAspectRatios
        )?.let { post { animatePaddingChanges(it) } }
    }
}
