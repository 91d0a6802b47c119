/*
 * Arguments deserialized from JSON for parsing; null formats keep the parser's configuration.
 */
package io.gallero.sdk_wrapper.barcode.operations.parsing

import androidx.annotation.Keep

import io.gallero.sdk.barcode.BarcodeDocumentFormat

@Keep
class SBBarcodeDocumentParserArgs(
  val rawText: String = "",
  val acceptedFormats: List<BarcodeDocumentFormat>? = null
)
