package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.StyledText

/**
 * Black at 35% alpha, shifted 3 down with a 3 blur, so text stays readable over camera imagery of
 * any brightness.
 */
internal val defaultShadow = Shadow(
    color = Color(0).copy(alpha = 0.35f), offset = Offset(0f, 3f), blurRadius = 3f
)

/**
 * Internal alias kept so the Typography constructor reads uniformly; it adds nothing beyond
 * applyDefaultFontFamily.
 */
internal fun TextStyle.withDefaultFontFamily(fontFamily: FontFamily): TextStyle {
    return this.applyDefaultFontFamily(fontFamily)
}

/**
 * Applies a default [FontFamily] to a [TextStyle] if the style doesn't already have a specific font family.
 *
 * If the original [TextStyle] already has a `fontFamily` property set, it will be returned unchanged.
 * Otherwise, a new [TextStyle] will be created, inheriting all properties from the original style
 * and using the provided [fontFamily] as the default.
 *
 * **Example:**
 *
 * ```kotlin
 * val customFontFamily = FontFamily(Font(R.font.my_custom_font))
 *
 * val defaultTextStyle = TextStyle(color = Color.Red, fontSize = 16.sp)
 *
 * val styledText = defaultTextStyle.applyDefaultFontFamily(customFontFamily)
 *
 * // styledText will have the color Color.Red, fontSize 16.sp, and the customFontFamily
 *
 * val customTextStyle = TextStyle(fontFamily = FontFamily.Serif, fontSize = 20.sp)
 *
 * val notStyledText = customTextStyle.applyDefaultFontFamily(customFontFamily)
 *
 * // notStyledText will be the same as customTextStyle
 * ```
 *
 * @param fontFamily The [FontFamily] to apply if the [TextStyle] doesn't have one.
 * @return A new [TextStyle] with the [fontFamily] applied, or the original [TextStyle] if it
 *         already has a `fontFamily` set.
 *
 * @see TextStyle
 * @see FontFamily
 */
fun TextStyle.applyDefaultFontFamily(fontFamily: FontFamily): TextStyle {
    // A null fontFamily is the only case replaced, so an explicit FontFamily.Default set by a
    // caller is kept and never overridden.
    return if (this.fontFamily != null) this else copy(fontFamily = fontFamily)
}


/**
 * Replaces any shadow already on the style rather than combining with it.
 */
@Composable
fun TextStyle.withShadow(): TextStyle = copy(shadow = defaultShadow)

/**
 * Shadow follows the style's own useShadow flag; when false the receiver is returned untouched,
 * keeping any existing shadow.
 */
@Composable
fun TextStyle.withShadow(galleroForegroundStyle: ForegroundStyle): TextStyle =
    withShadow(galleroForegroundStyle.useShadow)

@Composable
fun TextStyle.withShadow(galleroTextStyle: StyledText): TextStyle =
    withShadow(galleroTextStyle.useShadow)

/**
 * All overloads funnel here, so changing the shadow condition in one place affects every
 * styled-text path.
 */
@Composable
fun TextStyle.withShadow(useShadow: Boolean): TextStyle =
    if (useShadow) this.withShadow() else this
