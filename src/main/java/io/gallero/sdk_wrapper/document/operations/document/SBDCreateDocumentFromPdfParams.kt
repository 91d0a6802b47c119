/*
 * Resolves the PDF URI string to a local File the first time it is needed. A file-scheme URI is
 * used directly, and any other URI goes through contentToFile. deleteTmpPdfFile removes only such
 * a produced file.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep
import androidx.core.net.toFile
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toValidUri
import java.io.File

@Keep
data class SBDCreateDocumentFromPdfParams(
    private val pdfFileUri: String = "",
    val options: SBDCreateDocumentOptions = SBDCreateDocumentOptions()
) {
    // Set when a non-file URI was copied into a temporary file that may be removed later
    @Transient
    private var deleteTmpPdfFile = false

    /**
     * The file is computed lazily and left out of serialization, and the flag is set only here, so
     * calling deleteTmpPdfFile before pdfFile is read does nothing.
     */
    @delegate:Transient
    val pdfFile: File by lazy {
        val uri = pdfFileUri.toValidUri()
        if (uri.scheme == "file") {
            uri.toFile()
        } else {
            deleteTmpPdfFile = true
            uri.contentToFile()
        }
    }

    /**
     * A file-scheme file is never deleted here, and any exception from the deletion is swallowed
     * by runCatching.
     */
    fun deleteTmpPdfFile() {
        if (deleteTmpPdfFile)
            runCatching { pdfFile.delete() }
    }
}
