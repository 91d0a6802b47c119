/*
 * Plays a two-phase transition for a captured document frame over the camera preview. Each
 * non-null frame from previewFlow becomes a bitmap, drawn as a one-cell bitmap mesh. Its corners
 * start at the last polygon given to onPointsChanged and animate to the bitmap's centered,
 * aspect-fitted rectangle while the background fades in. After a pause the corners move on to
 * targetRect as background and bitmap fade out, then the bitmap is cleared and onPreviewEnded
 * runs. composeInit must report layout positions before a frame arrives, since fitting and offsets
 * read previousRect, animationOffset and targetRect.
 */
package app.intro

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.camera.compose.LocalBoundsSaver
import app.camera.compose.cameraBoundsKey
import app.camera.compose.previewRectKey
import app.camera.components.PreviewFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DocumentPreviewAnimation(
    private val overlayColor: Color,
    val previewFlow: Flow<PreviewFrame?>,
    val coroutineScope: CoroutineScope,
    val onPreviewEnded: () -> Unit,
) : PolygonOverlayExtension, LayoutAnimation {
    /**
     * Set by the frame collector and read during composition, so a new bitmap adds the mesh canvas
     * and null removes it.
     */
    private val bitmapState = mutableStateOf<Bitmap?>(null)
    private val paint = Paint().apply { isAntiAlias = true }.asFrameworkPaint()
    /**
     * startPoints are the corners actually drawn and the corner animators write into them;
     * currentPoints holds the start values for the next animator set and targetCorners the end
     * values, all as x,y pairs clockwise from top-left.
     */
    private var startPoints = unitSquare()
    private var targetPoints = unitSquare()
    private var currentPoints = unitSquare()
    private var targetCorners = unitSquare()
    /**
     * Background alpha multiplier in 0..1, applied on top of overlayColor's own alpha.
     */
    private val alphaState = mutableStateOf(0f)
    private var marginPx = 0f
    /**
     * Root-space rectangles: coordinatesRect is this layout, previousRect the camera bounds used
     * as the fitting area, and targetRect the saved preview rect moved into this layout's space
     * for the final phase.
     */
    private var coordinatesRect = Rect(0f, 0f, 1f, 1f)
    private var previousRect = Rect(0f, 0f, 1f, 1f)
    private var targetRect = Rect(0f, 0f, 1f, 1f)
    private var animationOffset = Offset.Zero

    /**
     * Does nothing without saved camera bounds; without a saved preview rect the offset and
     * previousRect still update but targetRect keeps its last value. Example: layout top 100 and
     * camera bounds top 40 give offset y 60, so a saved preview top of 300 maps to 300 - 100 + 60
     * = 260.
     */
    private fun onCoordinatesChanged(savedState: Map<*, *>, coordinates: LayoutCoordinates) {
        val bounds = savedState[cameraBoundsKey] as Rect? ?: return
        coordinatesRect = coordinates.boundsInRoot()
        animationOffset = Offset(
            x = coordinatesRect.left - bounds.left,
            y = coordinatesRect.top - bounds.top,
        )
        previousRect = bounds
        val savedRect = savedState[previewRectKey] as Rect? ?: return
        val rect = coordinatesRect
        val offset = animationOffset
        targetRect = Rect(
            left = savedRect.left - rect.left + offset.x,
            top = savedRect.top - rect.top + offset.y,
            right = savedRect.right - rect.left + offset.x,
            bottom = savedRect.bottom - rect.top + offset.y
        )
    }

    private fun DrawScope.drawMesh(bitmap: Bitmap) {
        val mesh = getMeshPoints()
        val canvas = drawContext.canvas
        // The restore sits in finally so it runs even if the mesh draw throws.
        canvas.save()
        try {
            // One column and one row mean 2x2 vertices, so eight floats, no colors, starting at
            // offset 0.
            canvas.nativeCanvas.drawBitmapMesh(bitmap, 1, 1, mesh, 0, null, 0, paint)
        } finally {
            canvas.restore()
        }
    }

    @Composable
    override fun composePreviewOverlay() {
        val density = LocalDensity.current
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Sized to the camera bounds, the same space in which fitBitmapSuspend computes the
            // fitted rectangle.
            Box(
                modifier = Modifier
                    .size(
                        width = with(density) { previousRect.width.toDp() },
                        height = with(density) { previousRect.height.toDp() }
                    )
                    .background(overlayColor.copy(alpha = overlayColor.alpha * alphaState.value)),
                contentAlignment = Alignment.Center
            ) {
                bitmapState.value?.let { bitmap ->
                    Canvas(modifier = Modifier.fillMaxWidth()) { drawMesh(bitmap) }
                }
            }
        }
    }

    /**
     * The end value is read from targetCorners when the animator is built, so later in-place
     * changes to targetCorners do not move a running animator.
     */
    private fun createCornerAnimator(index: Int, start: Float): ValueAnimator =
        ValueAnimator.ofFloat(start, targetCorners[index]).apply {
            addUpdateListener { startPoints[index] = it.animatedValue as Float }
        }

    private fun buildAlphaAnimator(vararg values: Float): ValueAnimator =
        ValueAnimator.ofFloat(*values).apply {
            addUpdateListener { alphaState.value = it.animatedValue as Float }
        }

    private fun buildPaintAnimator(vararg values: Float): ValueAnimator =
        ValueAnimator.ofFloat(*values).apply {
            // Scales the 0..1 value to the 0..255 paint alpha range, so 0.5 gives 127.
            addUpdateListener { paint.alpha = ((it.animatedValue as Float) * 255).toInt() }
        }

    private fun createAnimatorSet(
        duration: Long,
        vararg extras: ValueAnimator
    ): AnimatorSet = AnimatorSet().apply {
        // One animator per coordinate, eight in all, from currentPoints to targetCorners, played
        // together with the extra alpha animators under one duration and easing.
        playTogether(
            currentPoints.asIterable().mapIndexed { index, value -> createCornerAnimator(index, value) } +
                extras
        )
        interpolator = AccelerateDecelerateInterpolator()
        this.duration = duration
    }

    @Composable
    override fun composeInit() {
        val density = LocalDensity.current
        val saved = LocalBoundsSaver.current
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned {
                    // This zero-height, full-width box exists only to report its root position to
                    // the animation geometry.
                    onCoordinatesChanged(saved, it)
                }
        )
        // Converted with the current density; this is the margin kept on each side when fitting
        // the bitmap.
        marginPx = with(density) { 24.dp.toPx() }
        // The constant key starts collecting once when composeInit enters composition, and the
        // effect's scope cancels the collection when it leaves; null frames are skipped.
        LaunchedEffect("Frame Processing") {
            previewFlow.onEach { result ->
                if (result != null) {
                    setResultBitmap(result)
                }
            }.launchIn(this)
        }
    }

    override fun onPointsChanged(points: FloatArray) {
        // Copied so later changes to the caller's array do not move the phase-one start.
        targetPoints = points.copyOf()
    }

    override fun drawBackground(drawScope: DrawScope, path: Path, width: Int, height: Int) {
        super.drawBackground(drawScope, path, width, height)
    }

    override fun drawForeground(drawScope: DrawScope, path: Path, width: Int, height: Int) {
        super.drawForeground(drawScope, path, width, height)
    }

    // As the interface's defaults (draw nothing): a member extension's super call has no Kotlin form.
    override fun DrawScope.drawOverlay(path: Path, width: Int, height: Int) {
    }

    override fun DrawScope.drawPath(path: Path, width: Int, height: Int) {
    }

    private fun offsetPoints(points: FloatArray, offset: Offset): FloatArray {
        // Even indices are x and odd ones y, so [10, 20] with offset (0, 60) becomes [10, 80].
        return points.mapIndexed { index, value ->
            value + if (index % 2 == 0) offset.x else offset.y
        }.toFloatArray()
    }

    private fun unitSquare(): FloatArray = floatArrayOf(
        0.0f, 0.0f,
        1.0f, 0.0f,
        1.0f, 1.0f,
        0.0f, 1.0f,
    )

    /**
     * Fills targetCorners in place, clockwise from top-left.
     */
    private fun setTargetCorners(rect: Rect) {
        targetCorners[0] = rect.left
        targetCorners[1] = rect.top
        targetCorners[2] = rect.right
        targetCorners[3] = rect.top
        targetCorners[4] = rect.right
        targetCorners[5] = rect.bottom
        targetCorners[6] = rect.left
        targetCorners[7] = rect.bottom
    }

    // The bitmap mesh expects its vertices row by row, so the two bottom corners swap places.
    private fun getMeshPoints(): FloatArray =
        floatArrayOf(
            startPoints[0], startPoints[1],
            startPoints[2], startPoints[3],
            startPoints[6], startPoints[7],
            startPoints[4], startPoints[5]
        )

    private fun setResultBitmap(result: PreviewFrame?) {
        // When no bitmap comes out, the state is cleared and no animation starts.
        val bitmap = result?.image?.toBitmap()?.getOrNull()
        bitmapState.value = bitmap
        if (bitmap != null) {
            // Each new bitmap launches its own animation run.
            coroutineScope.launch { fitBitmapSuspend(bitmap) }
        }
    }

    private suspend fun fitSize(
        width: Float,
        height: Float,
        maxWidth: Float,
        maxHeight: Float
    ): Pair<Float, Float> {
        // Aspect-fit: a 1000x500 bitmap (ratio 2) in 300x600 (ratio 0.5) is relatively wider, so
        // it gets width 300 and height 150.
        val aspectRatio = width / height
        val maxAspectRatio = maxWidth / maxHeight
        val newWidth = if (aspectRatio > maxAspectRatio) maxWidth else maxHeight * aspectRatio
        val newHeight = if (aspectRatio > maxAspectRatio) maxWidth / aspectRatio else maxHeight
        return Pair(newWidth, newHeight)
    }

    private suspend fun fitBitmapSuspend(bitmap: Bitmap) {
        val maxWidth = previousRect.width
        val maxHeight = previousRect.height
        val margin = marginPx
        val dims = fitSize(
            bitmap.width.toFloat(),
            bitmap.height.toFloat(),
            maxWidth - margin * 2f,
            maxHeight - margin * 2f
        )
        val newWidth = dims.component1()
        val newHeight = dims.component2()
        // The negated comparisons also reject NaN, for example from a zero-height bitmap or empty
        // bounds, as well as zero or negative sizes.
        if (!(newWidth > 0f) || !(newHeight > 0f) || !(maxWidth > 0f) || !(maxHeight > 0f)) return
        // Centers the fitted size in the full bounds: 348x648 with margin 24 fits 300x150, giving
        // offsets 24 and 249 and the rect (24, 249, 324, 399).
        val offsetX = (maxWidth - newWidth) / 2f
        val offsetY = (maxHeight - newHeight) / 2f
        runPreviewAnimation(Rect(offsetX, offsetY, maxWidth - offsetX, maxHeight - offsetY))
    }

    private suspend fun runPreviewAnimation(rect: Rect) {
        setTargetCorners(rect)
        // Phase one starts from the detected polygon, shifted from camera-bounds space into this
        // layout's space.
        currentPoints = offsetPoints(targetPoints.copyOf(), animationOffset)
        // Restores full opacity, which the previous run's fade-out left at 0.
        paint.alpha = 255
        createAnimatorSet(
            AnimationTimings.fadeInDuration(),
            buildAlphaAnimator(0f, 0.5f, 1f)
        ).apply {
            this@apply.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Phase two is chained here so it starts only once phase one has ended.
                override fun onAnimationEnd(animation: Animator) {
                    coroutineScope.launch {
                        delay(AnimationTimings.startDelay())
                        // Copy first: setTargetCorners overwrites targetCorners in place, so
                        // without the copy phase two would start and end at the same corners.
                        currentPoints = targetCorners.copyOf()
                        setTargetCorners(targetRect)
                        delay(AnimationTimings.startDelay())
                        createAnimatorSet(
                            AnimationTimings.fadeOutDuration(),
                            buildAlphaAnimator(1f, 0.5f, 0f),
                            buildPaintAnimator(1f, 1f, 0f)
                        ).apply {
                            this@apply.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}
                                override fun onAnimationEnd(animation: Animator) {
                                    // Clearing the bitmap removes the mesh canvas before the
                                    // caller is told the preview ended.
                                    bitmapState.value = null
                                    onPreviewEnded()
                                }
                                override fun onAnimationCancel(animation: Animator) {}
                                override fun onAnimationRepeat(animation: Animator) {}
                            })
                        }.start()
                    }
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }.start()
    }
}
