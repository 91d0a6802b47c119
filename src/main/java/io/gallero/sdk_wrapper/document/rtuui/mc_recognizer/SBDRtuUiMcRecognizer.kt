/*
 * Connects a JSON wrapper configuration to the medical certificate scanner screen and turns its
 * activity result into a JSON reply for the result delegate. The base class gets the result
 * contract, request code and screen name. This subclass parses its own configuration when it is
 * constructed and handles the result that comes back.
 */
package io.gallero.sdk_wrapper.document.rtuui.mc_recognizer

import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.ui.view.mc.MedicalCertificateScannerActivity
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateScannerConfiguration
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiMcRecognizer(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<MedicalCertificateScannerConfiguration, MedicalCertificateScannerActivity.Result>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = MedicalCertificateScannerActivity.ResultContract(),
    requestCode = 280408,
    screenName = "MedicalCertificateScanner"
) {

    /**
     * Parsed once from the wrapper JSON's string form, so getConfiguration returns the same
     * instance on every call.
     */
    private val configuration: MedicalCertificateScannerConfiguration = MedicalCertificateScannerConfiguration.fromJson(wrapperConfiguration.toString())

    override fun getConfiguration() = configuration

    init {
        initialize()
    }

    // No extra setup is needed for this scanner.
    fun initialize() {}

    override fun handleSuccessResult(activityResult: MedicalCertificateScannerActivity.Result) {
        // If the result is not OK, the raw result code is passed on to the base class's handling.
        if (activityResult.resultOk) {
            val mcResult: MedicalCertificateScanningResult? = activityResult.result
            if (mcResult != null) {
                // use closes the scanning result once toJson returns, so the result must not be
                // read after this line.
                SBResultDelegate.sendResultWithStatusOnMainThread(getResultDelegate(), mcResult.use { it.toJson() })
            } else {
                handleFailureResult()
            }
        } else {
            handleResultCode(activityResult.resultCode)
        }
    }
}
