/*
 * Matches colour strings with two regexes; every alpha match also passes isHexColor, and "#fff"
 * fails both.
 */
package util

/**
 * Checks of colour strings: "#" followed by 6 (RGB) or 8 (with alpha) hex digits.
 */
object CheckComponent {
    private val hexColor = Regex("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$")
    private val hexColorWithAlpha = Regex("^#[0-9a-fA-F]{8}$")

    fun isHexColor(value: String): Boolean = hexColor.matches(value)

    fun isHexColorWithAlpha(value: String): Boolean = hexColorWithAlpha.matches(value)
}
