package app.review

import kotlinx.coroutines.CoroutineScope

/**
 * Resets the page's preview animator (no turn, full size); the scope argument is unused.
 */
class ReviewWaitSuspend(
    private val pager: PagePreviewAnimator,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        pager.reset()
    }
}
