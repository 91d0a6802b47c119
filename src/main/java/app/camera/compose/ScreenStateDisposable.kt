/*
 * Marks the view model's screen state Inactive when the effect that returned it is disposed.
 */
package app.camera.compose

import androidx.compose.runtime.DisposableEffectResult

internal class ScreenStateDisposable(
    private val viewModel: CameraViewModel
) : DisposableEffectResult {

    override fun dispose() {
        viewModel.screenState.value = ScreenState.Inactive
    }
}
