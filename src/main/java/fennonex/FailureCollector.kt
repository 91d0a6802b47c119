/*
 * Wraps a failure callback as a suspending function for flow collection.
 */
package fennonex

import io.gallero.common.Result

class FailureCollector(private val onFailure: (Result.Failure) -> Unit) {
    suspend fun invokeTyped(value: Result.Failure) {
        onFailure(value)
    }
}
