/*
 * The document is a read-only property, so a screen cannot swap it.
 */
package app.valvono.host

import io.gallero.sdk.docprocessing.Document

/**
 * Gives the screens of a host the document they work on.
 */
interface DocumentProvider {
    val document: Document
}
