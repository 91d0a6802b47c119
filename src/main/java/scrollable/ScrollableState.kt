package scrollable

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/**
 * Creates a scrollable state that passes scroll deltas to [consumeScrollDelta].
 */
fun a(consumeScrollDelta: (Float) -> Float): ScrollableState =
    ScrollableState(consumeScrollDelta)

/**
 * Creates and remembers a scrollable state across recompositions. The remembered state always
 * calls the latest [consumeScrollDelta].
 */
@Composable
fun rememberScrollableState(consumeScrollDelta: (Float) -> Float): ScrollableState {
    // The remembered state below is built once, so it reads the lambda through this holder to call
    // the newest one after recomposition.
    val latestConsumeScrollDelta = rememberUpdatedState(consumeScrollDelta)
    return remember {
        a { latestConsumeScrollDelta.value.invoke(it) }
    }
}
