/*
 * Forwards each captured image and its capture info, unchanged and in the same argument order, to
 * the view model's onPictureTaken.
 */
package app.camera.components

import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.image.ImageRef

class PictureTakenReference(private val receiver: DocumentCameraViewModel) :
    Function2<ImageRef, CaptureInfo, Unit> {
    override fun invoke(image: ImageRef, captureInfo: CaptureInfo) {
        receiver.onPictureTaken(image, captureInfo)
    }
}
