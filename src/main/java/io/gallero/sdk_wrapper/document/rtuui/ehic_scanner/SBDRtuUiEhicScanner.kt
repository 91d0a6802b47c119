/*
 * Parses a JSON wrapper configuration into a health insurance card scanner configuration, which
 * the base class uses to launch that screen, and passes the recognition result back. A not-OK
 * result is routed through handleResultCode by its code. An OK result with no recognition goes to
 * handleFailureResult, and otherwise the result's own toJson output is sent to the delegate
 * unchanged.
 */
package io.gallero.sdk_wrapper.document.rtuui.ehic_scanner

import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONException
import org.json.JSONObject

class SBDRtuUiEhicScanner(
        wrapperConfiguration: JSONObject,
        resultDelegate: SBResultDelegate
) : SBRtuUiBase<
        HealthInsuranceCardScannerConfiguration,
        HealthInsuranceCardScannerActivity.Result
        >(
        wrapperConfiguration,
        resultDelegate,
        HealthInsuranceCardScannerActivity.ResultContract(),
        280405,
        "HealthInsuranceCardScanner"
) {

    private val configuration: HealthInsuranceCardScannerConfiguration =
            HealthInsuranceCardScannerConfiguration.fromJson(wrapperConfiguration.toString())

    override fun getConfiguration() = configuration

    // Comes after configuration so onConfigurationLoaded sees the parsed value.
    init {
        onConfigurationLoaded()
    }

    // Declares JSONException so Java callers are told the JSON conversion below may throw it.
    @Throws(JSONException::class)
    override fun handleSuccessResult(activityResult: HealthInsuranceCardScannerActivity.Result) {
        if (!activityResult.resultOk) {
            activityResult.resultCode.let { handleResultCode(it) }
        } else {
            activityResult.result?.let { result: EuropeanHealthInsuranceCardRecognitionResult ->
                SBResultDelegate.sendResultWithStatusOnMainThread(getResultDelegate(), result.toJson())
            } ?: run {
                handleFailureResult()
            }

        }
    }

    // region Undefined Configuration Overrides

    open fun onConfigurationLoaded() {
    }
    // endregion
}
