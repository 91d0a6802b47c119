package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.FindAndPickDialog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow wrapper that maps FindAndPickDialog flow to shown dialog flow.
internal class DialogShownFlow(
    private val upstream: Flow<FindAndPickDialog>
) : Flow<Boolean> {
    /**
     * Cold flow: each collector gets its own upstream collection, mapping every dialog value to a
     * Boolean.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(DialogShownCollector(collector))
}
