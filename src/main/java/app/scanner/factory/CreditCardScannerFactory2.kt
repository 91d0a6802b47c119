/*
 * Holds a credit card screen configuration and native configuration, and builds a
 * CreditCardScannerView as the screen's ViewModel. The create method wires its own arguments, not
 * the stored properties, in the same order the barcode factory uses: the two configurations, a
 * scanner from the factory's create(), the io dispatcher, the camera flash feature check and a new
 * SoundControllerImpl on the given context.
 */
package app.scanner.factory

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import app.scanner.common.ScanCallbacks
import creditcard.screen.CreditCardScannerView
import io.gallero.sdk.creditcard.ICreditCardScannerFactory
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundControllerImpl

class CreditCardScannerFactory2(
    @JvmField val configuration: CreditCardScannerScreenConfiguration,
    @JvmField val nativeConfiguration: CreditCardNativeConfiguration,
) {
    fun provideConfiguration(): CreditCardScannerScreenConfiguration = configuration

    fun createViewModel(
        configuration: CreditCardScannerScreenConfiguration,
        nativeConfiguration: CreditCardNativeConfiguration,
        creditCardScannerFactory: ICreditCardScannerFactory,
        dispatchersProvider: ScanCallbacks,
        context: Context
    ): ViewModel {
        // The return type is ViewModel, so CreditCardScannerView has to be a ViewModel subtype for
        // this line to compile.
        return CreditCardScannerView(
            configuration,
            nativeConfiguration,
            creditCardScannerFactory.create(),
            dispatchersProvider.ioDispatcher,
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
            SoundControllerImpl(context)
        )
    }

    fun provideNativeConfiguration(): CreditCardNativeConfiguration = nativeConfiguration
}
