package app.review

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.SharedFlow

/**
 * Page content lambda for the horizontal pager; draws one review page per index. [rotationEvents] are the view
 * model's rotation events, which turn the shown page.
 */
class HorizontalPagerContent(
    private val pages: List<Any?>,
    private val pagerState: PagerState,
    private val rotationEvents: SharedFlow<Unit>,
    private val onAction: (ReviewUiAction) -> Unit,
    private val onDismiss: () -> Unit,
) : @Composable (PagerScope, Int) -> Unit {

    @Composable
    fun PagerItemContent(
        pagerScope: PagerScope,
        page: Int,
    ) {
        updateReviewPagerPageLegacy(
            modifier = Modifier.fillMaxSize(),
            pageIndex = page,
            pages = pages,
            pagerState = pagerState,
            scope = rotationEvents,
            onAction = onAction,
            onDismiss = onDismiss,
        )
    }

    @Composable
    override fun invoke(pagerScope: PagerScope, page: Int) {
        PagerItemContent(pagerScope, page)
    }
}
