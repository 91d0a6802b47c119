package app.review

import androidx.compose.foundation.layout.f
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import p8.B_2

/**
 * Page content lambda for the horizontal pager; draws one review page per index.
 */
class HorizontalPagerContent(
    private val pages: List<Any?>,
    private val pagerState: PagerState,
    private val scope: B_2,
    private val onAction: (ReviewUiAction) -> Unit,
    private val onDismiss: () -> Unit,
) : (PagerScope, Int, Composer, Int) -> Unit {

    fun PagerItemContent(
        pagerScope: PagerScope,
        page: Int,
        composer: Composer,
        changed: Int,
    ) {
        // Trace markers bracket the body so the tracing tool can attribute this page's composition
        // time.
        if (isTraceInProgress()) {
            traceEventStart(
                598635716,
                changed,
                -1,
                "io.gallero.sdk.ui_v2.document.screen.review.ReviewPagesView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReviewScreenView.kt:368)"
            )
        }
        // Keeps only the bits of the changed mask at 112 and forces the low bits to 6, so the
        // callee sees the modifier argument as stable.
        updateReviewPagerPageLegacy(
            modifier = Modifier.f(),
            pageIndex = page,
            pages = pages,
            pagerState = pagerState,
            scope = scope,
            onAction = onAction,
            onDismiss = onDismiss,
            composer = composer,
            changed = (changed and 112) or 6
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    override fun invoke(pagerScope: PagerScope, page: Int, composer: Composer, changed: Int) {
        PagerItemContent(pagerScope, page, composer, changed)
    }
}
