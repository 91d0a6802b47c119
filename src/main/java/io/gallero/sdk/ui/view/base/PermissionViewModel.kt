/*
 * Checks the camera permission through the use case and republishes each result on
 * cameraPermissionGranted, and sends navigation events so the host asks for the permission or
 * opens its settings.
 */
package io.gallero.sdk.ui.view.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PermissionViewModel(private val checkCameraPermissionUseCase: CheckCameraPermissionUseCase) : ViewModel(), Router by RouterImpl(), IPermissionViewModel {

    /**
     * There is no replay and one extra buffer slot, so a result emitted before anyone collects is
     * lost, and collectors must be active before a check starts.
     */
    override val cameraPermissionGranted = MutableSharedFlow<Boolean>(0, 1)

    /**
     * Unlike checkPermission, it never navigates, so a result reported after a permission request
     * does not trigger another request.
     */
    override fun cameraPermissionChanged() {
        checkCameraPermissionUseCase.checkCameraPermission().onEach {
            cameraPermissionGranted.emit(it)
        }.launchIn(this.viewModelScope)
    }

    override fun checkPermission() {
        checkCameraPermissionUseCase.checkCameraPermission()
            .onEach {
                if (!it) {
                    navigate(PermissionEvents.RequestCameraPermission)
                }

                cameraPermissionGranted.emit(it)
            }
            .flowOn(Dispatchers.Default)
            .launchIn(this.viewModelScope)
    }

    override fun onActivateCameraPermission() {
        viewModelScope.launch { navigate(PermissionEvents.ShowCameraPermissionSetting) }
    }
}
