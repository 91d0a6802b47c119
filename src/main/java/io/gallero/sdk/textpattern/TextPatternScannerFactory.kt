package io.gallero.sdk.textpattern

import io.gallero.common.Result

/**
 * Component factory for providing dependencies into [TextPatternScanner] implementation.
 */
class TextPatternScannerFactory : ITextPatternScannerFactory {
    override fun create(): Result<TextPatternScanner> = try {
        Result.Success(DefaultTextPatternScanner())
    } catch (e: Throwable) {
        Result.UnknownError(e.message ?: "Unknown error")
    }
}
