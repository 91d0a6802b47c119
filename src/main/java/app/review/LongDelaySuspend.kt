package app.review

import androidx.compose.ui.layout.LayoutCoordinates
import kotlinx.coroutines.CoroutineScope

/**
 * Passes the measured size of the coordinates to the pager's timeout wait.
 */
class LongDelaySuspend(
    private val pager: ReviewPagerController,
    private val timeoutSource: LayoutCoordinates,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // The value here is the layout size, not a millisecond count computed anywhere in this
        // file.
        val delayMillis = timeoutSource.size
        pager.awaitTimeout(delayMillis)
    }
}
