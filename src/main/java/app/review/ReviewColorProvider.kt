/*
 * Supplies, as a composable function, a painter for the back-navigation drawable; painterResource
 * loads it during composition, so it must be invoked from composable code.
 */
package app.review

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import app.resources.R

object ReviewColorProvider : @Composable () -> Painter {

    @Composable
    fun resolveColor(): Painter {
        return painterResource(R.drawable.nav_back_icon)
    }

    @Composable
    override fun invoke(): Painter {
        return resolveColor()
    }
}
