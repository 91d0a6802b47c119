/*
 * Entry point for the ready-to-use barcode scanner screen, tracking at most one active scanner in
 * currentScanner. startBarcodeScanner builds an SBRtuUiBarcodeScanner, launches its activity and
 * stores it. The host must then forward activity results to onActivityResult, which hands a
 * matching result to that scanner and clears it. While the screen is open, onBarcodeItemMapper
 * answers pending item-mapping requests by UUID, and forceCloseBarcodeScanner closes the screen.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import android.app.Activity
import android.content.Intent

import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

object SBRtuUi {

  private var currentScanner: SBRtuUiBarcodeScanner? = null

  private fun closeActiveScanner(activity: Activity, delegate: SBResultDelegate) {
    // Success is reported whether or not a scanner was open; the scanner stays to receive the closed screen's cancel.
    BarcodeScannerActivity.forceClose(activity, false)
    SBResultDelegate.sendSuccessOnMainThread(delegate)
  }

  private fun createAndStartScanner(
    configurationAsJSON: JSONObject,
    resultDelegate: SBResultDelegate,
    resultContract: BarcodeScannerActivity.ResultContract,
    wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)?,
    activity: Activity
  ) {
    val scanner = SBRtuUiBarcodeScanner(
      configurationAsJSON, resultDelegate, resultContract, wrapperMapBarcodeItemCallback
    )
    scanner.createIntentAndStartActivity(activity)
    // Stored only after the launch call returns, so a throwing launch leaves the previous scanner
    // in place.
    currentScanner = scanner
  }

  fun forceCloseBarcodeScanner(
    activity: Activity,
    licenseInfo: LicenseInfo,
    resultDelegate: SBResultDelegate
  ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
    closeActiveScanner(activity, resultDelegate)
  }

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    return currentScanner?.let {
      // Another request code returns false so the host can route the result elsewhere, and the
      // scanner stays registered.
      if (requestCode != it.getRequestCode()) return@let false
      currentScanner?.handleActivityResult(resultCode, data)
      // Cleared after delivery so a second result with the same code is not handled again.
      currentScanner = null
      true
    } ?: false
  }

  fun onBarcodeItemMapper(
    barcodeItemUUID: String,
    barcodeMappedDataAsJSON: JSONObject? = null
  ) {
    currentScanner?.let curScanner@{
      // Unknown UUIDs are ignored; an answered entry stays in the map.
      val curMapping = it.barcodeMappingResults[barcodeItemUUID] ?: return@curScanner
      val mappingResult = barcodeMappedDataAsJSON?.let {
        runCatching { BarcodeMappedData(it) }
          .getOrElse { error ->
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, error.message)
            null
          }
      }
      // Null or unparsable JSON yields no mapped data, so the scanner gets an error instead of a
      // result.
      mappingResult?.let { data ->
        curMapping.first.onResult(data)
      } ?: curMapping.second.onError()
    }
  }

  fun startBarcodeScanner(
    activity: Activity,
    licenseInfo: LicenseInfo,
    configurationAsJSON: JSONObject,
    resultDelegate: SBResultDelegate,
    resultContract: BarcodeScannerActivity.ResultContract,
    wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null
  ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
    createAndStartScanner(
      configurationAsJSON, resultDelegate, resultContract, wrapperMapBarcodeItemCallback, activity
    )
  }
}
