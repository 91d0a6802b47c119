/*
 * Holds one frame's outcome as a value or a Throwable; Failure's Nothing type fits every
 * ExtractionResult.
 */
package io.gallero.sdk.common

/** What a camera frame handler hands to its result handlers for one frame. */
sealed class ExtractionResult<out T> {
    data class Success<out T>(val value: T) : ExtractionResult<T>()

    data class Failure(val error: Throwable) : ExtractionResult<Nothing>()
}
