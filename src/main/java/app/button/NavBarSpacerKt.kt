/*
 * Reserves the bottom inset's height, so content above it stays clear of the navigation bar.
 */
package app.button

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Spacer as tall as the bottom system bar inset, filling the width.
 */
@Composable
fun NavBarSpacer() {
    // Only the bottom side of the returned padding is used.
    val height = getSaveAreaPadding().calculateBottomPadding()
    Spacer(Modifier.height(height).fillMaxWidth())
}
