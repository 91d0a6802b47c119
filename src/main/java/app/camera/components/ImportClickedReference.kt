/*
 * Forwards each call, as a zero-argument function, to the view model's onImportClicked.
 */
package app.camera.components

class ImportClickedReference(private val receiver: DocumentCameraViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.onImportClicked()
    }
}
