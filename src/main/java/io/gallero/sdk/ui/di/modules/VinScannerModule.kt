/*
 * Supplies the VIN camera view model.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.view.vin.VinScannerViewModel
import io.gallero.sdk.vin.VinScanner

@Module
class VinScannerModule {

    /**
     * Makes a new VinScannerViewModel on each request around the VIN scanner.
     */
    @Provides
    fun provideVinScannerViewModel(vinScanner: VinScanner): ViewModel = VinScannerViewModel(vinScanner)
}
