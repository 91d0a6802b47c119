package io.gallero.sdk.ui.view.barcode.batch

import X7.f_2
import X7.w_2
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.ui.BarcodePolygonsView

/**
 * Contract between the batch barcode list view and the view model that backs it.
 */
interface IBatchBarcodeListView {

    interface ViewModel {
        val barcodes: w_2
        val mappedBarcodes: f_2
        /**
         * Both the selection list and its items may be null; automaticSelection tells automatic
         * picks apart from user picks.
         */
        fun onBarcodeSelected(selected: List<BarcodeItem?>?, automaticSelection: Boolean)
        val highlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate?
        fun setBarcodeFilter(barcodeFilter: IBarcodeFilter?)
        /**
         * A null item is accepted by the signature.
         */
        fun deleteScannedBarcode(barcodeItem: BarcodeItem?)
        fun clearClick()
        fun submitButtonClick()
        fun setSelectionLayerEnabled(enabled: Boolean)
        fun onFinishCurrentState()
        fun detailsOpened()
        fun detailsClosed()
    }

    /**
     * A null view model is accepted by the signature.
     */
    fun attachViewModel(viewModel: ViewModel?)
}
