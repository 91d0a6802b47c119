/*
 * Cleaning is inherited; only validation is defined here.
 */
package io.gallero.sdk.textpattern

/**
 * Accepts a recognised text that matches the regular expression [pattern]: as a whole, or, with
 * [shouldMatchSubstring], anywhere in it.
 */
class PatternContentValidator(
    allowedSymbols: String,
    private val pattern: String,
    private val shouldMatchSubstring: Boolean,
) : ContentValidator(allowedSymbols) {
    /**
     * The pattern is compiled on each call, so an invalid pattern throws here. For example, \d{4}
     * on "ab1234" matches as a substring but not as the whole text.
     */
    override fun validate(text: String): Boolean =
        Regex(pattern).let { if (shouldMatchSubstring) it.containsMatchIn(text) else it.matches(text) }
}
