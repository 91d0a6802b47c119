/*
 * Turns a colour string into an Android colour int, using defaultColor when the input is null,
 * blank or unparsable.
 */
package io.gallero.sdk.flutter.utils

import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * defaultColor must itself parse, or the !! throws.
 */
internal fun rgbAhexToColor(inputColor: String?, defaultColor: String): Int = tryToParseRGBAHexColor(
    inputColor?.takeUnless { it.isBlank() } ?: defaultColor
) ?: tryToParseRGBAHexColor(defaultColor)!!

private fun tryToParseRGBAHexColor(colorString: String) = try {
    GalleroColor(colorString, isArgb = false).toAndroid()
} catch (e: Exception) {
    null
}
