/*
 * Draws a tinted overlay with an animated check mark over the camera bounds each time a non-null
 * preview frame arrives. Init must be composed so that it can track the bounds and collect the
 * preview flow. Each frame starts a fade-in animator; when it ends and a display delay passes, a
 * fade-out starts, and its end calls onPreviewEnded. Both animators write one shared progress
 * state, which composePreviewOverlay reads to set the overlay alpha and to show the check mark
 * only while progress is above zero.
 */
package app.intro

import android.animation.Animator
import android.animation.ValueAnimator
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.camera.components.PreviewFrame
import app.camera.compose.LocalBoundsSaver
import app.camera.compose.cameraBoundsKey
import io.gallero.sdk.ui_v2.document.configuration.PageSnapCheckMarkAnimation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ui.animation.AnimatedCheckMark

class CheckMarkLayoutAnimation(
    val coroutineScope: CoroutineScope,
    private val config: PageSnapCheckMarkAnimation,
    val preview: Flow<PreviewFrame?>,
    val onPreviewEnded: () -> Unit,
) : PolygonOverlayExtension, LayoutAnimation {

    /**
     * Progress runs from 0 (hidden) to 1 (fully shown) and is written on every animator frame.
     * Because it is Compose state, each write recomposes composePreviewOverlay.
     */
    private var animationProgress: MutableState<Float> = mutableStateOf(0f)
    /**
     * Overlay size in pixels. It is a plain field, not state, so new bounds appear only when
     * something else, such as a progress change, recomposes the overlay. Before the first layout
     * it is a 1-pixel square.
     */
    private var bounds = Rect(0f, 0f, 1f, 1f)

    @Composable
    override fun Init() {
        val boundsMap = LocalBoundsSaver.current
        // On each layout pass, this copies the camera bounds saved under cameraBoundsKey. The
        // entry must be a Rect or the cast throws, and a missing entry keeps the last bounds.
        Box(
            Modifier
                .fillMaxSize()
                .onGloballyPositioned { _ ->
                    boundsMap[cameraBoundsKey]?.let { bounds = it as Rect }
                }
        )

        // The constant key starts the collection once when Init enters composition and stops it
        // when Init leaves.
        LaunchedEffect("CheckMark") {
            // Fades the check mark in, holds it, then fades it out and reports the end of the preview
            preview.onEach { pagePreview ->
                if (pagePreview != null) {
                    var animator = createProgressAnimator(0f, 1f)
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            // The hold and the fade-out run in the supplied scope rather than the
                            // effect's scope, so they are not cancelled along with the collection.
                            coroutineScope.launch {
                                delay(checkMarkDisplayDuration)
                                animator = createProgressAnimator(1f, 0f)
                                animator.addListener(object : Animator.AnimatorListener {
                                    override fun onAnimationStart(animation: Animator) {}
                                    override fun onAnimationEnd(animation: Animator) {
                                        onPreviewEnded()
                                    }

                                    override fun onAnimationCancel(animation: Animator) {}
                                    override fun onAnimationRepeat(animation: Animator) {}
                                })
                                animator.start()
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    animator.start()
                }
            }.launchIn(this)
        }
    }

    @Composable
    override fun composePreviewOverlay() {
        Box(modifier = Modifier.fillMaxSize()) {
            val density = LocalDensity.current
            val overlayColor = config.overlayColor.colorOrPalette()
            // Alpha is the color's own alpha times progress, so 0.6 at progress 0.5 draws at 0.3,
            // and the overlay vanishes at 0.
            Box(
                modifier = Modifier
                    .size(
                        with(density) { bounds.width.toDp() },
                        with(density) { bounds.height.toDp() },
                    )
                    .background(overlayColor.copy(alpha = overlayColor.alpha * animationProgress.value)),
                contentAlignment = Alignment.Center,
            ) {
                if (animationProgress.value > 0f) {
                    AnimatedCheckMark(
                        modifier = Modifier.size(100.dp),
                        markColor = config.checkMarkColor.colorOrPalette(),
                        circleColor = config.checkMarkBackgroundColor.colorOrPalette(),
                        ringColor = config.checkMarkBackgroundColor.colorOrPalette(),
                    )
                }
            }
        }
    }

    fun createProgressAnimator(vararg values: Float): ValueAnimator = ValueAnimator.ofFloat(*values)
        .apply {
            duration = checkMarkAnimationDuration
            addUpdateListener { animation ->
                animationProgress.value = animation.animatedValue as Float
            }
        }
}
