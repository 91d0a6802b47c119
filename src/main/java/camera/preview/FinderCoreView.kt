/*
 * Exposes the finder math that a camera view sizes against; it may be null.
 */
package camera.preview

import io.gallero.sdk.ui.camera.FinderCoreMath

/** A finder view beside a camera view: the camera feeds its [finderCoreMath] with the preview size. */
interface FinderCoreView {
    val finderCoreMath: FinderCoreMath?
}
