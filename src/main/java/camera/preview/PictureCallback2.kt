/*
 * Interface a camera calls with a taken picture and the finder geometry that belongs to it.
 */
package camera.preview

import android.graphics.PointF
import io.gallero.sdk.image.ImageRef

/** Receives a taken picture with its orientation, the finder polygon (0..1) and mirroring. */
interface PictureCallback2 {
    fun onPictureTakenInternal(image: ImageRef, orientation: Int, finderRect: List<PointF>, mirrored: Boolean)
}
