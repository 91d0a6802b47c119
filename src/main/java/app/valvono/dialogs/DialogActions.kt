/*
 * Callers make the suspending requests from coroutines. deletingState is a MutableStateFlow, so
 * any holder of this interface can both read and set it.
 */
package app.valvono.dialogs

import app.button.GalleroDialogHandler
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The document scanner host's alert dialogs (implemented by DocScannerHostViewModel).
 */
interface DialogActions {
    val deletingState: MutableStateFlow<Boolean>
    suspend fun showAlertDialog(dialog: GalleroDialogHandler)
    suspend fun confirmDeletePage(id: String)
    suspend fun confirmDeleteAllPages()
}
