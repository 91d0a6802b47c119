/*
 * Draws the overflow-menu icon from the appcompat resources, tinted with the color configured for
 * the top bar's more button, and serves as the content slot of that button.
 */
package app.review

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.appcompat.R

internal class TopBarMoreIconContent(
    private val viewModel: ReviewViewModel,
) : @Composable () -> Unit {

    @Composable
    fun content() {
        Icon(
            painterResource(R.drawable.abc_ic_menu_overflow_material),
            "",
            tint = viewModel.config.topBarMoreButton
                .color
                .colorOrPalette(),
        )
    }

    @Composable
    override fun invoke() {
        content()
    }
}
