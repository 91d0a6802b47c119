package io.gallero.common

import kotlin.coroutines.RestrictsSuspension

/**
 * Restricts suspension so the blocks run synchronously inside the try that catches their thrown
 * Failures.
 */
@RestrictsSuspension
class ReturnBlockScope {
    @Throws
    fun <T> Result<T>.getOrReturn(): T =
        when (this) {
            is Result.Success -> data
            is Result.Failure -> throw this
        }
}
