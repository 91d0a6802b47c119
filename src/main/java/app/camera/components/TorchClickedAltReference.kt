/*
 * Forwards each call, as a zero-argument function, to the view model's onTorchClicked.
 */
package app.camera.components

class TorchClickedAltReference(private val receiver: DocumentCameraViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.onTorchClicked()
    }
}
