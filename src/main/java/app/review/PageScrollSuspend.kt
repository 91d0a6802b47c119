package app.review

/**
 * Turns the page's preview on each event with the animator's default page index (0): no pager state is read; the
 * argument is ignored.
 */
class PageScrollSuspend(
    private val pager: PagePreviewAnimator,
) : suspend (Unit) -> Unit {

    suspend fun runWith(
        value: Unit,
    ) {
        pager.toggleScale()
    }

    override suspend fun invoke(value: Unit) {
        runWith(value)
    }
}
