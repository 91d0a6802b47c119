package app.review

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import app.resources.DrawableIds

/**
 * Supplies the top bar icon painter; despite the name it returns a painter, not a color.
 */
object ReviewColorProvider : (Composer, Int) -> Painter {

    fun resolveColor(
        composer: Composer,
        changed: Int,
    ): Painter {
        // The replace group must be closed on every path, so the return value is read before
        // endReplaceGroup.
        composer.startReplaceGroup(701808165)
        if (isTraceInProgress()) {
            traceEventStart(
                701808165,
                changed,
                -1,
                "io.gallero.sdk.ui_v2.document.screen.review.ReviewScreenView.<anonymous>.<anonymous> (ReviewScreenView.kt:110)"
            )
        }
        // Passes 0 as the changed mask, so the resource is always treated as possibly changed.
        val backgroundColor: Painter = painterResource(DrawableIds.topBarIcon, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return backgroundColor
    }

    override fun invoke(composer: Composer, changed: Int): Painter {
        return resolveColor(composer, changed)
    }
}
