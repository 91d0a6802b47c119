package app.scanner.common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the scanner screens' view models run on (the screens' DI hands one to each
 * factory: scanning and beeps on [ioDispatcher], UI updates on [mainDispatcher], image work on
 * [computationDispatcher]).
 */
interface ScanCallbacks {
    val ioDispatcher: CoroutineDispatcher
    val mainDispatcher: CoroutineDispatcher
    val computationDispatcher: CoroutineDispatcher
}

/** The ScanCallbacks of the screens' graph: the coroutine library's IO, Main and Default dispatchers. */
class DefaultScannerFactory : ScanCallbacks {
    override val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    override val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    override val computationDispatcher: CoroutineDispatcher = Dispatchers.Default
}
