/*
 * Builds the MRZ camera view model around the session held by this module.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel
import io.gallero.sdk.ui.view.mrz.MrzScanningSession

/** The MRZ screen's graph: the scanning session the screen hands in, and the camera view model. */
@Module
class MrzModule(private val mrzScanningSession: MrzScanningSession) {

    @Provides
    @JvmName("provideMrzScanningSession\$rtu_ui_bundle_release")
    internal fun provideMrzScanningSession(): MrzScanningSession = mrzScanningSession

    /**
     * Makes a new view model on each request, and each one shares that session.
     */
    @Provides
    fun provideMrzCameraViewModel(mrzScanner: MrzScanner, mrzScanningSession: MrzScanningSession): ViewModel =
        MrzCameraViewModel(mrzScanner, mrzScanningSession)
}
