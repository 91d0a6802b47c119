/*
 * Routes wrapper calls to the SDK's ready-to-use document screens and sends each screen's activity
 * result back to the delegate that started it. Every document start method gets license info, then
 * inside SBWrapper.runFunction builds a screen-specific handler, starts its activity and stores
 * the handler in that screen's field. onActivityResult later matches the request code against the
 * stored handlers, lets the matching one handle the result and clears its field. Unmatched results
 * and every barcode call go to SBRtuUi. Force-close methods close the activity and report success,
 * but leave the stored handler in place.
 */
package io.gallero.sdk_wrapper.document.rtuui

import android.app.Activity
import android.content.Intent

import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.check.FennoNexActivity
import io.gallero.sdk.ui_v2.creditcard.CreditCardScannerActivity
import io.gallero.sdk.ui_v2.document.CroppingActivity
import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import io.gallero.sdk.ui_v2.documentdata.DocumentDataExtractorActivity
import io.gallero.sdk.ui_v2.mrz.MrzScannerActivity
import io.gallero.sdk.ui_v2.textpattern.TextPatternScannerActivity
import io.gallero.sdk.ui_v2.vin.VinScannerActivity
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUi
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.rtuui.check_recognizer.SBDRtuUiFennoNex
import io.gallero.sdk_wrapper.document.rtuui.credit_card_scanner.SBDRtuUiCreditCardScanner
import io.gallero.sdk_wrapper.document.rtuui.cropping.SBDRtuUiCroppingScreen
import io.gallero.sdk_wrapper.document.rtuui.document_data_extractor.SBDRtuUiDDE
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiDocumentScanner
import io.gallero.sdk_wrapper.document.rtuui.mrz_scanner.SBDRtuUiMrzScanner
import io.gallero.sdk_wrapper.document.rtuui.text_pattern_scanner.SBDRtuUiTextPatternScanner
import io.gallero.sdk_wrapper.document.rtuui.vin_scanner.SBDRtuUiVinScanner
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

/**
 * Holds at most one pending handler per screen type in process-wide mutable fields; starting the
 * same screen type again replaces the stored handler.
 */
