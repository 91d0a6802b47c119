/*
 * Lists the two ways a camera frame is scaled into the finder.
 */
package camera.preview

/** How the camera frame fills the finder area: cropped to fill it, or whole inside it. */
enum class FinderFillMode {
    FILL_IN,
    FIT_IN
}
