/*
 * One factory method; callers check the Result instead of catching exceptions.
 */
package io.gallero.sdk.textpattern

import io.gallero.common.Result

/**
 * Creates text pattern scanners; a creation failure comes back inside the Result.
 */
interface ITextPatternScannerFactory {
    fun create(): Result<TextPatternScanner>
}
