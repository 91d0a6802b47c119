package io.gallero.sdk.ui.camera.util


import camera.preview.CameraConfig
import camera.preview.CameraConfigHolder
import camera.preview.FrameHandler

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Environment
import android.util.Log
import android.util.Rational
import android.util.Size

import androidx.camera.core.ImageProxy

import io.gallero.sdk.exceptions.camera.CodecFailedException
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.SaveImageOptions
import io.gallero.sdk.util.ImageUtils

import java.io.ByteArrayOutputStream
import java.io.File

internal object CameraImageUtils {

    /**
     * Converts the top-left [width] x [height] area of a Bitmap to a YUV 4:2:0 semi-planar byte array.
     * Width and height have to be even.
     */
    @JvmStatic
    fun bitmapToNv21(src: Bitmap, width: Int, height: Int): ByteArray {
        // Odd sizes are rejected because each chroma pair covers a 2x2 block, and the buffer below
        // holds exactly width * height * 3 / 2 bytes.
        if (width % 2 != 0 || height % 2 != 0) {
            throw IllegalStateException("bitmapToNv21 needs even width and height of image!")
        }
        // Only the top-left width x height area is read, so the source may be larger but never
        // smaller.
        if (src.width < width || src.height < height) {
            throw CodecFailedException("Invalid source Bitmap image!", CodecFailedException.FailureType.ENCODE_FAILED)
        }
        val argb = IntArray(width * height)
        // Stride equals width, so the pixel rows are packed with no gaps and argb[index] walks
        // them row by row.
        src.getPixels(argb, 0, width, 0, 0, width, height)
        return encodeYuv420Sp(argb, width, height)
    }

    private fun encodeYuv420Sp(argb: IntArray, width: Int, height: Int): ByteArray {
        val frameSize = width * height
        // Layout is the full Y plane followed by one interleaved chroma pair per 2x2 block, e.g.
        // 4x2 gives 8 Y bytes plus 4 chroma bytes, 12 in all.
        val yuv420sp = ByteArray(frameSize * 3 / 2)
        var yIndex = 0
        var uvIndex = frameSize
        var index = 0
        for (j in 0 until height) {
            for (i in 0 until width) {
                val r = (argb[index] and 0xff0000) shr 16
                val g = (argb[index] and 0xff00) shr 8
                val b = argb[index] and 0xff
                // These are integer BT.601 studio-range coefficients; adding 128 before the shift
                // by 8 rounds to the nearest value, so pure white (255,255,255) gives Y = 235.
                val y = ((66 * r + 129 * g + 25 * b + 128) shr 8) + 16
                val u = ((-38 * r - 74 * g + 112 * b + 128) shr 8) + 128
                val v = ((112 * r - 94 * g - 18 * b + 128) shr 8) + 128
                // The results can fall outside 0..255 before this clamp, and toByte() would
                // otherwise wrap them.
                yuv420sp[yIndex++] = y.coerceIn(0, 255).toByte()
                // Chroma is sampled for every other pixel of every other row
                if (j % 2 == 0 && index % 2 == 0 && uvIndex <= yuv420sp.size - 2) {
                    // V is written before U, the NV21 order used by the conversions below.
                    yuv420sp[uvIndex++] = v.coerceIn(0, 255).toByte()
                    yuv420sp[uvIndex++] = u.coerceIn(0, 255).toByte()
                }
                index++
            }
        }
        return yuv420sp
    }

