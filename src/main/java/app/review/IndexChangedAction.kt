/*
 * Reports the pager's current page to the action callback as a PageChanged action, read when the
 * call runs; the coroutine scope passed in is never used.
 */
package app.review

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class IndexChangedAction(
    private val onAction: (ReviewUiAction) -> Unit,
    private val pagerState: PagerState,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        onAction(
            ReviewUiAction.PageChanged(
                index = pagerState.currentPage
            )
        )
    }
}
