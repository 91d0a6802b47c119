/*
 * Lets cancel clicks be stored and passed as a plain () -> Unit.
 */
package app.camera.components

/**
 * Function value forwarding a cancel click to the view model.
 */
class CancelClickedReference(private val receiver: DocumentCameraViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.onCancelClicked()
    }
}
