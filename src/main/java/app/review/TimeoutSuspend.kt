package app.review

import androidx.compose.ui.layout.LayoutCoordinates
import kotlinx.coroutines.CoroutineScope

/**
 * Hands the measured size of the given layout coordinates to the page's preview animator, which fits the turned
 * page into it.
 */
class TimeoutSuspend(
    private val pager: PagePreviewAnimator,
    private val timeoutSource: LayoutCoordinates,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // The size is read at call time, so it reflects the latest layout pass.
        pager.updateScale(timeoutSource.size)
    }
}
