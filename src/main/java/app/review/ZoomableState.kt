/*
 * Holds a zoom scale and an x/y translation as Compose Animatables, which change by instant snaps,
 * spring animations or decay flings. Pointer positions fed through trackPan build up in a
 * VelocityTracker, and fling turns them into a velocity that applyFling halves before it starts
 * decaying both axes. Scale requests are clamped to minScale..maxScale, while translation stays
 * within whatever bounds snapTranslateTo last set. Saver stores the five floats in a fixed order
 * so the state can be rebuilt.
 */
package app.review

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.spring
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The initial scale is used exactly as passed; clamping only happens later, in setScale and
 * animateTo.
 */
class ZoomableState(
    val minScale: Float = 1f,
    val maxScale: Float = Float.MAX_VALUE,
    translateX: Float = 0f,
    translateY: Float = 0f,
    scale: Float = minScale,
) {
    /**
     * Collects the samples from trackPan and is only read by fling.
     */
    private val panTracker = VelocityTracker()
    private val translateYAnim = Animatable(translateY)
    private val translateXAnim = Animatable(translateX)
    private val scaleAnim = Animatable(scale)

    init {
        // The check is strict, so equal bounds throw an IllegalArgumentException at construction.
        require(minScale < maxScale) { "minScale must be < maxScale" }
    }

    val scale: Float get() = scaleAnim.value
    val translateX: Float get() = translateXAnim.value
    val translateY: Float get() = translateYAnim.value

    override fun toString(): String =
        "ZoomableState(minScale=$minScale, maxScale=$maxScale, translateY=${translateY}translateX=${translateX}scale=$scale)"

    /**
     * x is passed as the sample's timestamp in milliseconds and y as the position.
     */
    fun trackPan(x: Long, y: Offset) {
        panTracker.addPosition(x, y)
    }

    /**
     * Each axis decays at half the given velocity, and both coroutines are children of
     * coroutineScope, so the call returns only after both flings stop.
     */
    suspend fun applyFling(pan: Offset) = coroutineScope {
        launch {
            translateYAnim.animateDecay(
                initialVelocity = pan.y / 2,
                animationSpec = exponentialDecay(),
            )
        }
        launch {
            translateXAnim.animateDecay(
                initialVelocity = pan.x / 2,
                animationSpec = exponentialDecay(),
            )
        }
    }

    // Limits the translation to the range -max..max on each axis.
    suspend fun snapTranslateTo(maxTranslateX: Float, maxTranslateY: Float) {
        coroutineScope {
            // Animatable bounds also cap later snaps and decays; for example, with maxTranslateX
            // 100, a fling heading for 300 stops at 100.
            translateYAnim.updateBounds(-maxTranslateY, maxTranslateY)
            translateXAnim.updateBounds(-maxTranslateX, maxTranslateX)
        }
    }

    suspend fun animateTo(
        dstScale: Float,
        animationSpec: AnimationSpec<Float> = spring(),
        initialVelocity: Float = 0f,
    ) = coroutineScope {
        scaleAnim.animateTo(
            dstScale.coerceIn(minScale, maxScale),
            animationSpec = animationSpec,
            initialVelocity = initialVelocity,
        )
    }

    suspend fun animatePan(
        dstPan: Offset,
        animationSpec: AnimationSpec<Float> = spring(),
        initialVelocity: Float = 0f,
    ) = coroutineScope {
        // Both axes use the same animationSpec and initialVelocity, and the call returns once both
        // have settled.
        listOf(
            async { translateXAnim.animateTo(dstPan.x, animationSpec, initialVelocity) },
            async { translateYAnim.animateTo(dstPan.y, animationSpec, initialVelocity) },
        ).awaitAll()
    }

    suspend fun panBy(pan: Offset) = coroutineScope {
        // The current value of each axis is read before its snap, so the pan is added to the
        // position at call time.
        launch { translateYAnim.snapTo(translateY + pan.y) }
        launch { translateXAnim.snapTo(translateX + pan.x) }
    }

    suspend fun fling() {
        applyFling(panTracker.calculateVelocity().let { Offset(it.x, it.y) })
    }

    suspend fun zoomBy(factor: Float) {
        // Relative to the current scale: factor 2 at scale 1.5 requests 3, which setScale passes
        // through coerceIn with minScale and maxScale.
        setScale(scale * factor)
    }

    suspend fun setScale(scale: Float) {
        coroutineScope {
            scaleAnim.snapTo(scale.coerceIn(minScale, maxScale))
        }
    }

    companion object {
        /**
         * restore reads by index, so the order in save must stay translateX, translateY, scale,
         * minScale, maxScale.
         */
        val Saver: Saver<ZoomableState, *> = listSaver(
            save = { state ->
                listOf(state.translateX, state.translateY, state.scale, state.minScale, state.maxScale)
            },
            restore = { data ->
                ZoomableState(
                    translateX = data[0],
                    translateY = data[1],
                    scale = data[2],
                    minScale = data[3],
                    maxScale = data[4],
                )
            },
        )
    }
}
