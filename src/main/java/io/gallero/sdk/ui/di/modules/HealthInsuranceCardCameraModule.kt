/*
 * Supplies the health insurance card camera view model.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel

@Module
class HealthInsuranceCardCameraModule {

    /**
     * Creates a new instance on each request around the card scanner, and it takes no dispatchers.
     */
    @Provides
    fun provideHealthInsuranceCardCameraViewModel(healthInsuranceCardScanner: HealthInsuranceCardScanner): ViewModel =
        HealthInsuranceCardCameraViewModel(healthInsuranceCardScanner)
}
