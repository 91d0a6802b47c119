package app.review

import androidx.compose.ui.layout.LayoutCoordinates
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends until the pager's timeout elapses, using the measured size of the given layout
 * coordinates.
 */
class TimeoutSuspend(
    private val pager: ReviewPagerController,
    private val timeoutSource: LayoutCoordinates,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // The size is read at call time, so it reflects the latest layout pass.
        pager.awaitTimeout(timeoutSource.size)
    }
}
