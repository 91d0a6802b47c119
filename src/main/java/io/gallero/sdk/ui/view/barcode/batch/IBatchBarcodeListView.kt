/*
 * Defines the contract between a batch barcode list view and the view model given to it through
 * attachViewModel. The view reads barcode lists from the flows and reports user actions back
 * through the callback methods.
 */
package io.gallero.sdk.ui.view.barcode.batch

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeMappedResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

interface IBatchBarcodeListView {

    interface ViewModel {
        /**
         * Because this is a MutableStateFlow, any holder of the view model can write the raw list,
         * while mappedBarcodes can only be read.
         */
        val barcodes: MutableStateFlow<List<BarcodeItem>>
        val mappedBarcodes: Flow<List<BarcodeMappedResult>>
        fun onBarcodeSelected(selected: List<BarcodeItem?>?, automaticSelection: Boolean)
        val highlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate?
        fun setBarcodeFilter(barcodeFilter: IBarcodeFilter?)
        fun deleteScannedBarcode(barcodeItem: BarcodeItem?)
        fun clearClick()
        fun submitButtonClick()
        fun setSelectionLayerEnabled(enabled: Boolean)
        fun onFinishCurrentState()
        fun detailsOpened()
        fun detailsClosed()
    }

    fun attachViewModel(viewModel: ViewModel)
}
