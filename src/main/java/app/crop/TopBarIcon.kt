/*
 * Supplies the top-bar back icon as a composable painter function; invoke delegates to painter,
 * which loads the navigation-back drawable resource.
 */
package app.crop

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import app.resources.R

object TopBarIcon : @Composable () -> Painter {
    @Composable
    fun painter(): Painter {
        return painterResource(R.drawable.nav_back_icon)
    }

    @Composable
    override fun invoke(): Painter {
        return painter()
    }
}
