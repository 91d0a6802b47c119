/*
 * Forwards each call, as a zero-argument function, to the view model's onSnapClicked.
 */
package app.camera.components

class SnapClickedAltReference(private val receiver: DocumentCameraViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.onSnapClicked()
    }
}
