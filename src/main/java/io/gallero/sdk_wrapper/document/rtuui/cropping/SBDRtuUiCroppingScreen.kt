/*
 * Connects the cropping screen to the wrapper. Its success result carries either an error message
 * or a document UUID. The UUID is used to load the stored document through SBDWrapper.documentApi,
 * and that document's JSON goes to the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.rtuui.cropping

import io.gallero.sdk.ui_v2.document.CroppingActivity
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.CroppingResult
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiCroppingScreen(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<CroppingConfiguration, CroppingResult>(
    wrapperConfiguration,
    resultDelegate,
    CroppingActivity.CroppingResultContract(),
    SBDRtuUiRequestCodes.CROPPING_SCREEN,
) {
    private val configuration = CroppingConfiguration(wrapperConfiguration)

    override fun getConfiguration() = configuration

    init {
        init()
    }

    // Setup hook run after the configuration is built; nothing to do for this screen.
    fun init() {}

    override fun handleSuccessResult(result: CroppingResult) {
        // A non-null errorMessage takes precedence over the UUID: it is reported through
        // handleFailureResult, and the return skips the load, so the delegate gets a failure and
        // no document.
        result.errorMessage?.let {
            handleFailureResult(SBWrapperError.ResultError(it))
            return
        }
        // getOrThrow throws the load failure from here instead of sending a result to the
        // delegate.
        val document = SBDWrapper.documentApi.loadDocument(result.documentUuid).getOrThrow()

        SBResultDelegate.sendResultWithStatusOnMainThread(getResultDelegate(), document.toJson())
    }
}
