package app.camera.components

import io.gallero.sdk.image.ImageRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each [FrameState] emission to the captured image when the state is a
 * [CapturedState], else to `null`.
 */
internal class MappedFlowCollector(
    private val source: Flow<FrameState?>
) : Flow<ImageRef?> {

    /**
     * Each upstream emission yields exactly one downstream value, so emission count and order are
     * kept.
     */
    override suspend fun collect(collector: FlowCollector<ImageRef?>): Unit = source.collect(object : FlowCollector<FrameState?> {
        override suspend fun emit(state: FrameState?) {
            // Null and any state other than a captured one both map to null.
            collector.emit((state as? CapturedState)?.image)
        }
    })
}
