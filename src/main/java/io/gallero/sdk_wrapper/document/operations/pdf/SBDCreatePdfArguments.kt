/*
 * Holds the inputs for building a PDF from images: image URI strings, PDF and OCR settings and an
 * encryption flag. Reading imageUris parses the strings, copies each non-file URI's content into a
 * temporary file and records that file. deleteTmpImageFiles removes only files recorded this way,
 * so it does nothing until imageUris has been read.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import android.net.Uri
import androidx.annotation.Keep
import androidx.core.net.toUri
import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import java.io.File

@Keep
data class SBDCreatePdfArguments(

    private val imageFileUris: List<String> = emptyList(),

    val pdfConfiguration: PdfConfiguration = PdfConfiguration.default(),

    val ocrConfiguration: SBDOcrConfiguration? = null,

    val encryptedImageFiles: Boolean = false
) {
    /**
     * Excluded from serialization; filled only while imageUris is first computed.
     */
    @Transient
    private var deleteTmpImageFiles: MutableList<File> = mutableListOf()

    // Non-file URIs are copied into temporary files, which are tracked for later deletion
    @delegate:Transient
    val imageUris: List<Uri> by lazy {
        // Strings that fail to parse are dropped, so the result can be shorter than the input.
        imageFileUris.mapNotNull {
            it.toValidUriOrNull()?.let { uri ->
                if (uri.scheme != "file") {
                    // The wrapper's application must already be set, or the !! throws.
                    val cr = SBWrapper.application!!.contentResolver
                    uri.contentToFile(cr).apply {
                        deleteTmpImageFiles.add(this)
                    }.toUri()
                } else uri
            }
        }
    }

    /**
     * The list is never cleared, so a second call tries to delete the same files again.
     */
    fun deleteTmpImageFiles() {
        if (deleteTmpImageFiles.isNotEmpty()) {
            try {
                deleteTmpImageFiles.forEach {
                    it.delete()
                }
            } catch (e: Exception) {
                // Deletion failures are ignored
            }
        }
    }

}
