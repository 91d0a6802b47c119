/*
 * Supplies empty start, cancel and repeat callbacks for Animator.AnimatorListener and leaves
 * onAnimationEnd abstract; onAnimationFinished is an extra open hook that does nothing.
 */
package io.gallero.sdk.ui

import android.animation.Animator

abstract class AbstractAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    open fun onAnimationFinished(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
