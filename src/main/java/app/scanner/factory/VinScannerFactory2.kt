/*
 * Builds VinScannerViewModel from a screen configuration and a scanner from the passed factory's
 * create(), and keeps the constructor's configuration for provideConfiguration.
 */
package app.scanner.factory

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import app.scanner.common.ScanCallbacks
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundControllerImpl
import io.gallero.sdk.vin.IVinScannerFactory
import vin.scanner.VinScannerViewModel

class VinScannerFactory2(
    @JvmField val configuration: VinScannerScreenConfiguration,
) {
    fun provideConfiguration(): VinScannerScreenConfiguration = configuration

    fun createViewModel(
            configuration: VinScannerScreenConfiguration,
            scannerFactory: IVinScannerFactory,
            dispatchersProvider: ScanCallbacks,
            context: Context,
    ): ViewModel {
        // scanWhilePreview is set from the camera flash feature check, made on each call. The io
        // dispatcher of ScanCallbacks is passed as dispatcher.
        return VinScannerViewModel(
            configuration,
            scannerFactory.create(),
            dispatcher = dispatchersProvider.ioDispatcher,
            scanWhilePreview = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
            beeper = SoundControllerImpl(context)
        )
    }
}
