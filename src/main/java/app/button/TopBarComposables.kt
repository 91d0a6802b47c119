/*
 * Holds three top-bar slot contents for a RowScope: two draw nothing, and one draws a 24dp blue
 * square. Because they are vars in a singleton object, a reassignment is seen by every later
 * reader.
 */
package app.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object TopBarComposables {
    var topBarEmptyContentAlt: @Composable RowScope.() -> Unit = {
    }

    var topBarEmptyContent: @Composable RowScope.() -> Unit = {
    }

    var topBarIconContent: @Composable RowScope.() -> Unit = {
        Box(
            modifier = Modifier
                .size(24.dp)
                .background(Color.Blue)
        )
    }
}
