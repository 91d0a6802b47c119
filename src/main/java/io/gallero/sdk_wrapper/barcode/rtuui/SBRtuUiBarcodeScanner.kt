/*
 * Builds the barcode scanner screen configuration from wrapper JSON and, when a wrapper mapping
 * callback is given, routes barcode item mapping through it. For single or multiple scanning modes
 * it installs a mapper and sets the shared static mapBarcodeItemCallback. That callback stores
 * each item's result and error callbacks by UUID and sends the item's JSON out, and SBRtuUi later
 * answers them by UUID. On success the stored callbacks and the static hook are cleared, and the
 * result JSON is sent with status.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.extensions.uuid
import io.gallero.sdk_wrapper.barcode.helpers.SBRtuBarcodeScannerBarcodeItemMapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase

import org.json.JSONObject

class SBRtuUiBarcodeScanner constructor(
  wrapperConfiguration: JSONObject,
  resultDelegate: SBResultDelegate,
  resultContract: BarcodeScannerActivity.ResultContract,
  private val wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null
) : SBRtuUiBase<BarcodeScannerScreenConfiguration, BarcodeScannerUiResult>(
  wrapperConfiguration, resultDelegate, resultContract, SBRtuUiRequestCodes.BARCODE_SCANNER
) {
  private val configuration = BarcodeScannerScreenConfiguration(wrapperConfiguration)

  override fun getConfiguration() = configuration

  companion object {
    /**
     * Shared across instances, so each new scanner resets it in init to drop a previous scanner's
     * hook.
     */
    var mapBarcodeItemCallback: ((BarcodeItem, BarcodeMappingResultCallback, BarcodeMappingErrorCallback) -> Unit)? =
      null
  }

  var barcodeMappingResults: MutableMap<String, Pair<BarcodeMappingResultCallback, BarcodeMappingErrorCallback>> =
    mutableMapOf()

  /**
   * Read before init forces the screen flag to true, so it keeps the caller's choice for building
   * the result JSON.
   */
  private val returnBarcodeImage: Boolean = configuration.scannerConfiguration.returnBarcodeImage

  /**
   * Remembers the callbacks for the item and passes the item as JSON to the wrapper callback.
   */
  private fun mapBarcodeItem(
    barcodeItem: BarcodeItem,
    resultCallback: BarcodeMappingResultCallback,
    errorCallback: BarcodeMappingErrorCallback
  ) {
    // A repeated UUID overwrites the earlier callbacks.
    barcodeMappingResults[barcodeItem.uuid()] = Pair(resultCallback, errorCallback)
    wrapperMapBarcodeItemCallback?.invoke(barcodeItem.toJson(ToJsonConfiguration(false)))
  }

  init {
    mapBarcodeItemCallback = null
    configureBarcodeItemMapper()
  }

  override fun handleSuccessResult(result: BarcodeScannerUiResult) {
    barcodeMappingResults.clear()
    mapBarcodeItemCallback = null
    SBResultDelegate.sendResultWithStatusOnMainThread(getResultDelegate(), result.toJson(ToJsonConfiguration(returnBarcodeImage)))
  }

  private fun configureBarcodeItemMapper() {
    if (wrapperMapBarcodeItemCallback != null) {
      // Other use cases get no mapper and leave the static callback null.
      when (configuration.useCase) {
        is SingleScanningMode -> {
          installMapBarcodeItemCallback()

          ((configuration.useCase) as SingleScanningMode).barcodeInfoMapping.barcodeItemMapper =
            SBRtuBarcodeScannerBarcodeItemMapper()
        }
        is MultipleScanningMode -> {
          installMapBarcodeItemCallback()

          ((configuration.useCase) as MultipleScanningMode).barcodeInfoMapping.barcodeItemMapper =
            SBRtuBarcodeScannerBarcodeItemMapper()
        }
        else -> {}
      }
    }
    // Always enabled on the screen configuration; the result JSON is built with the saved
    // returnBarcodeImage instead.
    configuration.scannerConfiguration.returnBarcodeImage = true
  }

  private fun installMapBarcodeItemCallback() {
    LoggerProvider.getLogger().i(SBWrapper.loggerTag, "BarcodeItemMapper callback is set")
    mapBarcodeItemCallback = { barcodeItem, resultCallback, errorCallback ->
      mapBarcodeItem(barcodeItem, resultCallback, errorCallback)
    }
  }
}
