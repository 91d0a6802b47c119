package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * compositionLocalOf recomposes readers when a new theme is provided; without a provider, a
 * default theme is built on first read instead of failing.
 */
val LocalGalleroTheme = compositionLocalOf<GalleroTheme> {
    createDefaultTheme()
}

@Composable
fun paletteColor(colorResolve: (Palette) -> GalleroColor): Color {
    // Reads the current theme's palette, so the lambda picks a slot, e.g. { it.sbColorPrimary },
    // and the color tracks whatever theme is provided above.
    return colorResolve(LocalGalleroTheme.current.palette).colorOrPalette()
}

fun createDefaultTheme() = GalleroTheme()

/**
 * Sets the alpha to the given value instead of multiplying, so an already translucent color can
 * become more opaque when dimmed.
 */
@Composable
fun Color.alphaDimIf(dim: Boolean, alpha: Float = 0.6F): Color =
    if (dim) copy(alpha = alpha) else this

@Composable
fun Modifier.alphaDimIf(dim: Boolean, alpha: Float = 0.6F): Modifier =
    this.graphicsLayer(alpha = if (dim) alpha else 1f)

/**
 * Alpha 0 keeps the element's layout space and, through graphicsLayer, its place in input
 * handling; only drawing is hidden.
 */
@Composable
fun Modifier.alphaHideIf(hidden: Boolean): Modifier =
    this.graphicsLayer(alpha = if (hidden) 0f else 1f)
