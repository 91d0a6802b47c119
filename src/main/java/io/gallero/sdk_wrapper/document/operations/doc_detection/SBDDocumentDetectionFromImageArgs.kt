/*
 * Arguments for scanFromImage. When built without values, the defaults are SBImageInput() and a
 * default DocumentScannerConfiguration; @Keep keeps the class through code shrinking.
 */
package io.gallero.sdk_wrapper.document.operations.doc_detection

import androidx.annotation.Keep
import io.gallero.sdk.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
class SBDDocumentDetectionFromImageArgs(
    val image: SBImageInput = SBImageInput(),
    val configuration: DocumentScannerConfiguration = DocumentScannerConfiguration(),
)
