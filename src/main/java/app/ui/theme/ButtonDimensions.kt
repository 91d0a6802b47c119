/*
 * Keeps one height value that both bottom bars read, so a change here applies to both.
 */
package app.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes shared by the bar buttons of the document screens (cropping and review bottom bars).
 */
object ButtonDimensions {
    val MinimumButtonHeight: Dp = 56.dp
}
