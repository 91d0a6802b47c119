/*
 * Contract between a camera view and its finder layout: the camera passes in the preview's width,
 * height and fill mode, and the finder's four overlay paddings are set from them.
 */
package camera.preview

/**
 * The finder layout a camera view feeds with its preview size: the paddings of the finder inside
 * the view follow from it.
 */
interface FinderCore {
    fun setCameraParameters(previewWidth: Int, previewHeight: Int, cameraPreviewMode: FinderFillMode)
    var overlayLeftPadding: Int
    var overlayTopPadding: Int
    var overlayRightPadding: Int
    var overlayBottomPadding: Int
}
