/*
 * Bundles a processed document with its pages and its file on storage.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.page.legacy.Page
import java.io.File

data class DocumentProcessingResult(
    val document: Document,
    val pages: List<Page>,
    val documentFile: File,
)
