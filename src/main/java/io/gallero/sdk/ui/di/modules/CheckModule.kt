/*
 * Supplies the check camera view model.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.view.check.CheckCameraViewModel

@Module
class CheckModule {

    /**
     * Creates a new CheckCameraViewModel on each request from the FennoNex engine and the
     * dispatchers, exposed as ViewModel.
     */
    @Provides
    fun provideCheckCameraViewModel(fennoNex: FennoNex, dispatchersProvider: IDispatchersProvider): ViewModel =
        CheckCameraViewModel(fennoNex, dispatchersProvider)
}