    /**
     * Crops a YUV_420_888 or JPEG Image and compresses it to a Jpeg byte array
     * with the quality 100.
     */
    @JvmStatic
    @Throws(CodecFailedException::class)
    fun imageToJpegByteArray(image: ImageProxy) : ByteArray? {
        // ImageProxy.getCropRect() refers to the visible part of the image/preview frame buffer.
        return if (image.format == ImageFormat.YUV_420_888) {
            val bytes = yuv420888toNv21(image)
            val width = image.width
            val height = image.height

            // The crop rect is only passed on if it differs from the full image size
            val imageSize = Size(image.width, image.height)
            val cropSize = Size(image.cropRect.width(), image.cropRect.height())

            // Passing null makes nv21ToJpeg encode the whole frame.
            val boundRect = if (cropSize != imageSize) {
                image.cropRect
            } else {
                null
            }

            nv21ToJpeg(bytes, width, height, boundRect)
        } else if (image.format == ImageFormat.JPEG) {
            val buffer = image.planes[0].buffer
            // The plane buffer may already have been read, so it is rewound before copying the
            // full capacity as the JPEG bytes.
            buffer.rewind()
            val bytes = ByteArray(buffer.capacity())
            buffer.get(bytes)

            val imageSize = Size(image.width, image.height)
            val cropSize = Size(image.cropRect.width(), image.cropRect.height())

            if (cropSize != imageSize) {
                // Only the JPEG branch crops here; the YUV branch hands its crop rect to the
                // encoder.
                return ImageUtils.cropByteArray(bytes, image.cropRect)
            } else {
                bytes
            }
        } else {
            // Other formats return null rather than throwing, so callers must handle a null
            // result.
            Log.w("CameraImageUtils", "Unrecognized image format: " + image.format)
            null
        }
    }

    /**
     * Crops a NV21(YUV420SP) byte array image with the specified
     * boundaries (cropRect) and converts it to jpeg image.
     */
    @JvmStatic
    @Throws(CodecFailedException::class)
    fun nv21ToJpeg(nv21: ByteArray, width: Int, height: Int, cropRect: Rect?) : ByteArray {
        val out = ByteArrayOutputStream()
        val yuv = YuvImage(nv21, ImageFormat.NV21, width, height, null)
        // compressToJpeg reports failure through its return value, which is turned into a
        // CodecFailedException.
        if (!yuv.compressToJpeg(cropRect ?: Rect(0, 0, width, height), 100, out)) {
            throw CodecFailedException("YuvImage failed to encode jpeg.", CodecFailedException.FailureType.ENCODE_FAILED)
        }
        return out.toByteArray()
    }

    /**
     * Converts a YUV_420_888 ImageProxy taken from an Analyzer to a flat NV21 byte array.
     * @param image
     * @return flat byte array in NV21 format
     */
    @JvmStatic
    fun yuv420888toNv21(image: ImageProxy): ByteArray {
        val yBuffer = image.planes[0].buffer
        val uBuffer = image.planes[1].buffer // U
        val vuBuffer = image.planes[2].buffer // V
        yBuffer.rewind()
        uBuffer.rewind()
        vuBuffer.rewind()
        val ySize = yBuffer.remaining()
        var position = 0
        // The Y part is sized from the buffer's remaining bytes, which can exceed width * height
        // when rows are padded, so the array may be longer than the data written into it.
        val nv21 = ByteArray(ySize + image.width * image.height / 2)

        // Add the full y buffer to the array. If rowStride > 1, some padding may be skipped.
        for (row in 0 until image.height) {
            yBuffer[nv21, position, image.width]
            position += image.width
            // After reading width bytes, the position is moved to the start of the next row by
            // adding the padding (rowStride - width), and capped at ySize so the last row cannot
            // run past the end.
            yBuffer.position(
                Math.min(ySize, yBuffer.position() - image.width + image.planes[0].rowStride))
        }
        val chromaHeight = image.height / 2
        val chromaWidth = image.width / 2
        val vRowStride = image.planes[2].rowStride
        val uRowStride = image.planes[1].rowStride
        val vPixelStride = image.planes[2].pixelStride
        val uPixelStride = image.planes[1].pixelStride

        // Interleave the u and v frames, filling up the rest of the buffer. Use two line buffers to
        // perform faster bulk gets from the byte buffers.
        val vLineBuffer = ByteArray(vRowStride)
        val uLineBuffer = ByteArray(uRowStride)
        for (row in 0 until chromaHeight) {
            // The last chroma row may be shorter than rowStride, so each read is limited to what
            // remains in the buffer.
            vuBuffer[vLineBuffer, 0,
                Math.min(vRowStride, vuBuffer.remaining())]
            uBuffer[uLineBuffer, 0,
                Math.min(uRowStride, uBuffer.remaining())]
            var vLineBufferPosition = 0
            var uLineBufferPosition = 0
            for (col in 0 until chromaWidth) {
                // V is written before U, giving NV21 order; with pixelStride 2 only every second
                // byte of each line is a sample.
                nv21[position++] = vLineBuffer[vLineBufferPosition]
                nv21[position++] = uLineBuffer[uLineBufferPosition]
                vLineBufferPosition += vPixelStride
                uLineBufferPosition += uPixelStride
            }
        }
        return nv21
    }

