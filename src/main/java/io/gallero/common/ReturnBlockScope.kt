/*
 * Gives helper blocks an early exit: getOrReturn yields a Success's data or throws the Failure,
 * which the enclosing Result helper catches and returns.
 */
package io.gallero.common

import kotlin.coroutines.RestrictsSuspension

@RestrictsSuspension
class ReturnBlockScope {
    @Throws
    fun <T> Result<T>.getOrReturn(): T =
        when (this) {
            is Result.Success -> data
            is Result.Failure -> throw this
        }

    /** The form most callers use: `getOrReturn(result)`. */
    @Throws
    @JvmName("getOrReturnOf")
    fun <T> getOrReturn(result: Result<T>): T = result.getOrReturn()
}
