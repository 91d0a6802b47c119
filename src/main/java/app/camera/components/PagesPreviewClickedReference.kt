/*
 * Forwards each call, as a zero-argument function, to the view model's onPagesPreviewClicked.
 */
package app.camera.components

class PagesPreviewClickedReference(private val receiver: DocumentCameraViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.onPagesPreviewClicked()
    }
}
