/*
 * progressState holds null while no progress is shown; through this interface, only showProgress
 * and clearProgress change it.
 */
package app.valvono.progress

import app.valvono.host.ProgressType
import kotlinx.coroutines.flow.StateFlow

/**
 * The document scanner host's progress state (implemented by DocScannerHostViewModel).
 */
interface ProgressActions {
    val progressState: StateFlow<ProgressType?>
    fun showProgress(progressType: ProgressType)
    fun clearProgress()
}
