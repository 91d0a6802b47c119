/*
 * Holds the ten text styles the theme uses for headings, subtitles, body text and captions. The
 * secondary constructor supplies default sizes and weights. It then passes every style through
 * withDefaultFontFamily before delegating to the primary constructor. A single family argument
 * therefore reaches every style that did not set its own.
 */
package ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The primary constructor stores the styles exactly as given, with no font family defaulting; the
 * data-class copy also goes through these parameters, so it skips the defaulting too.
 */
public data class Typography(
    val h1: TextStyle,
    val h2: TextStyle,
    val h3: TextStyle,
    val subtitle1: TextStyle,
    val subtitle2: TextStyle,
    val subtitle3: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val caption1: TextStyle,
    val caption2: TextStyle,
) {
    /**
     * Passes each argument through withDefaultFontFamily, so a style given its own fontFamily
     * keeps it while the others gain defaultFontFamily. For example, with defaultFontFamily =
     * Monospace, h1 = TextStyle(fontFamily = FontFamily.Serif) stays Serif but caption1 becomes
     * Monospace. Typography() with no arguments resolves here and gives every style
     * FontFamily.Default.
     */
    public constructor(
        defaultFontFamily: FontFamily = FontFamily.Default,
        h1: TextStyle = TextStyle(
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 24.sp
        ),
        h2: TextStyle = TextStyle(
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 24.sp
        ),
        h3: TextStyle = TextStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 24.sp
        ),
        subtitle1: TextStyle = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 24.sp
        ),
        subtitle2: TextStyle = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 24.sp
        ),
        subtitle3: TextStyle = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 24.sp
        ),
        body1: TextStyle = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 16.sp
        ),
        body2: TextStyle = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 16.sp
        ),
        caption1: TextStyle = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 16.sp
        ),
        caption2: TextStyle = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 16.sp
        ),
    ) : this(
        h1 = h1.withDefaultFontFamily(defaultFontFamily),
        h2 = h2.withDefaultFontFamily(defaultFontFamily),
        h3 = h3.withDefaultFontFamily(defaultFontFamily),
        subtitle1 = subtitle1.withDefaultFontFamily(defaultFontFamily),
        subtitle2 = subtitle2.withDefaultFontFamily(defaultFontFamily),
        subtitle3 = subtitle3.withDefaultFontFamily(defaultFontFamily),
        body1 = body1.withDefaultFontFamily(defaultFontFamily),
        body2 = body2.withDefaultFontFamily(defaultFontFamily),
        caption1 = caption1.withDefaultFontFamily(defaultFontFamily),
        caption2 = caption2.withDefaultFontFamily(defaultFontFamily),
    )
}
