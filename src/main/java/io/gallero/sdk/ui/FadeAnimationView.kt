package io.gallero.sdk.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/**
 * Dimming overlay over the camera or the image while a picture is processed: it pulses between
 * transparent and half dark from [startProgressAnimation] until [stopProgressAnimation].
 */
class FadeAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var animator: ObjectAnimator? = null

    init {
        setBackgroundColor(Color.BLACK)
        alpha = 0f
        visibility = GONE
    }

    fun startProgressAnimation() {
        if (animator != null) return
        visibility = VISIBLE
        animator = ObjectAnimator.ofFloat(this, ALPHA, 0f, 0.5f).apply {
            duration = 600L
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stopProgressAnimation() {
        animator?.cancel()
        animator = null
        alpha = 0f
        visibility = GONE
    }

    override fun onDetachedFromWindow() {
        stopProgressAnimation()
        super.onDetachedFromWindow()
    }
}
