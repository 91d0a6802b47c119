package app.review

import androidx.compose.foundation.pager.PagerState

/**
 * Turns the preview of whatever page the pager state shows when this runs (the animator ignores other pages).
 */
class ReviewIndexSuspend(
    private val pager: PagePreviewAnimator,
    private val pagerState: PagerState,
) : suspend (Unit) -> Unit {

    suspend fun runWith(
        value: Unit,
    ) {
        // Read once before suspending; later page changes do not update the index.
        val currentPage = pagerState.currentPage
        pager.toggleScale(currentPage)
    }

    override suspend fun invoke(value: Unit) {
        runWith(value)
    }
}
