package io.gallero.sdk.textpattern

/**
 * The caller's own rules for a recognised text, used by [CustomContentValidator].
 */
interface ContentValidationCallback {
    /** Cleans up the recognised text (already limited to the allowed symbols) before it is validated and reported. */
    fun clean(rawText: String): String

    /** Whether the cleaned text is a valid result. */
    fun validate(text: String): Boolean
}
