/*
 * clean first applies the base class's symbol filter, then the callback; validate is left entirely
 * to the callback.
 */
package io.gallero.sdk.textpattern

/**
 * Hands the recognised text, limited to the allowed symbols, to the caller's [callback] to clean up and validate.
 */
class CustomContentValidator(
    allowedSymbols: String,
    private val callback: ContentValidationCallback,
) : ContentValidator(allowedSymbols) {
    override fun clean(rawText: String): String = callback.clean(super.clean(rawText))

    override fun validate(text: String): Boolean = callback.validate(text)
}
