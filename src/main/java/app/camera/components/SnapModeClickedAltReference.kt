/*
 * Forwards each call, as a zero-argument function, to the view model's onSnapModeClicked.
 */
package app.camera.components

class SnapModeClickedAltReference(private val receiver: DocumentCameraViewModel) :
    Function0<Unit> {
    override fun invoke() {
        receiver.onSnapModeClicked()
    }
}
