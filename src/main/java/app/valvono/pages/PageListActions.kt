/*
 * All three flows are mutable, so screens can both observe and push the page count, the preview
 * uri and page events.
 */
package app.valvono.pages

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The document scanner host's page count and preview (implemented by DocScannerHostViewModel).
 */
interface PageListActions {
    val pageCount: MutableStateFlow<Int>
    val previewUri: MutableStateFlow<String?>
    val pageEvents: MutableSharedFlow<Unit>
}
