/*
 * Parses raw barcode text into a structured document and delivers it as JSON to a result delegate.
 * Inside SBWrapper.runFunction, startParsing deserializes the arguments and applies any accepted
 * formats on the calling thread. It then hands parsing to the wrapper thread pool, which posts
 * either the result or the failure on the main thread.
 */
package io.gallero.sdk_wrapper.barcode.operations.parsing

import io.gallero.sdk.barcode.BarcodeDocumentParser
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

object SBBarcodeDocumentParser {
  private fun startParsing(
    argsAsJson: JSONObject,
    parser: BarcodeDocumentParser,
    delegate: SBResultDelegate
  ) {
    val args = argsAsJson.deserialize(SBBarcodeDocumentParserArgs::class.java)
    // Null formats leave the parser's configuration unchanged; a failed configuration throws here,
    // before any background work is queued.
    args.acceptedFormats?.let { parser.setConfiguration(it).getOrThrow() }
    SBWrapper.threadPool.execute {
      parseAndDeliver(parser, args, delegate)
    }
  }

  private fun parseAndDeliver(
    parser: BarcodeDocumentParser,
    args: SBBarcodeDocumentParserArgs,
    delegate: SBResultDelegate
  ) {
    runCatching {
      // use closes the parse result once its JSON has been sent.
      parser.parse(args.rawText).getOrThrow().use {
        SBResultDelegate.sendResultOnMainThread(delegate, it.toJson())
      }
    }
      .onFailure {
        SBResultDelegate.sendFailureOnMainThread(delegate, it)
      }
  }

  fun parseDocument(
    licenseInfo: LicenseInfo,
    argsAsJson: JSONObject,
    barcodeDocumentParser: BarcodeDocumentParser,
    resultDelegate: SBResultDelegate
  ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
    startParsing(argsAsJson, barcodeDocumentParser, resultDelegate)
  }
}
