package app.review

import androidx.compose.foundation.pager.PagerState

/**
 * Waits on the pager for whatever page the pager state shows when this runs.
 */
class ReviewIndexSuspend(
    private val pager: ReviewPagerController,
    private val pagerState: PagerState,
) : suspend (Unit) -> Unit {

    suspend fun runWith(
        value: Unit,
    ) {
        // Read once before suspending; later page changes do not update the awaited index.
        val currentPage = pagerState.currentPage
        pager.awaitIndex(currentPage)
    }

    override suspend fun invoke(value: Unit) {
        runWith(value)
    }
}
