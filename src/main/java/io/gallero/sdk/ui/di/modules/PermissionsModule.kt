/*
 * Supplies the camera permission view model.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

/** The camera permission view model every camera screen's graph maps next to its own. */
@Module
class PermissionsModule {

    /**
     * Wraps CheckCameraPermissionUseCase in a new PermissionViewModel on each request, exposed as
     * ViewModel.
     */
    @Provides
    fun provideBarcodeCameraViewModel(checkCameraPermissionUseCase: CheckCameraPermissionUseCase): ViewModel =
        PermissionViewModel(checkCameraPermissionUseCase)
}
