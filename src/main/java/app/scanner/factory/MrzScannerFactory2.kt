/*
 * Builds MrzScannerViewModel from a screen configuration, a native configuration and a scanner
 * from the passed factory's create(). The constructor's configurations are kept for the provide
 * methods.
 */
package app.scanner.factory

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import app.scanner.common.ScanCallbacks
import io.gallero.sdk.mrz.IMrzScannerFactory
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundControllerImpl
import mrz.scanner.viewmodel.MrzScannerViewModel

class MrzScannerFactory2(
    @JvmField val configuration: MrzScannerScreenConfiguration,
    @JvmField val nativeConfiguration: MrzNativeConfiguration,
) {
    fun provideConfiguration(): MrzScannerScreenConfiguration = configuration

    fun createViewModel(
            configuration: MrzScannerScreenConfiguration,
            nativeConfiguration: MrzNativeConfiguration,
            scannerFactory: IMrzScannerFactory,
            dispatchersProvider: ScanCallbacks,
            context: Context,
    ): ViewModel {
        // Named arguments fix which constructor slots receive the dispatcher, the boolean and the
        // sound controller. mirrorFrames is true only when the package manager reports the camera
        // flash system feature, checked on each call.
        return MrzScannerViewModel(
            configuration,
            nativeConfiguration,
            scannerFactory.create(),
            dispatcher = dispatchersProvider.ioDispatcher,
            mirrorFrames = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
            beeper = SoundControllerImpl(context)
        )
    }

    fun provideNativeConfiguration(): MrzNativeConfiguration = nativeConfiguration
}
