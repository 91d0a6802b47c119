/*
 * Adapts a failure callback into a suspend function for Flow.onEach.
 */
package vin.view

import io.gallero.common.Result

internal class FailureCollector(private val onFailure: (Result.Failure) -> Unit) {
    suspend fun collectFailure(failure: Result.Failure) {
        onFailure(failure)
    }
}
