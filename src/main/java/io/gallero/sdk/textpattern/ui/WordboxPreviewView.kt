/*
 * Draws recognized word boxes as translucent rounded rectangles over a camera preview. Callers set
 * the frame size, orientation, optional finder rect and camera module, then pass boxes to
 * updateCharacters, which schedules a redraw. onDraw shifts each box by the finder offset and
 * scales it to 0..1 against the frame, swapping width and height unless the orientation is 0 or
 * 180. It mirrors the box for an unmirrored front camera frame, then scales it to the view size.
 */
package io.gallero.sdk.textpattern.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import camera.preview.CameraModule
import io.gallero.sdk.textpattern.R
import io.gallero.sdk.textpattern.WordBox
import io.gallero.sdk.ui.BasePolygonView

class WordboxPreviewView : View, BasePolygonView {

    private val drawRect = RectF()
    /**
     * toRelativeRectF writes into and returns this one instance, so each call overwrites the
     * previous result.
     */
    private val resultRectF = RectF()
    /**
     * Mirrors horizontally around the center of the unit square, 0.5 to 0.5. onDraw applies it
     * to front camera boxes from a frame the analyzer has not mirrored already.
     */
    private val matrix = Matrix().apply {
        setScale(-1f, 1f, 0.5f, 0.5f)
    }

    private var strokePaint: Paint = TextPaint()
    private var wordboxes: List<WordBox> = emptyList()

    private var cornerRadius: Float = 0F

    /**
     * When set, its left and top are added to every box, so boxes are read as relative to this
     * area; when null, boxes are taken as frame coordinates.
     */
    var finderRect: Rect? = null

    var analyzerFrameMirrored: Boolean = false

    var frameHeight: Int = 0

    /**
     * Left at 0, the float division in toRelativeRectF yields infinite or NaN coordinates.
     */
    var frameWidth: Int = 0

    var frameOrientation: Int = 0

    var cameraModule: CameraModule = CameraModule.BACK

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        cornerRadius = resources.getDimension(R.dimen.wordbox_rounded_corner_radius)
        strokePaint.color = Color.CYAN
        strokePaint.style = Paint.Style.FILL_AND_STROKE
        strokePaint.isAntiAlias = true
    }

    private fun toRelativeRectF(resultRect: Rect, width: Int, height: Int, orientation: Int): RectF {
        val actualWidth: Int
        val actualHeight: Int

        // Width and height are swapped for non-portrait frame orientations
        if (PORTRAIT_ORIENTATION.contains(orientation)) {
            actualWidth = width
            actualHeight = height
        } else {
            actualWidth = height
            actualHeight = width
        }

        resultRectF.left = resultRect.left / actualWidth.toFloat()
        resultRectF.top = resultRect.top / actualHeight.toFloat()
        resultRectF.right = resultRect.right / actualWidth.toFloat()
        resultRectF.bottom = resultRect.bottom / actualHeight.toFloat()

        return resultRectF
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        var wordBoxRelativeRect: RectF
        for (wordbox in wordboxes) {
            // With a finder at (100, 200), a box at (10, 20, 50, 40) becomes (110, 220, 150, 240)
            // in frame coordinates.
            val wordboxRect = finderRect?.let {
                Rect(
                    wordbox.boundingRect.left + it.left,
                    wordbox.boundingRect.top + it.top,
                    wordbox.boundingRect.right + it.left,
                    wordbox.boundingRect.bottom + it.top
                )
            } ?: wordbox.boundingRect

            wordBoxRelativeRect = toRelativeRectF(
                wordboxRect,
                frameWidth,
                frameHeight,
                frameOrientation
            )
            // The matrix maps x to 1 - x, so a box spanning 0.1..0.3 becomes 0.7..0.9, since
            // mapRect keeps the edges in order.
            if (cameraModule == CameraModule.FRONT && !analyzerFrameMirrored) {
                matrix.mapRect(wordBoxRelativeRect)
            }
            strokePaint.alpha = calculateAlpha(wordbox.recognitionConfidence)
            drawRect.left = wordBoxRelativeRect.left * width
            drawRect.top = wordBoxRelativeRect.top * height
            drawRect.right = wordBoxRelativeRect.right * width
            drawRect.bottom = wordBoxRelativeRect.bottom * height
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, strokePaint)
        }
    }

    fun setColor(strokeColor: Int) {
        strokePaint.color = strokeColor
        invalidate()
    }

    /**
     * Only the list reference is stored; the boxes are read again on every later draw.
     */
    fun updateCharacters(list: List<WordBox>) {
        this.wordboxes = list
        invalidate()
    }

    /**
     * Squares the confidence, read on a 0..100 scale, into an alpha from 0 to 50: 100 gives 50 and
     * 80 gives 32, while 1.0 gives 0.
     */
    private fun calculateAlpha(confidence: Double): Int {
        return (confidence * confidence / CONFIDENCE_DIVIDER * CONFIDENCE_MAX_ALPHA).toInt()
    }

    companion object {
        private const val CONFIDENCE_MAX_ALPHA = 50
        private const val CONFIDENCE_DIVIDER = 100 * 100
        private val PORTRAIT_ORIENTATION = listOf(0, 180)
    }
}
