/*
 * Ties a credit card scanner screen to CreditCardScanViewModel by passing its constructor
 * arguments straight through, adding no behaviour of its own. The continuousScanning flag is
 * forwarded as the view model's enablePreview, and the scanner arrives wrapped in a Result, so the
 * view model receives either the scanner or a failure.
 */
package creditcard.screen

import io.gallero.sdk.creditcard.CreditCardScanner

import io.gallero.common.Result
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.CoroutineDispatcher

internal class CreditCardScannerView(
    configuration: CreditCardScannerScreenConfiguration,
    nativeConfiguration: CreditCardNativeConfiguration,
    cardScannerWrapper: Result<CreditCardScanner>,
    dispatcher: CoroutineDispatcher,
    continuousScanning: Boolean,
    beeper: SoundController,
): CreditCardScanViewModel(
    configuration = configuration,
    nativeConfiguration = nativeConfiguration,
    creditCardScannerWrapper = cardScannerWrapper,
    dispatcher = dispatcher,
    enablePreview = continuousScanning,
    beeper = beeper
)
