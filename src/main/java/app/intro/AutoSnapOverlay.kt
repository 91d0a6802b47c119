/*
 * Draws a document polygon outline whose visible length grows during an auto-snap countdown. A
 * listener registered with the snapping controller starts a snap animator that drives progress up
 * to 950 over the reported time to snap. When that animator ends, a second animator carries
 * progress from 950 to 1000 over two seconds and then zeroes it. Both animators write the shared
 * progress and progressFraction fields, which drawOverlay turns into a dash length. Finish or
 * cancel callbacks stop both animators, and all progress writes depend on autoSnapProgressEnabled.
 */
package app.intro

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ValueAnimator
import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalView
import io.gallero.sdk.document.DocumentAutoSnappingController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import snapping.AutoSnappingListener
import textpattern.intro.defaultState

internal class AutoSnapOverlay(
    private val controller: DocumentAutoSnappingController,
    private val getPolygonStyle: (PolygonStyle) -> PolygonStyle,
    private val autoSnapProgressEnabled: State<Boolean>,
) : CompletionCallback, PolygonOverlayExtension {

    private var snapInProgress = false
    var progressFraction = 0f
        private set
    /**
     * Progress in thousandths of the outline. The snap phase writes up to 950, the final phase
     * writes 950 to 1000, and resets set it back to 0.
     */
    var progress = 0
    private var progressStep = 0
    var polygonState: PolygonStyle = defaultState
        private set

    /**
     * Reused for every frame and reset at the start of each draw.
     */
    private val progressPath = Path()

    /**
     * The caller receives defaultState and may return an adjusted style, which then replaces
     * polygonState.
     */
    override fun updateState() {
        polygonState = getPolygonStyle(defaultState)
    }

    // Draws the polygon outline dashed so that the visible part grows with the snap progress.
    override fun DrawScope.drawOverlay(
        path: Path,
        pathWidth: Int,
        pathHeight: Int
    ) {
        if (polygonState.drawPolygon) {
            progressPath.reset()

            val measure = PathMeasure().apply {
                setPath(path, false)
            }
            val length = measure.length

            // While progress is 0, progressPath stays empty, so no outline is drawn at all.
            if (progress > 0) {
                progressPath.apply {
                    addPath(path)
                    moveTo(0f, 0f)
                }
            }

            // The visible dash is the outline length times the fraction. For example, a length of
            // 800 at fraction 0.95 shows 760 units, followed by an 800-unit gap that hides the
            // rest. The phase shifts where the dash starts by cornerRadius.
            val polygonDashPathEffect = PathEffect.dashPathEffect(
                intervals = floatArrayOf(length * progressFraction, length),
                phase = polygonState.cornerRadius,

                )
            val mainPathEffect = PathEffect.cornerPathEffect(polygonState.cornerRadius)

            // The chain applies the corner effect first, then dashes the rounded outline.
            drawPath(
                path = progressPath,
                color = polygonState.strokeColor,
                style = Stroke(
                    width = polygonState.strokeWidth,
                    pathEffect = PathEffect.chainPathEffect(
                        polygonDashPathEffect,
                        mainPathEffect
                    )
                ),
            )

        }
    }

    @Composable
    override fun Init() {

        val view = LocalView.current
        // Final phase from 950 to 1000 over 2000 ms, started by SnapAnimatorListener once the snap
        // animator ends.
        val progressAnimator = ValueAnimator.ofInt(950, 1000).apply {
            interpolator = DecelerateInterpolator()
            duration = 2000
            addUpdateListener(::updateProgress)
            addListener(object : AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Zeroes progress only if this phase wrote values above 950. With the flag
                    // off, updateProgress writes nothing, so progress keeps its last value.
                    if (progress > 950) {
                        snapInProgress = false
                        progress = 0
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
        }
        // Remembered so the same instance survives recomposition. Its duration is set for each
        // snap in onAutoSnappingIn.
        val snapAnimator = remember {
            ValueAnimator.ofInt(950).apply {
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener(::updateSnapProgress)
                addListener(SnapAnimatorListener(progressAnimator, this@AutoSnapOverlay))
            }
        }

        val scope = rememberCoroutineScope()

        // The constant key means the listener is registered once while Init stays in composition.
        LaunchedEffect("setCallback") {
            controller.setStateListener(
                SnapCallback(
                    scope,
                    this@AutoSnapOverlay,
                    snapAnimator,
                    progressAnimator
                )
            )
        }

        LaunchedEffect(autoSnapProgressEnabled) {
            // Stops both phases when the flag is off at the time this effect runs.
            if (!autoSnapProgressEnabled.value) {
                snapAnimator.cancel()
                progressAnimator.cancel()
                snapInProgress = true
            }
        }
    }

    /**
     * The snap animator is cancelled before the progress animator. Cancelling a running snap
     * animator fires its end callback, which may start the progress animator, and the second
     * cancel stops that too. Progress is zeroed last because cancelling can leave it at a partial
     * value.
     */
    private fun resetAnimation(
        snapAnimator: ValueAnimator,
        progressAnimator: ValueAnimator
    ) {
        snapInProgress = false
        snapAnimator.cancel()
        progressAnimator.cancel()
        progress = 0
    }

    private fun updateProgress(animation: ValueAnimator) {
        if (autoSnapProgressEnabled.value) {
            progress = animation.animatedValue as Int
            // For example, a value of 975 gives a fraction of 0.975.
            progressFraction = progress.toFloat() / 1000f
            progressStep = (progress - 950) / 50
        }
    }

    private fun updateSnapProgress(animation: ValueAnimator) {
        if (autoSnapProgressEnabled.value) {
            progress = animation.animatedValue as Int
            progressFraction = progress.toFloat() / 1000f
        }
    }

    /**
     * Forwards controller events onto the composition's coroutine scope. Events that arrive after
     * that scope is cancelled are dropped.
     */
    class SnapCallback(
        private val scope: CoroutineScope,
        private val overlay: AutoSnapOverlay,
        private val snapAnimator: ValueAnimator,
        private val progressAnimator: ValueAnimator
    ) : AutoSnappingListener {

        override fun onAutoSnappingCanceled() {
            scope.launch {
                overlay.resetAnimation(snapAnimator, progressAnimator)
            }
        }

        override fun onAutoSnappingFinished() {
            scope.launch {
                Log.d("AutoSnapping", "onAutoSnappingFinished")
                overlay.resetAnimation(snapAnimator, progressAnimator)
            }
        }

        override fun onAutoSnappingIn(timeToSnapMs: Long) {
            scope.launch {
                // Ignores repeated notifications while either phase is running, so an ongoing
                // countdown is not restarted.
                if (!snapAnimator.isRunning &&
                    !progressAnimator.isRunning &&
                    overlay.autoSnapProgressEnabled.value)
                {
                    // Reaching 950 lines up with the snap time. For example, 1500 ms takes the
                    // fraction to 0.95 in 1.5 s.
                    snapAnimator.duration = timeToSnapMs
                    snapAnimator.start()
                }
            }
        }
    }

    private class SnapAnimatorListener(
        private val progressAnimator: ValueAnimator,
        private val overlay: AutoSnapOverlay,
    ) :
        AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // Starts the final phase only if the flag is still on and that phase is not already
            // running.
            if (!progressAnimator.isRunning && overlay.autoSnapProgressEnabled.value) {
                overlay.snapInProgress = true
                progressAnimator.start()
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }
}
