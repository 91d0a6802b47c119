/*
 * Keeps the batch of selected barcodes in a StateFlow, fed by scanning-session results collected
 * in init and by taps or automatic picks passed to onBarcodeSelected. Every addition goes through
 * processBarcodes, which may skip the batch, checks each candidate with barcodeFilter, appends
 * what passes and emits NewBarcodesProcessed. Barcodes the user clears, swipes away or deselects
 * go to an exclusion list that onBarcodeSelected consults for automatic picks. mappedBarcodes and
 * submitButtonClick pair each item with formatted data from the optional mapper. Items are matched
 * by format, text and UPC/EAN extension through containsBarcodeItem.
 */
package io.gallero.sdk.ui.view.barcode.batch

import io.gallero.sdk.barcode.BarcodeItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.BatchBarcodeNavEvent
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeMappedResult
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class BatchBarcodeListViewModel(
    private val dataMapper: FormattedBarcodeDataMapper?,
    barcodeScanningSession: BarcodeScanningSession,
    private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), IBatchBarcodeListView.ViewModel, Router by RouterImpl() {

    /**
     * Set to BarcodeFilter in init; if setBarcodeFilter later passes null, shouldAdd falls back to
     * false and nothing more is added.
     */
    private var barcodeFilter: IBarcodeFilter? = null

    /**
     * Items removed by the user, matched with containsBarcodeItem so each is stored once.
     */
    private var excludedAutoSelectionBarcodes: List<BarcodeItem> = emptyList()

    private var detailsOpened = false

    private var selectionLayerEnabled = false

    override val barcodes = MutableStateFlow<List<BarcodeItem>>(emptyList())

    /**
     * Remaps the whole list on every emission. With a null mapper, formattedData is null for every
     * item, and the list view shows each of them with its loading hint.
     */
    override val mappedBarcodes: Flow<List<BarcodeMappedResult>> = barcodes.map { barcodes ->
        barcodes.map { barcodeItem ->
            BarcodeMappedResult(barcodeItem, dataMapper?.decodeFormattedData(barcodeItem))
        }
    }


    override val highlightDelegate = object : BarcodePolygonsView.BarcodeHighlightDelegate {
        override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
            // Highlights exactly the barcodes currently in the batch, using the same field match
            // as everywhere else.
            return containsBarcodeItem(barcodes.value, barcodeItem)
        }
    }

    init {
        barcodeFilter = barcodeFilter ?: BarcodeFilter()
        // Empty scan batches are dropped. Results are added with autoSelected true, so they are
        // skipped while the selection layer is enabled. An exception is logged by catch, and
        // collection then ends.
        barcodeScanningSession.observeBarcodeScanningResults()
            .filter { it.barcodes.isNotEmpty() }
            .map {
                it.barcodes
            }.map { barcodes ->
                processBarcodes(barcodes, true)
            }.catch { throwable ->
                LoggerProvider.getLogger().logException(throwable)
            }.flowOn(dispatchersProvider.io).launchIn(viewModelScope)
    }

    private fun <T> replace(collection: Iterable<T>, element: T, new: T): List<T> {
        return collection.map {
                            if (it == element) {
                                new
                            } else {
                                it
                            }
                        }
    }

    private suspend fun processBarcodes(newBarcodes: List<BarcodeItem>, autoSelected: Boolean) {
        // Skips the batch while details are open, or for automatic additions while the selection
        // layer is on. For example, details closed, autoSelected true and layer on gives (false ||
        // true).not() = false, so nothing is added.
        if ((detailsOpened || autoSelected && selectionLayerEnabled).not()) {
            val filteredBarcodes = newBarcodes.filter { newBarcode ->
                barcodeFilter?.shouldAdd(newBarcode, barcodes.value.toMutableList()) ?: false
            }
            if (filteredBarcodes.isNotEmpty()) {
                // New items go to the end, after the existing ones.
                val updatedBarcodes = barcodes.value + filteredBarcodes
                barcodes.value = updatedBarcodes
                navigate(BatchBarcodeNavEvent.NewBarcodesProcessed)
            }
        }
    }

    override fun clearClick() {
        // Collect currently selected barcodes that are not excluded from auto selection in exclusive list
        barcodes.value.forEach { barcodeItem ->
            if (containsBarcodeItem(excludedAutoSelectionBarcodes, barcodeItem).not()) {
                excludedAutoSelectionBarcodes += barcodeItem
            }
        }
        // Setting the StateFlow drives the view to its empty state and disables its buttons.
        barcodes.value = emptyList()
    }

    override fun deleteScannedBarcode(barcodeItem: BarcodeItem?) {
        barcodeItem ?: return
        // Send barcode to exclusive list, so it will not be re selected automatically
        if (containsBarcodeItem(excludedAutoSelectionBarcodes, barcodeItem).not()) {
            excludedAutoSelectionBarcodes += barcodeItem
        }
        // Removal uses BarcodeItem equality, not the format, text and extension match used for the
        // exclusion check.
        barcodes.value -= barcodeItem
    }

    override fun detailsClosed() {
        detailsOpened = false
    }

    override fun detailsOpened() {
        detailsOpened = true
    }

    /**
     * A tap on an already selected barcode toggles it off; a tap on a new one adds it.
     */
    override fun onBarcodeSelected(selected: List<BarcodeItem?>?, automaticSelection: Boolean) {
        val selected = selected.orEmpty().filterNotNull()
        // Try to deselect
        val selectedAlreadyBarcodes = barcodes.value.filter { barcode ->
            containsBarcodeItem(selected, barcode)
        }
        // Select new barcodes
        val newBarcodes = selected.filter { newBarcode ->
            containsBarcodeItem(barcodes.value, newBarcode).not()
        }
        // Automatic selection never deselects; only a manual tap removes items and excludes them.
        if (selectedAlreadyBarcodes.isNotEmpty() && automaticSelection.not()) {
            selectedAlreadyBarcodes.forEach { barcodeItem ->
                // Send barcode to exclusive list, so it will not be re selected automatically
                if (containsBarcodeItem(excludedAutoSelectionBarcodes, barcodeItem).not()) {
                    excludedAutoSelectionBarcodes += barcodeItem
                }
            }
            barcodes.value -= selectedAlreadyBarcodes
        }
        if (newBarcodes.isNotEmpty()) {
            // Only automatic picks are screened by the exclusion list, so a manual tap can bring
            // back a removed barcode.
            val barcodesToProcess = if (automaticSelection) {
                newBarcodes.filter { barcodeItem ->
                    containsBarcodeItem(excludedAutoSelectionBarcodes, barcodeItem).not()
                }
            } else {
                newBarcodes
            }
            viewModelScope.launch {
                // Runs with autoSelected false, so the selection layer does not block these items,
                // but open details still do.
                processBarcodes(barcodesToProcess, false)
            }
        }
    }

    override fun onFinishCurrentState() {
        submitButtonClick()
    }

    override fun setBarcodeFilter(barcodeFilter: IBarcodeFilter?) {
        this.barcodeFilter = barcodeFilter
    }

    override fun setSelectionLayerEnabled(enabled: Boolean) {
        selectionLayerEnabled = enabled
    }

    /**
     * Formatted data is decoded again here rather than taken from mappedBarcodes.
     */
    override fun submitButtonClick() {
        viewModelScope.launch {
            val barcodeItems = barcodes.value.map {
                BarcodeMappedResult(it, dataMapper?.decodeFormattedData(it))
            }
            navigate(BatchBarcodeNavEvent.BarcodesScanFinished(barcodeItems))
        }
    }


}

/**
 * An empty list returns false. Otherwise two barcodes match when format, text and UPC/EAN
 * extension are all equal.
 */
internal fun <T : BarcodeItem> containsBarcodeItem(list: List<T>, barcode: BarcodeItem): Boolean {
    if (list.isEmpty())
        return false
    return list.find {
        barcode.format == it.format &&
            barcode.text == it.text &&
            barcode.upcEanExtension == it.upcEanExtension
    } != null
}
