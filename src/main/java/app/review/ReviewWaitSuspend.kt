package app.review

import kotlinx.coroutines.CoroutineScope

/**
 * Suspends until the pager reports the review is ready; the scope argument is unused.
 */
class ReviewWaitSuspend(
    private val pager: ReviewPagerController,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        pager.awaitReviewReady()
    }
}