object SBDRtuUi {
    /**
     * Null means no document scanner result is awaited; it is set only after its activity was
     * started and cleared once a result with its request code arrives.
     */
    private var documentScanner: SBDRtuUiDocumentScanner? = null
    private var croppingScreen: SBDRtuUiCroppingScreen? = null
    private var mrzScanner: SBDRtuUiMrzScanner? = null
    private var textPatternScanner: SBDRtuUiTextPatternScanner? = null
    private var documentDataExtractor: SBDRtuUiDDE? = null
    private var creditCardScanner: SBDRtuUiCreditCardScanner? = null
    private var fennoNex: SBDRtuUiFennoNex? = null
    private var vinScanner: SBDRtuUiVinScanner? = null

    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        when {
            // let binds the field's current value to it, so the null check and the requestCode
            // read both use one snapshot of the mutable property.
            documentScanner.let { it != null && requestCode == it.requestCode } -> {
                documentScanner?.handleActivityResult(resultCode, data)
                // Clearing after handling means a repeated result with the same code finds no
                // handler here and falls through to SBRtuUi instead of reaching this handler a
                // second time.
                documentScanner = null
                return true
            }
            croppingScreen.let { it != null && requestCode == it.requestCode } -> {
                croppingScreen?.handleActivityResult(resultCode, data)
                croppingScreen = null
                return true
            }
            mrzScanner.let { it != null && requestCode == it.requestCode } -> {
                mrzScanner?.handleActivityResult(resultCode, data)
                mrzScanner = null
                return true
            }
            textPatternScanner.let { it != null && requestCode == it.requestCode } -> {
                textPatternScanner?.handleActivityResult(resultCode, data)
                textPatternScanner = null
                return true
            }
            documentDataExtractor.let { it != null && requestCode == it.requestCode } -> {
                documentDataExtractor?.handleActivityResult(resultCode, data)
                documentDataExtractor = null
                return true
            }
            fennoNex.let { it != null && requestCode == it.requestCode } -> {
                fennoNex?.handleActivityResult(resultCode, data)
                fennoNex = null
                return true
            }
            vinScanner.let { it != null && requestCode == it.requestCode } -> {
                vinScanner?.handleActivityResult(resultCode, data)
                vinScanner = null
                return true
            }
            creditCardScanner.let { it != null && requestCode == it.requestCode } -> {
                creditCardScanner?.handleActivityResult(resultCode, data)
                creditCardScanner = null
                return true
            }
        }
        // No document screen matched, let the barcode RTU UI handle the result
        return SBRtuUi.onActivityResult(requestCode, resultCode, data)
    }

    @JvmStatic
    fun onBarcodeItemMapper(barcodeItemUUID: String, barcodeMappedDataAsJSON: JSONObject? = null) {
        SBRtuUi.onBarcodeItemMapper(barcodeItemUUID, barcodeMappedDataAsJSON)
    }

    @JvmStatic
    fun startBarcodeScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null
    ) {
        // A null license info ends the call here without starting anything; any report to the
        // delegate in that case is up to getLicenseInfoOrReject.
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBRtuUi.startBarcodeScanner(
            activity = activity,
            licenseInfo = info,
            configurationAsJSON = configurationAsJSON,
            resultDelegate = resultDelegate,
            resultContract = BarcodeScannerActivity.ResultContract(),
            wrapperMapBarcodeItemCallback = wrapperMapBarcodeItemCallback
        )
    }

    @JvmStatic
    fun forceCloseBarcodeScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBRtuUi.forceCloseBarcodeScanner(activity, info, resultDelegate)
    }

    /**
     * Closes the screen from outside and reports success. The pending launcher stays, so the closed
     * screen's cancel result is routed to the delegate of the call that started it.
     */
    @JvmStatic
    fun forceCloseDocumentScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(info, resultDelegate) {
            closeDocumentScanner(activity, resultDelegate)
        }
    }

    @JvmStatic
    fun forceCloseCroppingScreen(activity: Activity, resultDelegate: SBResultDelegate) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(info, resultDelegate) {
            closeCroppingScreen(activity, resultDelegate)
        }
    }

    @JvmStatic
    fun forceCloseMrzScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(info, resultDelegate) {
            closeMrzScanner(activity, resultDelegate)
        }
    }

    @JvmStatic
    fun forceCloseTextPatternScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(info, resultDelegate) {
            closeTextPatternScanner(activity, resultDelegate)
        }
    }

    @JvmStatic
    fun forceCloseDocumentDataExtractor(activity: Activity, resultDelegate: SBResultDelegate) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(info, resultDelegate) {
            closeDocumentDataExtractor(activity, resultDelegate)
        }
    }

    @JvmStatic
    fun forceCloseFennoNex(activity: Activity, resultDelegate: SBResultDelegate) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(info, resultDelegate) {
            closeFennoNex(activity, resultDelegate)
        }
    }

    @JvmStatic
    fun forceCloseVinScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(info, resultDelegate) {
            closeVinScanner(activity, resultDelegate)
        }
    }

    @JvmStatic
    fun forceCloseCreditCardScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(info, resultDelegate) {
            closeCreditCardScanner(activity, resultDelegate)
        }
    }

    @JvmStatic
    fun startDocumentScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(info, resultDelegate) {
            launchDocumentScanner(configurationAsJSON, resultDelegate, activity)
        }
    }

    private fun closeDocumentScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        DocumentScannerActivity.forceClose(activity, false)
        // Success is sent once forceClose has returned, so it confirms the close request was made;
        // it carries no scan result.
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

    /**
     * Builds the handler, starts its activity, then stores it, in that order: the field is
     * assigned only if createIntentAndStartActivity returns without throwing, and assigning
     * overwrites any document scanner handler still waiting from an earlier start.
     */
    private fun launchDocumentScanner(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        val sdkDS = SBDRtuUiDocumentScanner(wrapperConfiguration = configurationAsJSON, resultDelegate = resultDelegate)
        sdkDS.createIntentAndStartActivity(activity)
        documentScanner = sdkDS
    }

    @JvmStatic
    fun startCroppingScreen(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(info, resultDelegate) {
            launchCroppingScreen(configurationAsJSON, resultDelegate, activity)
        }
    }

    /**
     * As with the document scanner: close the activity, then report success.
     */
    private fun closeCroppingScreen(activity: Activity, resultDelegate: SBResultDelegate) {
        CroppingActivity.forceClose(activity)
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

    /**
     * Same build, start, store sequence as launchDocumentScanner, with the handler kept in
     * croppingScreen.
     */
    private fun launchCroppingScreen(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        val sdkCS = SBDRtuUiCroppingScreen(
            wrapperConfiguration = configurationAsJSON,
            resultDelegate = resultDelegate
        )
        sdkCS.createIntentAndStartActivity(activity)
        croppingScreen = sdkCS
    }

    @JvmStatic
    fun startMrzScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        // If license info is missing, no MRZ handler is created and mrzScanner keeps whatever it
        // held before.
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(info, resultDelegate) {
            launchMrzScanner(configurationAsJSON, resultDelegate, activity)
        }
    }

    /**
     * The delegate passed to the force-close receives this success; a stored MRZ handler keeps its
     * own delegate and stays in mrzScanner until a result with its code arrives.
     */
    private fun closeMrzScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        MrzScannerActivity.forceClose(activity)
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

    /**
     * Replaces any pending MRZ handler only after the new activity has been started.
     */
    private fun launchMrzScanner(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        val sdkMrz = SBDRtuUiMrzScanner(
            wrapperConfiguration = configurationAsJSON,
            resultDelegate = resultDelegate
        )
        sdkMrz.createIntentAndStartActivity(activity)
        mrzScanner = sdkMrz
    }

    @JvmStatic
    fun startTextPatternScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(info, resultDelegate) {
            launchTextPatternScanner(configurationAsJSON, resultDelegate, activity)
        }
    }

    private fun closeTextPatternScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        TextPatternScannerActivity.forceClose(activity)
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

    /**
     * Same sequence as the other launches; textPatternScanner is checked fourth in
     * onActivityResult.
     */
    private fun launchTextPatternScanner(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        val sdkTextPattern = SBDRtuUiTextPatternScanner(
            wrapperConfiguration = configurationAsJSON,
            resultDelegate = resultDelegate
        )
        sdkTextPattern.createIntentAndStartActivity(activity)
        textPatternScanner = sdkTextPattern
    }

    @JvmStatic
    fun startDocumentDataExtractor(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(info, resultDelegate) {
            launchDocumentDataExtractor(configurationAsJSON, resultDelegate, activity)
        }
    }

    private fun closeDocumentDataExtractor(activity: Activity, resultDelegate: SBResultDelegate) {
        DocumentDataExtractorActivity.forceClose(activity)
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

    /**
     * The stored handler receives the configuration JSON as given here.
     */
    private fun launchDocumentDataExtractor(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        val sdkDDE = SBDRtuUiDDE(
            wrapperConfiguration = configurationAsJSON,
            resultDelegate = resultDelegate
        )
        sdkDDE.createIntentAndStartActivity(activity)
        documentDataExtractor = sdkDDE
    }

    /**
     * Its handler lives in fennoNex, which onActivityResult checks sixth, ahead of vinScanner and
     * creditCardScanner.
     */
    @JvmStatic
    fun startFennoNex(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(info, resultDelegate) {
            launchFennoNex(configurationAsJSON, resultDelegate, activity)
        }
    }

    /**
     * Closes FennoNexActivity from outside; fennoNex is not cleared here, only by
     * onActivityResult.
     */
    private fun closeFennoNex(activity: Activity, resultDelegate: SBResultDelegate) {
        FennoNexActivity.forceClose(activity)
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

    private fun launchFennoNex(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        val sdkCheckS = SBDRtuUiFennoNex(
            wrapperConfiguration = configurationAsJSON,
            resultDelegate = resultDelegate
        )
        sdkCheckS.createIntentAndStartActivity(activity)
        fennoNex = sdkCheckS
    }

    @JvmStatic
    fun startVinScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(info, resultDelegate) {
            launchVinScanner(configurationAsJSON, resultDelegate, activity)
        }
    }

    private fun closeVinScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        VinScannerActivity.forceClose(activity)
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

    /**
     * Stores the VIN handler after its activity starts; a second start before the first result
     * arrives overwrites it.
     */
    private fun launchVinScanner(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        val sdkVinS = SBDRtuUiVinScanner(
            wrapperConfiguration = configurationAsJSON,
            resultDelegate = resultDelegate
        )
        sdkVinS.createIntentAndStartActivity(activity)
        vinScanner = sdkVinS
    }

    /**
     * Its handler is checked last among the document handlers in onActivityResult, although its
     * field is declared before fennoNex.
     */
    @JvmStatic
    fun startCreditCardScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(info, resultDelegate) {
            launchCreditCardScanner(configurationAsJSON, resultDelegate, activity)
        }
    }

    /**
     * Close first, then success, as for every other document screen.
     */
    private fun closeCreditCardScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        CreditCardScannerActivity.forceClose(activity)
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

    /**
     * Same build, start, store sequence, with the handler kept in creditCardScanner.
     */
    private fun launchCreditCardScanner(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        val sdkCC = SBDRtuUiCreditCardScanner(
            wrapperConfiguration = configurationAsJSON,
            resultDelegate = resultDelegate
        )
        sdkCC.createIntentAndStartActivity(activity)
        creditCardScanner = sdkCC
    }
}
