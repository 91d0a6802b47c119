/*
 * Builds TextPatternScannerViewModel from a screen configuration and a scanner from the passed
 * factory's create(). Unlike the barcode and MRZ factories, it holds no native configuration.
 */
package app.scanner.factory

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import app.scanner.common.ScanCallbacks
import app.textpattern.vm.TextPatternScannerViewModel
import io.gallero.sdk.textpattern.ITextPatternScannerFactory
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundControllerImpl

class TextPatternScannerFactory2(
    @JvmField val configuration: TextPatternScannerScreenConfiguration,
) {
    fun provideConfiguration(): TextPatternScannerScreenConfiguration = configuration

    fun createViewModel(
            configuration: TextPatternScannerScreenConfiguration,
            scannerFactory: ITextPatternScannerFactory,
            dispatchersProvider: ScanCallbacks,
            context: Context,
    ): ViewModel {
        // autoEnableInputOnStart receives the result of the camera flash feature check, computed
        // each time a view model is built. beeper receives a new SoundControllerImpl for the given
        // context.
        return TextPatternScannerViewModel(
            configuration,
            scannerFactory.create(),
            dispatcher = dispatchersProvider.ioDispatcher,
            autoEnableInputOnStart = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
            beeper = SoundControllerImpl(context)
        )
    }
}
