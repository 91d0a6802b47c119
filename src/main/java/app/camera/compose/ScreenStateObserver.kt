/*
 * Maps lifecycle pauses and resumes onto the view model's screenState, setting Inactive on pause
 * and Active on resume, so the camera composable is hidden while paused.
 */
package app.camera.compose

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class ScreenStateObserver(
    private val viewModel: CameraViewModel
) : DefaultLifecycleObserver {

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        viewModel.screenState.value = ScreenState.Inactive
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        viewModel.screenState.value = ScreenState.Active
    }
}