    /**
     * Converts a NV21/YUV_420_SP byte array (YYYYVUVU) to a byte array with swapped chroma order (YYYYUVUV)
     *
     * @param nv21 byte array with NV21/YUV_420_SP format to be converted
     * @param width width of image, from which nv21 was taken
     * @param height height of image, from which nv21 was taken
     * @return byte array with interleaved U/V chroma
     */
    @JvmStatic
    fun nv21ToYuv420888(nv21: ByteArray, width: Int, height: Int): ByteArray {
        val yuv = ByteArray(width * height * 3 / 2)

        // There is one U,V pair per 2x2 block, e.g. a 4x4 image has 4 pairs starting at byte 16.
        val uvEntries = width * height / 4
        val uvStart = width * height

        System.arraycopy(nv21, 0, yuv, 0, uvStart)
        var i = 0
        while (i < uvEntries) {
            yuv[uvStart + 2 * i + 1] = nv21[uvStart + 2 * i] // V
            yuv[uvStart + 2 * i] = nv21[uvStart + 2 * i + 1] // U
            i++
        }

        return yuv
    }

    /*** Rotates a [Rational] by inverting it for 90 and 270 degrees.
     */
    @JvmStatic
    fun rotate(rational: Rational, rotation: Int): Rational {
        // A 90 or 270 degree turn swaps width and height, so the aspect ratio is flipped; any
        // other value is returned unchanged.
        return if (rotation == 90 || rotation == 270) {
            inverseRational(rational)
        } else {
            rational
        }
    }

    /*** Inverts a [Rational].
     */
    fun inverseRational(rational: Rational): Rational {
        return Rational(rational.denominator, rational.numerator)
    }


    /**
     * Builds a square centred on origRect, with a side equal to the longer side of origRect but
     * never more than the shorter image side, then shifts it back inside the bounds if it sticks
     * out; an already square rect is returned as is.
     */
    fun calculateSquareRect(width: Int, height: Int, changeOrientation: Boolean, origRect: Rect): Rect {
        val rectWidth = origRect.width()
        val rectHeight = origRect.height()

        if (rectWidth == rectHeight) return origRect

        val maxLength = kotlin.math.max(rectHeight, rectWidth)
        val minLength = kotlin.math.min(width, height)

        val length = maxLength.coerceAtMost(minLength)

        // Integer halving drops one pixel for odd lengths, e.g. 101 gives a side of 100.
        val halfLength = length / 2

        val centerX = origRect.centerX()
        val centerY = origRect.centerY()

        val left = centerX - halfLength
        val top = centerY - halfLength
        val right = centerX + halfLength
        val bottom = centerY + halfLength

        // When changeOrientation is set the bounds are checked against the swapped image
        // dimensions.
        val maxWidth = if (changeOrientation) {
            height
        } else {
            width
        }

        val maxHeight = if (changeOrientation) {
            width
        } else {
            height
        }

        return if (left < 0 || top < 0 || right > maxWidth || bottom > maxHeight) {
            val l = if (left < 0) {
                kotlin.math.abs(left)
            } else {
                0
            }

            val t = if (top < 0) {
                kotlin.math.abs(top)
            } else {
                0
            }

            val r = if (right > maxWidth) {
                right - maxWidth
            } else {
                0
            }

            val b = if (bottom > maxHeight) {
                bottom - maxHeight
            } else {
                0
            }

            // The rect is shifted rather than resized: for example left = -10 moves it 10 pixels
            // right. A rect larger than the bounds can still stick out.
            Rect(left + l - r, top + t - b, right - r + l, bottom - b + t)
        } else {
            Rect(left, top, right, bottom)
        }
    }

