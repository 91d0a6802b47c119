/*
 * Makes the batch list view model and, by reflection, the optional mapper it is given.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper

/**
 * The batch barcode list's graph: the data mapper made from the class the screen hands in (none
 * when it hands in none, see FormattedBarcodeDataMapper), and the list view model.
 */
@Module
class BatchBarcodeModule(private val dataMapperClass: Class<out FormattedBarcodeDataMapper>?) {

    /**
     * Instantiates the given class through its no-argument constructor on each call and returns
     * null when no class was passed; a class without that constructor throws
     * NoSuchMethodException, and failures inside the constructor arrive wrapped in
     * InvocationTargetException.
     */
    @Provides
    @JvmName("provideFormattedBarcodeDataMapper\$rtu_ui_bundle_release")
    internal fun provideFormattedBarcodeDataMapper(): FormattedBarcodeDataMapper? =
        dataMapperClass?.getDeclaredConstructor()?.newInstance()

    /**
     * The nullable mapper reaches the view model unchanged.
     */
    @Provides
    fun provideBatchBarcodeListViewModel(
        dataMapper: FormattedBarcodeDataMapper?,
        barcodeScanningSession: BarcodeScanningSession,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel = BatchBarcodeListViewModel(dataMapper, barcodeScanningSession, dispatchersProvider)
}
