package app.camera.components

/**
 * Bound reference to [DocumentCameraViewModel.onIntroIconClicked], usable as a no-arg function.
 */
internal class IntroIconClickAdapter(
    private val controller: DocumentCameraViewModel,
) : () -> Unit {
    /**
     * Runs the controller's intro click handler on each call, with no arguments and no result.
     */
    override operator fun invoke() = controller.onIntroIconClicked()
}