    fun calculateFinderRectWithPadding(width: Int, height: Int, changeOrientation: Boolean, origRect: Rect, padding: Int): Rect {
        val rectWidth = origRect.width()
        val rectHeight = origRect.height()

        // A square rect is returned without padding.
        if (rectWidth == rectHeight) return origRect

        val left = origRect.left - padding
        val top = origRect.top - padding
        val right = origRect.right + padding
        val bottom = origRect.bottom + padding

        val maxWidth = if (changeOrientation) height else width
        val maxHeight = if (changeOrientation) width else height

        return if (left < 0 || top < 0 || right > maxWidth || bottom > maxHeight) {
            val l = if (left < 0) {
                kotlin.math.abs(left)
            } else 0

            val t = if (top < 0) {
                kotlin.math.abs(top)
            } else 0

            val r = if (right > maxWidth) {
                right - maxWidth
            } else 0

            val b = if (bottom > maxHeight) {
                bottom - maxHeight
            } else 0

            // The padded rect is only shifted back into the bounds, keeping its size; padding
            // wider than the bounds still sticks out.
            Rect(left + l - r, top + t - b, right - r + l, bottom - b + t)
        } else {
            Rect(left, top, right, bottom) }
    }

    fun calculateModifiedRect(frameCroppingMode: FrameHandler.FrameCroppingMode, finderRect: Rect,
                              imageWidth: Int, imageHeight: Int, imageOrientation: Int): Rect? {
        // FinderRect yields null, and only VisibleRect squares the rect.
        return when (frameCroppingMode) {
            is FrameHandler.FrameCroppingMode.FullFrame -> finderRect
            is FrameHandler.FrameCroppingMode.FinderRect -> null
            is FrameHandler.FrameCroppingMode.VisibleRect -> {
                val changeOrientation = listOf(90, 270).contains(imageOrientation)

                calculateSquareRect(imageWidth, imageHeight, changeOrientation, finderRect)
            }
        }
    }

    fun saveFramesSequence(frame: ImageRef, frameHandlerName: String) {
        val folder = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "camera_frames"
        )

        // The return value of mkdirs() is ignored; if creation fails, listFiles() returns null and
        // pruning is skipped.
        if (!folder.exists()) folder.mkdirs()

        val config = CameraConfigHolder.instance.config
        // check for the current camera config instance
        val cameraXConfig: CameraConfig.CameraXConfig = if (config is CameraConfig.CameraXConfig) config
        else CameraConfig.CameraXConfig()

        val images = folder.listFiles()
        images?.let { imgs ->
            // delete the oldest frame once the configured sequence length is reached
            if (imgs.size == cameraXConfig.saveDebugFramesSequenceCount) {
                if (imgs.isNotEmpty()) {
                    var oldest = imgs[0]
                    fun fileLastModified(file: File?): Long {
                        // The age is read from the millisecond prefix of the filename written
                        // below; names without that prefix sort as newest and are deleted last.
                        return file?.name?.substringBefore("_")?.toLongOrNull() ?: Long.MAX_VALUE
                    }
                    for (i in 1..imgs.lastIndex) {
                        if (fileLastModified(oldest) > fileLastModified(imgs[i])) {
                            oldest = imgs[i]
                        }
                    }
                    oldest?.delete()
                }
            }
        }

        frame.saveImage(
            path = "$folder/${System.currentTimeMillis()}_${frameHandlerName}.png",
            options = SaveImageOptions()
        )
    }

}
