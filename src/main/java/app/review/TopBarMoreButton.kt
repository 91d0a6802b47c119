/*
 * Draws the top bar's overflow button inside an animated visibility block whose scope is not used.
 * Each layout writes the button's width into a shared int state, and each enabled click flips a
 * shared boolean expanded state, so whoever owns those states can size and show a menu. The view
 * model's selected page and config drive its label, dimming and enabled state.
 */
package app.review

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.ui.common.stringTextValue
import ui.theme.alphaDimIf

internal class TopBarMoreButton(
    private val viewModel: ReviewViewModel,
    private val widthState: MutableIntState,
    private val expandedState: MutableState<Boolean>,
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    fun animatedContent(
        scope: AnimatedVisibilityScope,
    ) {
        // Any selected page counts as a pending edit, which dims and disables the
        // button; null, including the initial value, leaves it enabled.
        val hasPendingEdits = viewModel.selectedPage.collectAsState().value != null
        // The spoken label comes from configured text and is attached through semantics below.
        val accessibilityDescription = viewModel.config.topBarMoreButton
            .accessibilityDescription
            .stringTextValue()
        // onGloballyPositioned runs after every layout pass, so the width stays current if the
        // button resizes; dimming is visual only, the enabled flag is set on IconButton.
        val moreButtonModifier = Modifier
            .onGloballyPositioned { measuredValue ->
                updateWidth(widthState, measuredValue)
            }
            .alphaDimIf(hasPendingEdits)
            .semantics(false) {
                setContentDescription(accessibilityDescription, this)
            }
        // Positional arguments are click handler, modifier and enabled; while disabled, clicks
        // never toggle the expanded state.
        IconButton(
            { toggleState(expandedState) },
            moreButtonModifier,
            !hasPendingEdits,
            content = { TopBarMoreIconContent(viewModel).content() },
        )
    }

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        animatedContent(scope)
    }

    private fun updateWidth(
        widthState: MutableIntState,
        measuredValue: LayoutCoordinates,
    ) {
        // Width is in pixels, so a 48 dp button at density 2 stores 96.
        widthState.intValue = measuredValue.size.width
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
        // Xor with true negates the value: false becomes true, true becomes false.
        expandedState.value = expandedState.value xor true
    }
}
