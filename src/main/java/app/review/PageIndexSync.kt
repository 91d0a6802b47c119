/*
 * Scrolls the pager, animated, to a given page only when it is not already there; the call
 * suspends until the scroll ends.
 */
package app.review

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class PageIndexSync(
    private val pagerState: PagerState,
    private val page: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        if (pagerState.currentPage != page) {
            pagerState.animateScrollToPage(page)
        }
    }
}
