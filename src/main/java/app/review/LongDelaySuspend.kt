package app.review

import androidx.compose.ui.layout.LayoutCoordinates
import kotlinx.coroutines.CoroutineScope

/**
 * Hands the measured size of the coordinates to the page's preview animator, which fits the turned page into it.
 */
class LongDelaySuspend(
    private val pager: PagePreviewAnimator,
    private val timeoutSource: LayoutCoordinates,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // The value here is the layout size, not a millisecond count computed anywhere in this
        // file.
        val delayMillis = timeoutSource.size
        pager.updateScale(delayMillis)
    }
}
