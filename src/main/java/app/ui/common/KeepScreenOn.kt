/*
 * Sets the View's flag in a DisposableEffect keyed on view and enabled and clears it on dispose;
 * the modifier itself is returned unchanged.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView

/** Keeps the screen on while this is composed with [enabled] set (a scanner screen's keepScreenOn). */
@Composable
fun Modifier.keepScreenOn(enabled: Boolean): Modifier {
    val view = LocalView.current
    DisposableEffect(view, enabled) {
        view.keepScreenOn = enabled
        onDispose { view.keepScreenOn = false }
    }
    return this
}
