/*
 * Converts view-space tap coordinates into CameraX metering points for a preview drawn with a
 * given PreviewView scale type. The constructor sizes the camera buffer as it appears after
 * scaling to the view and builds a DisplayOrientedMeteringPointFactory over that scaled area.
 * convertPoint then shifts each point by the part of the image lying outside the view before
 * passing it on. With no resolution or a non-positive view size, no factory is built.
 */
package io.gallero.sdk.ui.camera

import android.annotation.SuppressLint
import android.graphics.Point
import android.graphics.PointF
import android.util.Size
import android.view.Display
import android.view.Surface
import androidx.camera.core.CameraInfo
import androidx.camera.core.DisplayOrientedMeteringPointFactory
import androidx.camera.core.MeteringPointFactory
import androidx.camera.view.PreviewView
import io.gallero.sdk.exceptions.camera.CameraConfigurationException
import kotlin.math.max
import kotlin.math.min

@SuppressLint("RestrictedApi")
class PreviewViewMeteringPointFactory(
    display: Display,
    cameraInfo: CameraInfo,
    resolution: Size?,
    private val scaleType: PreviewView.ScaleType,
    viewWidth: Int,
    viewHeight: Int
) : MeteringPointFactory() {
    /**
     * False when the constructor inputs could not be used; convertPoint then returns the fixed
     * point (2, 2).
     */
    private val valid: Boolean

    private val pointFactory: DisplayOrientedMeteringPointFactory?
    private val viewWidth = viewWidth.toFloat()
    private val viewHeight = viewHeight.toFloat()
    private val scaledWidth: Float
    private val scaledHeight: Float

    init {
        if (resolution == null || viewWidth <= 0 || viewHeight <= 0) {
            valid = false
            pointFactory = null
            scaledWidth = 0f
            scaledHeight = 0f
        } else {
            valid = true

            val displaySize = Point()
            display.getRealSize(displaySize)
            val rotation = display.rotation

            // True when the display's natural orientation is portrait
            val isNaturalPortrait =
                (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && displaySize.x < displaySize.y ||
                    (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && displaySize.x >= displaySize.y
            // The buffer sides are swapped when the display is currently portrait: a 1920x1080
            // resolution on a natural-portrait phone at ROTATION_0 becomes a 1080x1920 buffer.
            val useRealOrder = if (isNaturalPortrait) {
                display.rotation != Surface.ROTATION_0 && display.rotation != Surface.ROTATION_180
            } else {
                display.rotation != Surface.ROTATION_90 && display.rotation != Surface.ROTATION_270
            }
            val bufferWidth = if (useRealOrder) resolution.width else resolution.height
            val bufferHeight = if (useRealOrder) resolution.height else resolution.width

            // FILL types cover the view and overflow one side, while FIT types fit inside it. For
            // a 1080x1920 buffer in a 1080x2340 view, FILL scales by 1.21875 to 1316.25x2340 and
            // FIT scales by 1.0 to 1080x1920.
            val scale = when (scaleType) {
                PreviewView.ScaleType.FILL_START, PreviewView.ScaleType.FILL_CENTER, PreviewView.ScaleType.FILL_END -> max(
                    this.viewWidth / bufferWidth,
                    this.viewHeight / bufferHeight
                )

                PreviewView.ScaleType.FIT_START, PreviewView.ScaleType.FIT_CENTER, PreviewView.ScaleType.FIT_END -> min(
                    this.viewWidth / bufferWidth,
                    this.viewHeight / bufferHeight
                )

                else -> throw CameraConfigurationException("Unknown scale type $scaleType")
            }
            scaledWidth = bufferWidth * scale
            scaledHeight = bufferHeight * scale

            pointFactory = DisplayOrientedMeteringPointFactory(
                display, cameraInfo, scaledWidth, scaledHeight
            )
        }
    }

    @SuppressLint("RestrictedApi")
    public override fun convertPoint(x: Float, y: Float): PointF {
        if (!valid) return PointF(2f, 2f)

        // The offset is how far the scaled image reaches past the view's left and top edges. With
        // the FILL_CENTER numbers, dx = (1316.25 - 1080) / 2 = 118.125, so a tap at x = 540 lands
        // at 658.125, the image's middle. FIT offsets are negative: FIT_CENTER's dy of -210 maps a
        // tap at y = 210 to the image's top.
        val (dx, dy) = when (scaleType) {
            PreviewView.ScaleType.FILL_START, PreviewView.ScaleType.FIT_START -> 0f to 0f
            PreviewView.ScaleType.FILL_END, PreviewView.ScaleType.FIT_END -> {
                scaledWidth - viewWidth to scaledHeight - viewHeight
            }

            PreviewView.ScaleType.FILL_CENTER, PreviewView.ScaleType.FIT_CENTER -> {
                (scaledWidth - viewWidth) / 2f to (scaledHeight - viewHeight) / 2f
            }

            else -> 0f to 0f
        }
        return pointFactory?.createPoint(x + dx, y + dy)?.let { PointF(it.x, it.y) } ?: PointF(0f, 0f)
    }
}
