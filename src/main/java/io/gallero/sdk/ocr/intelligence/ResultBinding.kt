/*
 * binding turns a failed getOrReturn into an early exit by catching the thrown Result.Failure.
 * doOnFailure observes a result without changing it.
 */
package io.gallero.sdk.ocr.intelligence

import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope

/**
 * Runs [block] in a [ReturnBlockScope]: the first `getOrReturn()` on a failed result ends the block with that failure,
 * which becomes the block's result.
 */
internal inline fun <T> binding(block: ReturnBlockScope.() -> Result<T>): Result<T> =
    try {
        ReturnBlockScope().block()
    } catch (failure: Result.Failure) {
        // Only Result.Failure is caught; any other exception still propagates.
        failure
    }

/**
 * Calls [action] with the failure when this result failed (an inline lambda, so it may return from the caller);
 * hands the result on unchanged.
 */
internal inline fun <T> Result<T>.doOnFailure(action: (Result.Failure) -> Unit): Result<T> {
    if (this is Result.Failure) action(this)
    return this
}
