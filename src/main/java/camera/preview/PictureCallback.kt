/*
 * Adapts the PictureCallback2 hook to a simpler onPictureTaken. The internal callback packs
 * orientation and mirrored into a CaptureInfo and drops finderRect. NULL is a shared callback that
 * ignores every picture.
 */
package camera.preview

import android.graphics.PointF
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.image.ImageRef

abstract class PictureCallback : PictureCallback2 {
    abstract fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo)

    override fun onPictureTakenInternal(
        image: ImageRef,
        orientation: Int,
        finderRect: List<PointF>,
        mirrored: Boolean
    ) {
        onPictureTaken(image, CaptureInfo(orientation, mirrored))
    }

    companion object {
        @JvmField
        val NULL: PictureCallback = object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {}
        }
    }
}
