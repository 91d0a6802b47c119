package app.review

import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.painterResource
import app.icons.IconIds

/**
 * Draws the more icon tinted with the configured top bar button color.
 */
class TopBarMoreIconContent(
    private val viewModel: ReviewViewModel,
) : (Composer, Int) -> Unit {

    fun content(
        composer: Composer,
        changed: Int,
    ) {
        // Skips recomposition only when the changed bits equal 2 (nothing changed) and the
        // composer allows skipping.
        if (((changed and 3) != 2 || !composer.skipping)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    337530298,
                    changed,
                    -1,
                    "io.gallero.sdk.ui_v2.document.screen.review.ReviewScreenView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReviewScreenView.kt:132)"
                )
            }
            // The empty content description leaves accessibility text to the enclosing button's
            // semantics.
            Icon(
                painterResource(IconIds.moreIcon, composer, 0),
                "",
                null,
                viewModel.configuration().topBarMoreButton
                    .color
                    .colorOrPalette(composer, 0),
                composer,
                48,
                4
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Required when skipping so the composer's slot table stays aligned with the previous
            // composition.
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        content(composer, changed)
    }
}
