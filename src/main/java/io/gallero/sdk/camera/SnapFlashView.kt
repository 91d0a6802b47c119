/*
 * Shows a short white flash over its area that fades out and then hides again. flash and
 * cancelFlash post their work to the view's message queue, so they can be called from any thread
 * and the work still runs on the UI thread. That work is done by the companion functions. One
 * spring animation on the view's alpha is created on first use and reused for every flash. Its end
 * listener sets the view back to GONE.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation

class SnapFlashView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The animator is created only on the first flash or cancel, and it needs this view as its
     * target.
     */
    private val snapAnimatorLazy = lazy {
        SnapFlashView.createAnimator(
            this
        )
    }
    private val snapAnimator by snapAnimatorLazy

    init {
        visibility = View.GONE
        setBackgroundColor(Color.WHITE)
    }

    fun cancelFlash() {
        post {
            SnapFlashView.cancelSnapAnimation(
                this
            )
        }
    }

    fun flash() {
        post {
            SnapFlashView.showFlash(
                this
            )
        }
    }

    companion object {
        fun createAnimator(snapFlashView: SnapFlashView) =
            SpringAnimation(
                snapFlashView,
                DynamicAnimation.ALPHA,
                0f
            ).apply {
                // A damping ratio of 1 means the fade does not bounce below zero alpha.
                spring.dampingRatio = 1f
                spring.stiffness = 200f
                addEndListener { animation, canceled, _, _ ->
                    SnapFlashView.onSnapAnimationEnd(
                        snapFlashView,
                        animation,
                        canceled
                    )
                }
            }

        /**
         * Each flash starts at alpha 0.9, shows the view, and springs down to 0. A flash during a
         * running fade restarts it from 0.9.
         */
        fun showFlash(snapFlashView: SnapFlashView) {
            snapFlashView.alpha = 0.9f
            snapFlashView.visibility = View.VISIBLE
            snapFlashView.snapAnimator.animateToFinalPosition(0f)
        }

        fun cancelSnapAnimation(snapFlashView: SnapFlashView) {
            snapFlashView.snapAnimator.cancel()
        }

        /**
         * Runs on both a natural end and a cancel, so the view is hidden either way.
         */
        fun onSnapAnimationEnd(
            snapFlashView: SnapFlashView,
            animation: DynamicAnimation<*>,
            canceled: Boolean
        ) {
            snapFlashView.visibility = View.GONE
            if (!canceled) {
                animation.cancel()
            }
        }
    }
}
