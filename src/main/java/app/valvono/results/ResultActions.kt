/*
 * Extends ResultSubmitter. Finishing and cancelling suspend, while reportFailure can be called
 * outside a coroutine.
 */
package app.valvono.results

import io.gallero.common.Result
import result.ResultSubmitter

/**
 * How the document scanner flow ends (implemented by DocScannerHostViewModel): with the document, cancelled or
 * with a failure.
 */
interface ResultActions : ResultSubmitter {
    suspend fun finishScanning()
    suspend fun cancelScanning()
    fun reportFailure(error: Result.Failure)
}
