package io.gallero.sdk.util

object YUVUtil {

    /**
     * @param cameraRotation Camera rotation is about how much the camera should be rotated to display the image on
     * the same orientation as in the real world. The rotation supposed to be matching to the device orientation.
     */
    fun rotateYUV21Image(cameraRotation: Int, data: ByteArray, imageWidth: Int, imageHeight: Int): ByteArray {
        // Only 90, 180 and 270 rotate; any other value returns the same array unchanged.
        return when (cameraRotation) {
            90 -> rotateCW(data, imageWidth, imageHeight)
            180 -> rotate180(data, imageWidth, imageHeight)
            270 -> rotateCCW(data, imageWidth, imageHeight)
            else -> data
        }
    }

    private fun rotateCW(data: ByteArray, imageWidth: Int, imageHeight: Int): ByteArray {
        // Output holds only the Y plane (width*height bytes), so chroma data after it in the input
        // is dropped.
        val yuv = ByteArray(imageWidth * imageHeight)
        // Rotate the Y luma
        var i = 0
        for (x in 0 until imageWidth) {
            // Each output row is one source column read bottom to top; the result is imageHeight
            // wide and imageWidth tall.
            for (y in imageHeight - 1 downTo 0) {
                yuv[i] = data[y * imageWidth + x]
                i++
            }
        }
        return yuv
    }

    private fun rotate180(data: ByteArray, imageWidth: Int, imageHeight: Int): ByteArray {
        val size = imageWidth * imageHeight
        val yuv = ByteArray(size)
        var counter = size - 1

        // Reversing the luma bytes equals a 180 degree turn. Example: 2x2 [a,b,c,d] becomes
        // [d,c,b,a].
        for (i in yuv.indices) {
            yuv[counter--] = data[i]
        }
        return yuv
    }

    private fun rotateCCW(data: ByteArray, imageWidth: Int, imageHeight: Int): ByteArray {
        val size = imageWidth * imageHeight
        val yuv = ByteArray(size)
        var counter = size - 1

        // Same traversal as rotateCW but written from the end backwards, which turns the image the
        // other way.
        for (x in 0 until imageWidth) {
            for (y in imageHeight - 1 downTo 0) {
                yuv[counter--] = data[y * imageWidth + x]
            }
        }

        return yuv
    }
}
