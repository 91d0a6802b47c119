/*
 * Returns the buffer's on-screen width and height as fractions of a view's measured size, and one
 * of the two is always 1.
 */
package io.gallero.sdk.ui.camera.util

import android.util.Size
import android.view.View

/**
 * The size a camera buffer takes on screen inside a view, as a fraction of the view's width and
 * height: fitted in (the whole buffer shows) or filling (the buffer covers the view).
 */
object ScaleTypeTransform {

    fun getFitScaleWithBufferAspectRatio(view: View, bufferSize: Size): Pair<Float, Float> =
        scale(view, bufferSize, fill = false)

    fun getFillScaleWithBufferAspectRatio(view: View, bufferSize: Size): Pair<Float, Float> =
        scale(view, bufferSize, fill = true)

    private fun scale(view: View, bufferSize: Size, fill: Boolean): Pair<Float, Float> {
        val viewWidth = view.measuredWidth.toFloat()
        val viewHeight = view.measuredHeight.toFloat()
        // An unmeasured view or an empty buffer gives (1, 1).
        if (viewWidth <= 0f || viewHeight <= 0f || bufferSize.width <= 0 || bufferSize.height <= 0) return Pair(1f, 1f)
        val bufferAspectRatio = bufferSize.width.toFloat() / bufferSize.height
        // The wider side of the buffer spans the view when fitting; the other side does when filling.
        return if ((bufferAspectRatio > viewWidth / viewHeight) != fill) {
            // For example, a 4:3 buffer in a 1000×2000 view fits as (1, 1000 / 1.333 / 2000 =
            // 0.375).
            Pair(1f, viewWidth / bufferAspectRatio / viewHeight)
        } else {
            // Filling the same case gives (2000 × 1.333 / 1000 ≈ 2.667, 1), which is wider than
            // the view and so gets cropped.
            Pair(viewHeight * bufferAspectRatio / viewWidth, 1f)
        }
    }
}
