/*
 * Lets the view model's cancel handler be passed wherever a () -> Unit is expected.
 */
package app.camera.components

/**
 * Second function value forwarding a cancel click to the view model.
 */
class CancelClickedAltReference(private val receiver: DocumentCameraViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.onCancelClicked()
    }
}
