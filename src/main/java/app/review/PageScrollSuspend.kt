package app.review

/**
 * Adapts the pager's scroll to a suspend (Unit) -> Unit callback; the argument is ignored.
 */
class PageScrollSuspend(
    private val pager: ReviewPagerController,
) : suspend (Unit) -> Unit {

    suspend fun runWith(
        value: Unit,
    ) {
        pager.scrollToPage()
    }

    override suspend fun invoke(value: Unit) {
        runWith(value)
    }
}
