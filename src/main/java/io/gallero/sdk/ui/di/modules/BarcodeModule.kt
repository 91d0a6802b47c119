/*
 * Builds the barcode camera's view model around a scanning session that the module's creator
 * supplies, rather than one the graph makes.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase

/** The barcode screens' graph: the scanning session the screen hands in, and the camera view model. */
@Module
class BarcodeModule(private val barcodeScanningSession: BarcodeScanningSession) {

    @Provides
    @JvmName("provideBarcodeScanningSession\$rtu_ui_bundle_release")
    internal fun provideBarcodeScanningSession(): BarcodeScanningSession = barcodeScanningSession

    /**
     * Creates a new BarcodeCameraViewModel on each call, exposed as ViewModel, with its
     * dispatchers coming from DispatchersModule.
     */
    @Provides
    fun provideBarcodeCameraViewModel(
        scanner: BarcodeScanner,
        saveBarcodeTakenPictureUseCase: SaveBarcodeTakenPictureUseCase,
        saveBarcodePreviewFrameUseCase: SaveBarcodePreviewFrameUseCase,
        barcodeScanningSession: BarcodeScanningSession,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel = BarcodeCameraViewModel(
        scanner, saveBarcodeTakenPictureUseCase, saveBarcodePreviewFrameUseCase, barcodeScanningSession, dispatchersProvider
    )
}
