/*
 * Draws the check icon of the confirm button, tinted with the configured foreground colour. Its
 * description is empty because the enclosing button sets the label through semantics.
 */
package app.crop

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable

class ConfirmIconContent(private val viewModel: CroppingViewModel) : @Composable () -> Unit {
    @Composable
    fun content() {
        Icon(
            Icons.Filled.Check,
            "",
            tint = viewModel.configuration.topBarConfirmButton.foreground.color.colorOrPalette(),
        )
    }

    @Composable
    override fun invoke() {
        content()
    }
}
