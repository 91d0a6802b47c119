/*
 * MagnifierView draws a circular, doubled-in-size view of the bitmap held by its MagnifierRenderer
 * and puts a frame bitmap on top. setupMagnifier copies the image and rotation from an
 * EditPolygonImageView and registers this view with it. After that, drawMagnifier and
 * eraseMagnifier set or clear a relative zoom point and ask for a redraw. The frame is decoded on
 * each attach. Detaching recycles both bitmaps and clears the renderer's paints and shader, and
 * attaching does not restore the renderer bitmap, so nothing magnified is drawn until
 * setupMagnifier runs again.
 */
package io.gallero.sdk.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import io.gallero.sdk.util.bitmap.BitmapUtils
import io.gallero.sdk.ui.base.R

/**
 * A view that shows magnified image and draws magnifier circle.
 */
class MagnifierView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val drawableResId: Int
    private val renderer = MagnifierRenderer(this)
    private var magnifierBitmap: Bitmap? = null
    private var zoomPoint: PointF? = null

    internal val radius: Float
    internal val padding: Float
    var enableBounding: Boolean

    init {
        // Theme attributes override the library defaults, and the TypedArray is recycled in
        // finally even if a lookup throws.
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.MagnifierView, 0, 0)
        try {
            drawableResId = ta.getResourceId(R.styleable.MagnifierView_magnifierDrawable, R.drawable.magnifier_frame)
            radius = ta.getDimension(R.styleable.MagnifierView_magnifierRadius, resources.getDimension(R.dimen.magnifier_radius))
            padding = ta.getDimension(R.styleable.MagnifierView_magnifierPadding, resources.getDimension(R.dimen.magnifier_padding))
            enableBounding = ta.getBoolean(R.styleable.MagnifierView_magnifierEnableBounding, true)
        } finally {
            ta.recycle()
        }
    }

    /**
     * @param zoomPoint Relative coordinates of zoom focal point.
     * Should be in the range of [0, 1].
     */
    fun drawMagnifier(zoomPoint: PointF) {
        this.zoomPoint = zoomPoint
        invalidate()
    }

    fun eraseMagnifier() {
        this.zoomPoint = null
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val magnifierBitmapFactoryOptions: BitmapFactory.Options = BitmapFactory.Options()
        magnifierBitmapFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        magnifierBitmap = BitmapFactory.decodeResource(resources, drawableResId,magnifierBitmapFactoryOptions)
        // replace if bitmap is null for custom drawables(xml drawable)
        if(magnifierBitmap==null)
        {
            // Attaching fails with IllegalStateException when the resource id resolves to no
            // drawable at all.
            magnifierBitmap = BitmapUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, drawableResId, null)?:
            throw IllegalStateException("Magnifier drawable not found"))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        magnifierBitmap?.recycle()
        magnifierBitmap = null
        renderer.bitmap?.recycle()
        renderer.bitmap = null
        renderer.bitmapPaint = null
        renderer.fillPaint = null
        renderer.shader = null
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The renderer gets the content size, excluding padding.
        renderer.updateViewSize(
            width - paddingLeft - paddingRight,
            height - paddingTop - paddingBottom
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        val zoomPointF = zoomPoint
        if (zoomPointF == null) {
            canvas.drawColor(Color.TRANSPARENT)
            return
        }
        // With no source bitmap, only the base drawing happens, and neither the magnifier nor its
        // frame is drawn.
        val sourceBitmap = renderer.bitmap ?: return
        // The relative point becomes source pixels, so (0.25, 0.75) on a 400x800 bitmap gives
        // (100, 600).
        val point = PointF(zoomPointF.x * sourceBitmap.width, zoomPointF.y * sourceBitmap.height)
        var leftOffset = padding
        val topOffset = padding
        if (enableBounding) {
            // Quadrant of the source image that holds the zoom point
            val quadrant = if (point.x + renderer.offsetX < (sourceBitmap.width shr 1)) {
                if (point.y + renderer.offsetY < (sourceBitmap.height shr 1)) 1 else 4
            } else {
                if (point.y + renderer.offsetY < (sourceBitmap.height shr 1)) 2 else 3
            }
            val fullTurn = 360f
            // Moves the magnifier horizontally depending on the quadrant and the image rotation
            if (quadrant - ((fullTurn - renderer.rotation) % fullTurn / 90).toInt() == 1) {
                // This right-aligns the circle: its diameter plus the padding is kept from the
                // right edge.
                leftOffset = width - radius * 2 - padding
            }
        }

        renderer.matrix.setScale(2f, 2f)
        // The point maps to the circle centre: 2·x − 2·x + radius + leftOffset. For x = 100,
        // radius 60 and offset 8, that gives 68.
        renderer.matrix.postTranslate(radius + -point.x * 2f + leftOffset, radius + -point.y * 2f + topOffset)
        renderer.shader?.setLocalMatrix(renderer.matrix)
        renderer.fillPaint?.let { paint ->
            canvas.drawCircle(radius + leftOffset, radius + topOffset, radius, paint)
        }
        // fillPaint draws unrotated, and bitmapPaint draws after it, turned about the same centre
        // by the image rotation.
        renderer.bitmapPaint?.let { paint ->
            canvas.save()
            canvas.rotate(renderer.rotation, radius + leftOffset, radius + topOffset)
            canvas.drawCircle(radius + leftOffset, radius + topOffset, radius, paint)
            canvas.restore()
        }

        // Draws masked border drawable
        magnifierBitmap?.let { bitmap ->
            canvas.drawBitmap(bitmap, leftOffset, topOffset, null)
        }
    }

    fun setImageRotation(rotation: Float) {
        // The angle is only stored here and is used by the next draw.
        renderer.rotation = rotation
        invalidate()
    }

    /**
     * Setups magnifier for [EditPolygonImageView]
     */
    fun setupMagnifier(view: EditPolygonImageView) {
        val bitmap = BitmapUtils.drawableToBitmap(view.drawable)
        renderer.setBitmap(bitmap, 2f)
        renderer.rotation = view.rotation
        view.setMagnifier(this)
    }
}
