/*
 * Bundles a palette, typography and localization into one theme object, and resolves palette
 * colors by name.
 */
package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import io.gallero.sdk.ui_v2.common.Palette

public class GalleroTheme(
    val palette: Palette = Palette(),
    val typography: Typography = Typography(),
    val localization: Localization = Localization(),
) {
    /**
     * Strips every "?" before the lookup, so "accent?" finds "accent"; an unknown name throws.
     */
    @Composable
    fun getColorBy(name: String): Color =
        palette.namedMap[name.replace("?", "")]?.colorOrPalette()
            ?: throw IllegalArgumentException("Unknown color name: $name")
}
