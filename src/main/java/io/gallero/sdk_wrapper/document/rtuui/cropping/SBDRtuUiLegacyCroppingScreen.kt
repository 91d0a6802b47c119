/*
 * Opens the cropping screen for one legacy Page, deserialized with the wrapper's Gson from the
 * given JSON, and reports the edited page back. The configuration is built from that page plus the
 * wrapper JSON. A successful page is wrapped in SBDRtuUiLegacyCroppingScreenResult and serialized
 * to JSON for the delegate.
 */
package io.gallero.sdk_wrapper.document.rtuui.cropping

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

internal class SBDRtuUiLegacyCroppingScreen(
    legacyPageAsJSON: JSONObject,
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<CroppingConfiguration, CroppingActivity.Result>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = CroppingActivity.ResultContract(),
    requestCode = 280404,
    screenName = "Cropping"
) {
    /**
     * Declared before configuration so that it is initialized first, because the configuration
     * initializer reads it.
     */
    private val page: Page = SBWrapper.gson.fromJson(legacyPageAsJSON.toString(), Page::class.java)
    private val configuration: CroppingConfiguration =
        CroppingConfiguration.fromJson(page,wrapperConfiguration.toString())

    override fun getConfiguration() = configuration

    init {
        setUp()
    }

    /**
     * An OK outcome with a page sends that page, an OK outcome with a null result is reported as a
     * failure, and anything else goes to handleResultCode.
     */
    override fun handleSuccessResult(activityResult: CroppingActivity.Result) {
        if (activityResult.resultOk) {
            val result = activityResult.result
            if (result != null) {
                // Wrapping the page nests it under the wrapper class's page field instead of
                // sending the page bare.
                SBResultDelegate.sendResultWithStatusOnMainThread(
                    getResultDelegate(),
                    SBWrapper.gson.toJSONObject(SBDRtuUiLegacyCroppingScreenResult(result)),
                )
            } else {
                handleFailureResult()
            }
        } else {
            handleResultCode(activityResult.resultCode)
        }
    }

    private fun setUp() {

    }
}
