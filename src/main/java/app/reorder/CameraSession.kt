/*
 * The host seam the reorder screen uses: it reads the document, applies a new page order given as
 * ids, and signals that reordering has finished.
 */
package app.reorder

import io.gallero.sdk.docprocessing.Document

/**
 * The document scanner host as the reorder screen sees it (implemented by DocScannerHostViewModel):
 * the document whose pages are reordered, the new order by page ids, the return from the screen.
 */
interface CameraSession {
    fun document(): Document
    suspend fun reorderPages(ids: List<String>)
    suspend fun onReorderFinished()
}
