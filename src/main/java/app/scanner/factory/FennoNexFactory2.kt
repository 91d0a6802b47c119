/*
 * Builds the FennoNexController view model from the FennoNex screen configuration, the check
 * native configuration and a scanner obtained from the passed factory's create(). The rest of the
 * wiring matches the other scanner factories in the package: the io dispatcher, the camera flash
 * feature check and a new SoundControllerImpl on the given context.
 */
package app.scanner.factory

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import app.check.scanner.FennoNexController
import app.scanner.common.ScanCallbacks
import io.gallero.sdk.check.IFennoNexFactory
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.util.snap.SoundControllerImpl
import app.shake.ShakePredicate

class FennoNexFactory2(
    @JvmField val configuration: FennoNexScreenConfiguration,
    @JvmField val nativeConfiguration: CheckNativeConfiguration,
) {
    fun provideNativeConfiguration(): CheckNativeConfiguration = nativeConfiguration

    fun provideConfiguration(): FennoNexScreenConfiguration = configuration

    /**
     * The configurations used come from the parameters, which shadow the stored properties. The
     * provide methods return the stored ones.
     */
    fun createViewModel(
        configuration: FennoNexScreenConfiguration,
        nativeConfiguration: CheckNativeConfiguration,
        fennoNexFactory: IFennoNexFactory,
        dispatchersProvider: ScanCallbacks,
        context: Context
    ): ViewModel {
        // Unlike the other scanners, this one also receives a shake detector over the same context.
        return FennoNexController(
            configuration,
            nativeConfiguration,
            fennoNexFactory.create(),
            dispatchersProvider.ioDispatcher,
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
            SoundControllerImpl(context),
            ShakePredicate(context)
        )
    }
}
