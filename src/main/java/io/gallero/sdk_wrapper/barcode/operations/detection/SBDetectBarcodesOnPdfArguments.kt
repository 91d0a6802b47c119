/*
 * Carries the PDF URI and scanner configuration for barcode detection and resolves the URI into a
 * File lazily. File-scheme URIs map straight to their file, while any other scheme is copied to a
 * temporary file that deleteTmpPdfFile removes.
 */
package io.gallero.sdk_wrapper.barcode.operations.detection

import android.content.ContentResolver

import androidx.annotation.Keep
import androidx.core.net.toFile

import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toValidUri

import java.io.File

@Keep
class SBDetectBarcodesOnPdfArguments(
  val pdfFileUri: String = "",
  val configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration()
) {
  /**
   * Stays false until pdfFile resolves a non-file URI, so deletion only ever touches the temporary
   * copy.
   */
  @Transient
  private var deleteTmpPdfFile = false

  @delegate:Transient
  val pdfFile: File by lazy {
    pdfFileUri.toValidUri().let {
      if (it.scheme == ContentResolver.SCHEME_FILE) {
        it.toFile()
      } else {
        // Content URIs are copied to a temporary file that is removed later
        deleteTmpPdfFile = true
        it.contentToFile()
      }
    }
  }

  fun deleteTmpPdfFile() {
    if (deleteTmpPdfFile) {
      runCatching {
        pdfFile.delete()
      }
    }
  }
}
