package app.review

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntSize
import app.ui.common.stringTextValue
import ui.theme.alphaDimIf

/**
 * Top bar more button; records its width and toggles the expanded state when clicked.
 */
class TopBarMoreButton(
    private val viewModel: ReviewViewModel,
    private val widthState: MutableIntState,
    private val expandedState: MutableState<Boolean>,
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {

    fun animatedContent(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                -2084639970,
                changed,
                -1,
                "io.gallero.sdk.ui_v2.document.screen.review.ReviewScreenView.<anonymous>.<anonymous>.<anonymous> (ReviewScreenView.kt:120)"
            )
        }
        // Any non-null page flow value counts as a pending edit, which dims and disables the
        // button; null, including the initial value, leaves it enabled.
        val hasPendingEdits = viewModel.pageFlow().collectAsState(null, composer, 0, 1).value != null
        val accessibilityDescription = viewModel.configuration().topBarMoreButton
            .accessibilityDescription
            .stringTextValue(composer, 0)
        // The width is written on every layout pass so dependants stay in step with the button's
        // current size.
        val moreButtonModifier = Modifier
            .onGloballyPositioned { measuredValue ->
                updateWidth(widthState, measuredValue)
            }
            .alphaDimIf(hasPendingEdits, 0.0f, composer, 6, 2)
            .semantics(false) {
                // The description is resolved during composition and captured here, so it updates
                // only on recomposition.
                setContentDescription(accessibilityDescription, this)
            }
        // Enabled is the inverse of hasPendingEdits, matching the dimming applied above.
        IconButton(
            { toggleState(expandedState) },
            moreButtonModifier,
            !hasPendingEdits,
            null,
            rememberComposableLambda(
                337530298,
                true,
                TopBarMoreIconContent(viewModel),
                composer,
                54
            ),
            composer,
            24582,
            8
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        animatedContent(scope, composer, changed)
    }

    private fun updateWidth(
        widthState: MutableIntState,
        measuredValue: LayoutCoordinates,
    ) {
        // Overwrites the stored width with a value derived from the measured size each time.
        widthState.intValue = IntSize.f(measuredValue.size)
    }

    private fun setContentDescription(
        accessibilityDescription: String,
        scopedMetadata: SemanticsPropertyReceiver,
    ) {
        scopedMetadata.contentDescription = accessibilityDescription
    }

    private fun toggleState(
        expandedState: MutableState<Boolean>,
    ) {
        // Xor with true flips the flag: false becomes true and true becomes false.
        expandedState.value = expandedState.value xor true
    }
}
