package io.gallero.sdk.textpattern

/**
 * Decides whether the text the scanner recognised is a valid result, and in which form it is reported.
 * The common type of [PatternContentValidator] and [CustomContentValidator], so that
 * [TextPatternScannerConfiguration.validator] holds either.
 */
abstract class ContentValidator(
    /** The symbols a recognised text may hold; other symbols are dropped from it. Empty: every symbol is allowed. */
    private val allowedSymbols: String,
) {
    /** The recognised text as it is validated and reported. */
    open fun clean(rawText: String): String =
        if (allowedSymbols.isEmpty()) rawText else rawText.filter { it in allowedSymbols }

    /** Whether the cleaned text is a valid result. */
    abstract fun validate(text: String): Boolean
}
