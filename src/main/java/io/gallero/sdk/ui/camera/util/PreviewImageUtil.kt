/*
 * Converts camera frames between YUV_420_888 ImageProxy planes, NV21 byte arrays and Bitmaps.
 * convertNV21ToBitmap builds its Bitmap by compressing NV21 to a quality-100 JPEG and decoding it
 * again, with an optional rotation at the end. The two YUV extractors produce NV21 in different
 * ways: one copies only the crop rect, plane by plane, and the other copies the full image, using
 * a single bulk copy for chroma when the U and V planes share one interleaved buffer. No state is
 * shared between calls.
 */
package io.gallero.sdk.ui.camera.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage

import androidx.camera.core.ImageProxy

import java.io.ByteArrayOutputStream
import java.nio.ReadOnlyBufferException

internal object PreviewImageUtil {

    /**
     * Convert the NV21 image format to a Bitmap
     */
    @JvmStatic
    fun convertNV21ToBitmap(nv21Image: ByteArray, imageWidth: Int, imageHeight: Int, imageOrientation: Int = 0): Bitmap {

        val nv21Format = ImageFormat.NV21

        val out = ByteArrayOutputStream()
        return out.use {
            val yuv = YuvImage(nv21Image, nv21Format, imageWidth, imageHeight, null)

            yuv.compressToJpeg(Rect(0, 0, imageWidth, imageHeight), 100, out)

            val jpegArray = out.toByteArray()

            var decodedBitmap = BitmapFactory.decodeByteArray(jpegArray, 0, jpegArray.size)

            if (imageOrientation != 0) {
                val m = Matrix()
                m.postRotate(imageOrientation.toFloat())
                // The matrix rotates the whole decoded area, so for 90 or 270 degrees the returned
                // Bitmap has its width and height swapped.
                decodedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, imageWidth, imageHeight, m, false)
            }

            decodedBitmap
        }
    }


    /**
     * Returns an nv21 byte array of a YUV420 image, cropped to its crop rect.
     */
    @JvmStatic
    fun convertYUV420toNV21(image: ImageProxy): ByteArray {
        val crop = image.cropRect
        val format = image.format
        val width = crop.width()
        val height = crop.height()
        val planes: Array<ImageProxy.PlaneProxy> = image.planes
        // ImageFormat.getBitsPerPixel gives 12 for YUV_420_888, so the array holds 1.5 bytes per
        // pixel; a 640x480 crop gives 460800 bytes.
        val data = ByteArray(width * height * ImageFormat.getBitsPerPixel(format) / 8)
        val rowData = ByteArray(planes[0].rowStride)
        var offset = 0
        var outputStride = 1
        for (i in planes.indices) {
            when (i) {
                0 -> {
                    offset = 0
                    outputStride = 1
                }

                1 -> {
                    // U samples go to odd offsets and V samples (case 2) to even offsets after the
                    // Y area, with a step of 2, which produces the VUVU order of NV21.
                    offset = width * height + 1
                    outputStride = 2
                }

                2 -> {
                    offset = width * height
                    outputStride = 2
                }
            }
            val buffer = planes[i].buffer
            val rowStride = planes[i].rowStride
            val pixelStride = planes[i].pixelStride
            // Chroma planes have half the resolution, so the crop origin and size are halved; for
            // example, crop.left 10 becomes chroma column 5.
            val shift = if (i == 0) 0 else 1
            val w = width shr shift
            val h = height shr shift
            buffer.position(rowStride * (crop.top shr shift) + pixelStride * (crop.left shr shift))
            for (row in 0 until h) {
                var length: Int
                if (pixelStride == 1 && outputStride == 1) {
                    length = w
                    buffer[data, offset, length]
                    offset += w
                } else {
                    // Reads only up to the last sample the row needs instead of a full stride;
                    // with w 320 and pixelStride 2 that is 639 bytes.
                    length = (w - 1) * pixelStride + 1
                    buffer[rowData, 0, length]
                    for (col in 0 until w) {
                        data[offset] = rowData[col * pixelStride]
                        offset += outputStride
                    }
                }
                // The jump to the next row start is skipped after the last row, because the buffer
                // may end right after the final sample.
                if (row < h - 1) {
                    buffer.position(buffer.position() + rowStride - length)
                }
            }
        }
        return data
    }

    /**
     * This is a faster implementation of convertYUV420toNV21.
     */
    @JvmStatic
    fun convertYUV420toNV21Fast(image: ImageProxy): ByteArray {
        val width: Int = image.width
        val height: Int = image.height
        val cropSize: Int = width * height
        // Y takes width*height bytes and interleaved VU takes half that; 640x480 gives 307200 +
        // 153600 bytes.
        var nv21Buffer = ByteArray(cropSize / 4 * 2 + cropSize)
        val yBuffer = image.planes[0].buffer
        val uBuffer = image.planes[1].buffer
        val vBuffer = image.planes[2].buffer

        val yRowStride = image.planes[0].rowStride
        val yPixelStride = image.planes[0].pixelStride

        var pos = 0
        if (yRowStride == width) {
            yBuffer[nv21Buffer, 0, cropSize]
            pos += cropSize
        } else {
            // Starts one stride before zero so that the first loop pass positions the buffer at 0;
            // after that, each row starts at a multiple of yRowStride.
            var yBufferPos = -yRowStride.toLong() // not an actual position
            while (pos < cropSize) {
                yBufferPos += yRowStride.toLong()
                yBuffer.position(yBufferPos.toInt())
                yBuffer[nv21Buffer, pos, width]
                pos += width
            }
        }

        val vRowStride = image.planes[2].rowStride
        val vPixelStride = image.planes[2].pixelStride
        val uRowStride = image.planes[1].rowStride
        val uPixelStride = image.planes[1].pixelStride
        // A pixel stride of 2, a row stride equal to width, and U[0] matching V[1] together
        // suggest that both buffers are views into one interleaved VU array.
        if (vPixelStride == 2 && vRowStride == width && uBuffer.get(0) == vBuffer.get(1)) {
            // maybe V an U planes overlap as per NV21, which means vBuffer[1] is alias of uBuffer[0]
            val savePixel = vBuffer.get(1)
            // Overlap is confirmed by writing an inverted byte through V and checking whether U
            // sees the change; the original byte is restored afterwards either way (a read-only V
            // buffer rejects the write, so there is nothing to restore).
            val turnValue = (savePixel.toInt().inv()).toByte()
            try {
                vBuffer.put(1, turnValue)
                if (uBuffer.get(0) == turnValue) {
                    vBuffer.put(1, savePixel)
                    vBuffer.position(0)

                    uBuffer.position(0)

                    // One V byte followed by the rest of the U buffer, which in the overlapping
                    // case already alternates U and V, fills the chroma area in NV21 order.
                    vBuffer[nv21Buffer, cropSize, 1]

                    uBuffer[nv21Buffer, cropSize + 1, uBuffer.remaining()]

                    return nv21Buffer
                }
            } catch (ex: ReadOnlyBufferException) {
            }

            // This is reached when the probe write succeeded but U did not change, so the original
            // V byte is put back.
            if (!vBuffer.isReadOnly) vBuffer.put(1, savePixel)
        }

        // General path: the same index, built from V's pixel and row strides, is read from both
        // planes for each chroma sample.
        for (row in 0 until height / 2) {
            for (col in 0 until width / 2) {
                val vuPos: Int = col * vPixelStride + row * vRowStride
                nv21Buffer[pos++] = vBuffer.get(vuPos)
                nv21Buffer[pos++] = uBuffer.get(vuPos)
            }
        }

        return nv21Buffer
    }
}
