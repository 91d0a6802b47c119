/*
 * Builds barcode scanner view models for three use cases: find-and-pick, multiple scanning and
 * single scanning. It holds a screen configuration and a native configuration, which callers read
 * back through the two provide methods. Each create method takes both configurations, a scanner
 * factory, a ScanCallbacks and a Context, and passes them to the view model in one fixed order.
 * Every call makes one create() call on the scanner factory and constructs a new
 * SoundControllerImpl, so no two view models share a sound controller instance.
 */
package app.scanner.factory

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import app.scanner.common.ScanCallbacks
import io.gallero.sdk.barcode.IBarcodeScannerFactory
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundControllerImpl

class BarcodeScannerFactory2(
    @JvmField val configuration: BarcodeScannerScreenConfiguration,
    @JvmField val nativeConfiguration: BarcodeNativeConfiguration,
) {
    fun provideConfiguration(): BarcodeScannerScreenConfiguration = configuration

    /**
     * The configuration parameters shadow the properties of the same name. The view model is
     * therefore built from what the caller passes here, not from the values given to the
     * constructor.
     */
    fun createFindAndPickViewModel(
            configuration: BarcodeScannerScreenConfiguration,
            nativeConfiguration: BarcodeNativeConfiguration,
            barcodeScannerFactory: IBarcodeScannerFactory,
            dispatchersProvider: ScanCallbacks,
            context: Context
    ): ViewModel {
        // The fifth argument is evaluated on each call and is true only if the package manager
        // reports the camera flash system feature.
        return FindAndPickUseCaseViewModel(
            configuration,
            nativeConfiguration,
            barcodeScannerFactory.create(),
            dispatchersProvider.ioDispatcher,
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
            SoundControllerImpl(context)
        )
    }

    fun createMultipleScanningViewModel(
            configuration: BarcodeScannerScreenConfiguration,
            nativeConfiguration: BarcodeNativeConfiguration,
            barcodeScannerFactory: IBarcodeScannerFactory,
            dispatchersProvider: ScanCallbacks,
            context: Context
    ): ViewModel {
        return MultipleScanningUseCaseViewModel(
            configuration,
            nativeConfiguration,
            barcodeScannerFactory.create(),
            dispatchersProvider.ioDispatcher,
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
            SoundControllerImpl(context)
        )
    }

    fun provideNativeConfiguration(): BarcodeNativeConfiguration = nativeConfiguration

    fun createSingleScanningViewModel(
        configuration: BarcodeScannerScreenConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        barcodeScannerFactory: IBarcodeScannerFactory,
        dispatchersProvider: ScanCallbacks,
        context: Context
    ): ViewModel {
        return SingleScanningUseCaseViewModel(
            configuration,
            nativeConfiguration,
            barcodeScannerFactory.create(),
            dispatchersProvider.ioDispatcher,
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
            SoundControllerImpl(context)
        )
    }
}
