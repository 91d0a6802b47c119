package app.review

import kotlinx.coroutines.CoroutineScope

/**
 * Suspends until the pager reports the review is ready; the scope is unused.
 */
class ReviewLoadSuspend(
    private val pager: ReviewPagerController,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        pager.awaitReviewReady()
    }
}
