/*
 * Lists which physical camera a preview should open.
 */
package camera.preview

/** The camera a preview opens. */
enum class CameraModule {
    FRONT,
    BACK,

    /** The back camera with the widest field of view the device offers. */
    BACK_WIDEST
}
