/*
 * Turns a raw NV21 camera frame into a full-quality JPEG and stores it as a new draft page through
 * DraftPageFileStorage. Inside the singleFlow block, the frame is encoded first. A camera-sourced
 * configuration that always creates a document is then built from the caller's or default settings
 * and passed to one add call, which is repeated once on OutOfMemoryError.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.util.singleFlow
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import io.gallero.page.PageImageSource
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage
import java.io.ByteArrayOutputStream

class SaveCameraFrameUseCase(
    private val draftPageFileStorage: DraftPageFileStorage
) {

    /**
     * Encodes the whole frame at quality 100. The null strides let YuvImage work out row strides
     * from the width, so the buffer must be tightly packed NV21: for example, 1280x720 needs
     * 1280*720*1.5 = 1,382,400 bytes.
     */
    private fun convertNV21ToJPEG(nv21Image: ByteArray, imageWidth: Int, imageHeight: Int): ByteArray {
        return ByteArrayOutputStream().use {
            val yuv = YuvImage(nv21Image, ImageFormat.NV21, imageWidth, imageHeight, null)
            yuv.compressToJpeg(Rect(0, 0, imageWidth, imageHeight), 100, it)
            it.toByteArray()
        }
    }

    /**
     * Each default reads a separate DEFAULT() configuration; imageOrientation has no default and
     * is passed through as given.
     */
    fun saveCameraFrame(
        nv21Image: ByteArray,
        imageWidth: Int,
        imageHeight: Int,
        imageOrientation: Int,
        imageScale: Float = PageStorageProcessor.Configuration.DEFAULT().imageScale,
        requiredAspectRatios: List<AspectRatio> = PageStorageProcessor.Configuration.DEFAULT().requiredAspectRatios,
        documentImageSizeLimit: PageStorageProcessor.Configuration.Size = PageStorageProcessor.Configuration.DEFAULT().documentImageSizeLimit
    ) = singleFlow {
        val jpegData = convertNV21ToJPEG(nv21Image, imageWidth, imageHeight)
        val config = PageStorageProcessor.Configuration(
            createDocument = true,
            documentImageSizeLimit = documentImageSizeLimit,
            imageScale = imageScale,
            imageOrientation = imageOrientation,
            requiredAspectRatios = requiredAspectRatios,
            pageImageSource = PageImageSource.CAMERA
        )
        // An OutOfMemoryError thrown by the retry is not caught here.
        try {
            draftPageFileStorage.add(jpegData, config)
        } catch (oom: OutOfMemoryError) {
            // In case of out of memory: just try again to save the image
            draftPageFileStorage.add(jpegData, config)
        }
    }
}
