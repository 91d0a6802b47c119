/*
 * Base class for consumers of preview frames. Subclasses implement handleFrame and may choose a
 * frameCroppingMode, while callers go through processFrame or processResult, which both check
 * isEnabled first. Frame carries an image with its size, orientation, finder and visible
 * rectangles, and thresholds. The companion's two overloads share one formula that maps polygon
 * points from finder space into frame space, swapping frame width and height when the orientation
 * is not a multiple of 180.
 */
package camera.preview

import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import io.gallero.sdk.image.ImageRef

abstract class FrameHandler {
    /**
     * Open, so a subclass may compute it; processFrame and processResult read it on every call.
     */
    open var isEnabled: Boolean = true

    sealed class FrameCroppingMode {
        object FullFrame : FrameCroppingMode()
        object FinderRect : FrameCroppingMode()
        object VisibleRect : FrameCroppingMode()
    }

    data class Frame(
        val image: ImageRef,
        val width: Int,
        val height: Int,
        val frameOrientation: Int,
        val finderRect: Rect?,
        val visibleRect: RectF?,
        val finderInnerThresholdPx: Int,
        val finderOuterThresholdPx: Int,
        val cameraModule: CameraModule,
        val analyzerFrameMirrored: Boolean
    ) {
        /**
         * Placeholder frame with an empty encoded image buffer, zero sizes and thresholds, no
         * rectangles, back camera and no mirroring.
         */
        constructor() : this(
            image = ImageRef.fromEncodedBuffer(ByteArray(0)), width = 0, height = 0,
            frameOrientation = 0, finderRect = null, visibleRect = null, finderInnerThresholdPx = 0,
            finderOuterThresholdPx = 0, cameraModule = CameraModule.BACK, analyzerFrameMirrored = false
        ) {
        }

        /**
         * Compares images by uniqueId rather than by reference and ignores cameraModule and
         * analyzerFrameMirrored, so frames that differ only in those two fields are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Frame
            if (image.uniqueId != other.image.uniqueId) return false
            if (width != other.width) return false
            if (height != other.height) return false
            if (frameOrientation != other.frameOrientation) return false
            if (finderRect != other.finderRect) return false
            if (visibleRect != other.visibleRect) return false
            if (finderInnerThresholdPx != other.finderInnerThresholdPx) return false
            if (finderOuterThresholdPx != other.finderOuterThresholdPx) return false
            return true
        }

        /**
         * Hashes exactly the fields that equals compares, using 0 for a null uniqueId or
         * rectangle, so equal frames get equal hashes.
         */
        override fun hashCode(): Int {
            var result = image.uniqueId?.hashCode() ?: 0
            result = 31 * result + width
            result = 31 * result + height
            result = 31 * result + frameOrientation
            result = 31 * result + (finderRect?.hashCode() ?: 0)
            result = 31 * result + (visibleRect?.hashCode() ?: 0)
            result = 31 * result + finderInnerThresholdPx
            result = 31 * result + finderOuterThresholdPx
            return result
        }
    }

    open val frameCroppingMode: FrameCroppingMode = FrameCroppingMode.FullFrame

    /**
     * Short-circuits: when isEnabled is false, handleFrame is not called and the result is false.
     */
    fun processFrame(previewFrame: Frame): Boolean {
        return isEnabled && handleFrame(previewFrame)
    }

    /**
     * Applies the same check to arbitrary work; the block runs only while the handler is enabled.
     */
    fun processResult(block: () -> Boolean): Boolean {
        return isEnabled && block()
    }

    abstract fun handleFrame(frame: Frame): Boolean

    companion object {
        @JvmStatic
        fun mapPolygonToPointsArray(
            polygon: List<PointF>,
            frameWidth: Int,
            frameHeight: Int,
            frameOrientation: Int,
            finderRect: RectF
        ): List<PointF> {
            return mapPolygonToPointFs(polygon, frameWidth, frameHeight, frameOrientation, finderRect)
        }

        @JvmStatic
        fun mapPolygonToPointsArray(
            polygon: List<Point>,
            frameWidth: Int,
            frameHeight: Int,
            frameOrientation: Int,
            finderRect: Rect
        ): List<Point> {
            return mapPolygonToPoints(polygon, frameWidth, frameHeight, frameOrientation, finderRect)
        }

        private fun mapPolygonToPoints(
            polygon: List<Point>,
            frameWidth: Int,
            frameHeight: Int,
            frameOrientation: Int,
            finderRect: Rect
        ): List<Point> {
            // For orientation 90 and a 640x480 frame, fixedWidth is 480 and fixedHeight is 640;
            // negative values such as -90 also leave a nonzero remainder and swap.
            val widthIsFixed = frameOrientation % 180 == 0
            val fixedWidth = if (widthIsFixed) frameWidth else frameHeight
            val fixedHeight = if (widthIsFixed) frameHeight else frameWidth
            val finderW: Int = finderRect.width()
            val finderH: Int = finderRect.height()
            val finderL = finderRect.left
            val finderT = finderRect.top
            // Integer math: each quotient truncates toward zero, and a zero frame dimension throws
            // ArithmeticException.
            return polygon.map {
                Point(
                    (it.x * finderW + finderL) / fixedWidth,
                    (it.y * finderH + finderT) / fixedHeight
                )
            }
        }

        private fun mapPolygonToPointFs(
            polygon: List<PointF>,
            frameWidth: Int,
            frameHeight: Int,
            frameOrientation: Int,
            finderRect: RectF
        ): List<PointF> {
            val widthIsFixed = frameOrientation % 180 == 0
            val fixedWidth = if (widthIsFixed) frameWidth else frameHeight
            val fixedHeight = if (widthIsFixed) frameHeight else frameWidth
            val finderW: Float = finderRect.width()
            val finderH: Float = finderRect.height()
            val finderL = finderRect.left
            val finderT = finderRect.top
            // With finder left 100, finder width 200 and fixedWidth 400, x = 0.5 maps to (100 +
            // 100) / 400 = 0.5; a zero dimension yields Infinity or NaN instead of throwing.
            return polygon.map {
                PointF(
                    (it.x * finderW + finderL) / fixedWidth,
                    (it.y * finderH + finderT) / fixedHeight
                )
            }
        }
    }
}
