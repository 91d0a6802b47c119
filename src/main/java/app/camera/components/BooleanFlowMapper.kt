package app.camera.components

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the [FrameState] stream to `true` when the state is a [DetectingState]
 * or a [ScanningState], else to `false`.
 */
internal class BooleanFlowMapper(
    private val source: Flow<FrameState?>
) : Flow<Boolean> {

    /**
     * One Boolean per upstream state, in order; consecutive equal values are not merged.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>): Unit = source.collect(object : FlowCollector<FrameState?> {
        override suspend fun emit(state: FrameState?) {
            // A null state yields false.
            collector.emit(state is DetectingState || state is ScanningState)
        }
    })
}
