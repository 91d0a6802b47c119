/*
 * Draws the icon variant of the top-bar confirm button: an accessible IconButton that fades out as
 * the progress indicator fades in, is disabled during a crop transform, and applies the crop on
 * click.
 */
package app.crop

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

class ConfirmButtonContent(
    private val label: String,
    private val alpha: State<Float>,
    private val viewModel: CroppingViewModel,
    private val isTransformingCrop: Boolean
) : @Composable () -> Unit {
    @Composable
    fun content() {
        // Cached per label, so a new description string rebuilds the semantics block and keeps the
        // Button role.
        val semanticsBlock = remember(label) {
            { semantics: SemanticsPropertyReceiver -> labelSemantics(semantics, label) }
        }
        // The alpha is the inverse of the progress alpha. At 1.0 the button is invisible and at
        // 0.0 it is fully opaque, so it cross-fades with the spinner drawn in the same Box.
        val layerModifier = Modifier
            .semantics(properties = semanticsBlock)
            .graphicsLayer(alpha = 1 - alpha.value)
        // Created once per viewModel instance; each click calls that view model's applyCrop.
        val onClick = remember(viewModel) { ApplyCropFunction(viewModel) }
        IconButton(
            onClick = { onClick() },
            modifier = layerModifier,
            enabled = !isTransformingCrop,
            content = { ConfirmIconContent(this.viewModel).content() },
        )
    }

    @Composable
    override fun invoke() {
        content()
    }
}

private fun labelSemantics(semantics: SemanticsPropertyReceiver, label: String) {
    semantics.contentDescription = label
    semantics.role = Role.Button
}
