/*
 * Supplies the text pattern camera view model.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerCameraViewModel

@Module
class TextPatternScannerCameraViewModule {

    /**
     * Creates a new view model on each request around the scanner, and it takes no dispatchers.
     */
    @Provides
    fun provideTextPatternScannerViewModel(textPatternScanner: TextPatternScanner): ViewModel =
        TextPatternScannerCameraViewModel(textPatternScanner)
}
