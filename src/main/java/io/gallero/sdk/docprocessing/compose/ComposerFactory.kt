/*
 * Chooses which Composer will write a given document's PDF.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.entity.Document

/**
 * Picks the [Composer] that writes the given document.
 */
internal interface ComposerFactory {
    fun composerForDocument(document: Document): Composer
}
