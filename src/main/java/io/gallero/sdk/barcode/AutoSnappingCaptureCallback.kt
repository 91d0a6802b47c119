/*
 * When a picture is taken, drops every callback and message queued on the controller's main-thread
 * handler and clears its auto-snapping shooting flag.
 */
package io.gallero.sdk.barcode

import camera.preview.PictureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.image.ImageRef

class AutoSnappingCaptureCallback(
    @JvmField val controller: BarcodeAutoSnappingController
) : PictureCallback() {

    override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
        controller.mainThreadHandler.removeCallbacksAndMessages(null)
        controller.isAutoSnappingShooting.set(false)
    }
}
