/*
 * Maps the three dispatcher roles to the standard kotlinx dispatchers, with each getter returning
 * the shared object, so an instance holds no state of its own.
 */
package app.scanner.common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The app's dispatchers: main thread, I/O pool and the computation pool. */
class DefaultScannerFactory : ScanCallbacks {
    override val mainDispatcher: CoroutineDispatcher get() = Dispatchers.Main
    override val ioDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    override val computationDispatcher: CoroutineDispatcher get() = Dispatchers.Default
}
