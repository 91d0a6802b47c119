/*
 * Request code that SBRtuUi matches against activity results for the barcode scanner.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

object SBRtuUiRequestCodes {
  const val BARCODE_SCANNER = 280302
}
