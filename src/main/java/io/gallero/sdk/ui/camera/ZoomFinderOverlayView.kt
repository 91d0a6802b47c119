/*
 * A finder overlay view whose finder size follows a zoom level held in ZoomFinderCoreMath. Setting
 * zoomLevel clamps it to 1..100 and posts a recalculation. The math reports new insets through
 * onRecalculateDelegate, which posts applyInsets to copy them into the paddings, push the zoom to
 * every registered UiZoomDelegate, resize content and redraw. Sibling views implementing
 * UiZoomDelegate are registered on attach, and all delegates are dropped on detach.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.ViewGroup
import camera.preview.OnRecalculateDelegate
import io.gallero.sdk.R
import androidx.core.graphics.Insets

/**
 * Default paint styled finder overlay.
 */
class ZoomFinderOverlayView : FinderOverlayView {


    constructor(
        context: Context,
        attrs: AttributeSet?
    ) :
        super(context, attrs) {

        val style: TypedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.FinderOverlayView, 0, 0)

        // Reads the same styleable as FinderOverlayView into this view's zoom-aware math.
        initFinderMathFromXml(style, finderMath)
    }

    companion object {
        // extension function
        private fun ZoomFinderOverlayView.applyInsets(calculatedInset: Insets) {

            overlayTopPadding = calculatedInset.top
            overlayBottomPadding = calculatedInset.bottom
            overlayLeftPadding = calculatedInset.left
            overlayRightPadding = calculatedInset.right

            val zoomFactor = zoomLevel
            uiZoomDelegates.forEach {
                it.setUiZoomLevel(zoomFactor)
            }

            resizeContentViews()
            initPaintAndRect()
            invalidate()
        }

        private fun ZoomFinderOverlayView.postApplyInsets(calculatedInset: Insets) {
            // Applying is deferred to the view's message queue instead of running inside
            // calculateInsets.
            post {
                applyInsets(calculatedInset)
            }
        }

        // extension function
        private fun ZoomFinderOverlayView.recalculateFinderSize() {
            calculateFinderViewSize()
        }
    }

    /**
     * Overrides the base math with the zoom-aware type, so that finderMath.zoomLevel is reachable
     * here.
     */
    override val finderMath: ZoomFinderCoreMath = ZoomFinderCoreMath()

    override val onRecalculateDelegate = OnRecalculateDelegate { calculatedInset ->
        postApplyInsets(calculatedInset)
    }

    /**
     * Change the finder zoom level,
     * the zoom value must be between 1 (normal finder) to 100 (max finder)
     */
    var zoomLevel: Float
        get() {
            return finderMath.zoomLevel
        }
        set(value) {
            val minValue = 1f
            val maxValue = 100f
            // E.g. 0.5 becomes 1 and 250 becomes 100.
            val zoomPercentage = value.coerceIn(minValue, maxValue)

            finderMath.zoomLevel = zoomPercentage
            post() {
                recalculateFinderSize()
            }
        }

    private val uiZoomDelegates: MutableSet<UiZoomDelegate> = mutableSetOf()

    var zoomModeEnabled: Boolean = false

    init {
        // Links the math to this view's delegate, so calculateInsets results reach applyInsets.
        finderMath.onRecalculateDelegate = onRecalculateDelegate
    }

    fun addCameraZoomDelegate(delegate: UiZoomDelegate) {
        // A new delegate is set to the current zoom right away instead of waiting for the next
        // recalculation.
        uiZoomDelegates.add(delegate)

        // sync zoom factor
        delegate.setUiZoomLevel(zoomLevel)
    }

    fun removeCameraZoomDelegate(delegate: UiZoomDelegate) {
        uiZoomDelegates.remove(delegate)
    }

    override fun calculateFinderViewSize() {
        finderMath.calculateInsets(measuredWidth, measuredHeight)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Only direct children of the parent are scanned, and the cast expects the parent to be a
        // ViewGroup.
        for (i in 0 until (parent as ViewGroup).childCount) {
            val child = (parent as ViewGroup).getChildAt(i)
            if (child is UiZoomDelegate) {
                addCameraZoomDelegate(child)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        uiZoomDelegates.clear()
    }
}
