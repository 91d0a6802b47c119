/*
 * Connects the credit card scanner screen to the wrapper. The screen configuration is built from
 * the same JSON passed to the base class, together with the activity's result contract and the
 * credit-card request code. The success hook serializes the scanner result and sends it to the
 * delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.rtuui.credit_card_scanner

import io.gallero.sdk.ui_v2.creditcard.CreditCardScannerActivity
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerUiResult
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiCreditCardScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<CreditCardScannerScreenConfiguration, CreditCardScannerUiResult>(
    wrapperConfiguration,
    resultDelegate,
    CreditCardScannerActivity.ResultContract(),
    SBDRtuUiRequestCodes.CREDIT_CARD_SCANNER,
) {
    private val configuration = CreditCardScannerScreenConfiguration(wrapperConfiguration)

    /**
     * Returns the single instance built during construction, so every call yields the same
     * configuration object.
     */
    override fun getConfiguration() = configuration
    /**
     * Kotlin runs property initializers and init blocks in source order, so init() can read
     * configuration only while this block stays below it.
     */
    init {
        init()
    }

    // Setup hook run after the configuration is built; nothing to do for this screen.
    fun init() {}

    override fun handleSuccessResult(result: CreditCardScannerUiResult) {
        // use closes the scanner result once it has been converted to JSON, even if the conversion
        // fails.
        SBResultDelegate.sendResultWithStatusOnMainThread(getResultDelegate(), result.use { it.toJson() })
    }
}
