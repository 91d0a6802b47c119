/*
 * Animates a Compose-readable scale and opacity pair for one page preview with Android value
 * animators. computeScale and updateScale read the page image's pixel bounds once, cache them in
 * imageSize, and derive fitScale from them and a displayed size. toggleScale flips targetScale
 * between 1 and fitScale and plays a scale and an opacity animator together. While that set runs
 * it is kept in runningAnimator, so reset can cancel it and a later toggle can end it. fitScale
 * stays 0 until computeScale or updateScale runs, so an earlier toggle targets 0.
 */
package app.review

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.BitmapFactory
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.unit.IntSize
import androidx.core.net.toFile
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PagePreviewAnimator(
    private val coroutineScope: CoroutineScope,
    private val pageIndex: Int = 0,
    private val page: Page,
    private val fileIOProcessor: FileIOProcessor
) {
    /**
     * This one options object is reused for every decode, and only outWidth and outHeight are
     * filled in.
     */
    private val boundsOptions = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }

    /**
     * Kept private and shown read-only as State, so Compose readers recompose on each animator
     * frame.
     */
    private val scaleState = mutableFloatStateOf(0f)
    val scale: State<Float> = scaleState

    private val opacityState = mutableFloatStateOf(1f)
    val opacity: State<Float> = opacityState

    var progress = 0f

    /**
     * Also the end value of the opacity animator.
     */
    private var targetScale = 1f
    var imageSize: IntSize? = null

    var runningAnimator: AnimatorSet? = null
    /**
     * A value of 0 means not computed yet, and updateScale relies on that.
     */
    var fitScale = 0f

    private fun onScaleUpdate(valueAnimator: ValueAnimator) {
        scaleState.floatValue = valueAnimator.animatedValue as Float
    }

    private fun createScaleAnimator(): ValueAnimator {
        val scale = scaleState.floatValue
        // Each run adds 90 to the current value, so toggles accumulate: 0 to 90, then 90 to 180.
        return ValueAnimator.ofFloat(scale, scale + 90f).apply {
            duration = TOGGLE_SCALE_ANIMATION_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener(this@PagePreviewAnimator::onScaleUpdate)
        }
    }

    private fun onOpacityUpdate(valueAnimator: ValueAnimator) {
        opacityState.floatValue = valueAnimator.animatedValue as Float
    }

    private fun createOpacityAnimator(): ValueAnimator {
        val opacity = opacityState.floatValue
        val target = targetScale
        // The interpolator depends on direction: opacity 1 toward a fitScale of 0.75 decelerates,
        // and a rise back to 1 anticipates.
        return ValueAnimator.ofFloat(opacityState.floatValue, targetScale).apply {
            duration = TOGGLE_SCALE_ANIMATION_DURATION
            interpolator = if (opacity < target) {
                AnticipateInterpolator(0.15f)
            } else {
                DecelerateInterpolator(SCALE_BOUNCE_ANIMATION_TENSION)
            }
            addUpdateListener(this@PagePreviewAnimator::onOpacityUpdate)
        }
    }

    private fun createAnimatorSet(): AnimatorSet {
        val set = AnimatorSet()
        set.playTogether(createScaleAnimator(), createOpacityAnimator())
        // Cancelling an AnimatorSet also calls onAnimationEnd, so either way of stopping clears
        // runningAnimator.
        set.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                runningAnimator = set
            }

            override fun onAnimationEnd(animation: Animator) {
                runningAnimator = null
            }
        })
        return set
    }

    suspend fun computeScale(imageSize: IntSize) {
        // Orient the page ratio the same way as the given size
        val pageWidth: Float
        val pageHeight: Float
        // With a 1080x1920 size and 2000x3000 bounds, the ratio is 0.667 inside 0.5625..1.778.
        // With 1920x1080 the bounds swap, giving 1.5.
        if (imageSize.width <= imageSize.height) {
            pageWidth = loadWidth().toFloat()
            pageHeight = loadHeight().toFloat()
        } else {
            pageWidth = loadHeight().toFloat()
            pageHeight = loadWidth().toFloat()
        }

        val scale = pageWidth / pageHeight
        val bitmapPreviewRatio = imageSize.height.toFloat() / imageSize.width
        val bitmapPreviewReverseRatio = imageSize.width.toFloat() / imageSize.height

        // min and max order the bounds, because coerceIn throws when the lower bound exceeds the
        // upper.
        fitScale = scale.coerceIn(
            min(bitmapPreviewRatio, bitmapPreviewReverseRatio)..max(
                bitmapPreviewRatio, bitmapPreviewReverseRatio
            )
        )
    }

    /**
     * Each call goes through loadImageSize, so the file is decoded only while imageSize is unset.
     */
    suspend fun loadWidth(): Int {
        val imageSize = loadImageSize()
        return imageSize.width
    }

    suspend fun loadHeight(): Int {
        val imageSize = loadImageSize()
        return imageSize.height
    }

    suspend fun loadImageSize(): IntSize {
        // Neither reset nor computeScale clears this cache.
        this.imageSize?.let { return it }
        // Only the bounds are decoded; any failure falls back to 1x1
        withContext(Dispatchers.IO) {
            runCatching {
                fileIOProcessor.readImage(page.documentPreviewFileUri.toFile(), boundsOptions)
                imageSize = IntSize(boundsOptions.outWidth, boundsOptions.outHeight)
            }.onFailure {
                imageSize = IntSize(1, 1)
            }
        }
        // Both branches above assign imageSize before this point.
        return this.imageSize!!
    }

    suspend fun reset() {
        // Clearing the field first leaves nothing set when cancel fires the end callback.
        with(runningAnimator) {
            if (this != null) {
                runningAnimator = null
                cancel()
            }
        }
        progress = 0f
        targetScale = 1f

        // Sets the start values at once without animating, and keeps imageSize and fitScale.
        scaleState.floatValue = 0f
        opacityState.floatValue = 1f
    }

    suspend fun toggleScale(pageIndex: Int = 0) {
        // Ignores calls meant for another page index.
        if (this.pageIndex != pageIndex) return
        // A toggle still in flight jumps to its end values first, so the next one starts from them.
        runningAnimator?.end()

        // With a fitScale of 0.75, the toggles go to 0.75, then 1, then 0.75.
        targetScale = if (targetScale == 1f) fitScale else 1f
        val animatorSet = createAnimatorSet()
        animatorSet.start()
    }

    suspend fun updateScale(imageSize: IntSize) {
        // Once fitScale is positive, later sizes are ignored.
        if (fitScale > 0f) return
        computeScale(imageSize)
    }

    /**
     * Gives empty cancel and repeat callbacks, so subclasses override only start and end.
     */
    abstract class SimpleAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    companion object {

        /**
         * Duration in milliseconds, shared by both animators.
         */
        private const val TOGGLE_SCALE_ANIMATION_DURATION = 275L

        /**
         * Factor for the DecelerateInterpolator used when opacity falls.
         */
        private const val SCALE_BOUNCE_ANIMATION_TENSION = 1.1f
    }
}
