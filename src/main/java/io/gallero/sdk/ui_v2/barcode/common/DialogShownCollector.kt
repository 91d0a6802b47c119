package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.FindAndPickDialog
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.None
import kotlinx.coroutines.flow.FlowCollector

// Collector to map FindAndPickDialog flow item to shown dialog property value.
internal class DialogShownCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<FindAndPickDialog> {
    /**
     * Emits true for any dialog other than None, including repeated values; no deduplication
     * happens here.
     */
    override suspend fun emit(value: FindAndPickDialog) = collector.emit(value != None)
}
