/*
 * View models take their dispatchers from this interface rather than naming them directly, so
 * other dispatchers can be supplied in their place.
 */
package app.scanner.common

import kotlinx.coroutines.CoroutineDispatcher

/** The dispatchers the scanner screens' view models run their work on. */
interface ScanCallbacks {
    val mainDispatcher: CoroutineDispatcher
    val ioDispatcher: CoroutineDispatcher
    val computationDispatcher: CoroutineDispatcher
}
