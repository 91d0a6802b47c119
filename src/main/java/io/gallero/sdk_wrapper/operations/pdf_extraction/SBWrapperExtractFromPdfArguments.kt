/*
 * Resolves the PDF URI into a File lazily, on first access. File-scheme URIs map directly, while
 * other schemes are copied into a temporary file marked for later deletion.
 */
package io.gallero.sdk_wrapper.operations.pdf_extraction

import androidx.annotation.Keep
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toValidUri
import androidx.core.net.toFile
import java.io.File

@Keep
data class SBWrapperExtractFromPdfArguments(
    private val pdfFileUri: String = "",
    val options: SBWrapperExtractFromPdfOptions = SBWrapperExtractFromPdfOptions()
) {
    @delegate:Transient
    val pdfFile: File by lazy {
        val rawUri = pdfFileUri.toValidUri()
        if (rawUri.scheme == "file") {
            rawUri.toFile()
        } else {
            // content uris are copied to a temporary file that is removed after use
            deleteTmpPdfFile = true
            rawUri.contentToFile()
        }
    }

    @Transient
    private var deleteTmpPdfFile = false

    fun deleteTmpPdfFile() {
        // The flag is set only inside the lazy initializer, so pdfFile is already resolved here; a
        // failed delete is swallowed.
        if (deleteTmpPdfFile) kotlin.runCatching { pdfFile.delete() }
    }
}
