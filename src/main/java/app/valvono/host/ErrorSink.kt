/*
 * reportError does not suspend, so view models can report outside a coroutine.
 */
package app.valvono.host

import io.gallero.common.Result

/**
 * Takes the failures of a screen's view models; the host turns them into its error events.
 */
interface ErrorSink {
    fun reportError(error: Result.Failure)
}
