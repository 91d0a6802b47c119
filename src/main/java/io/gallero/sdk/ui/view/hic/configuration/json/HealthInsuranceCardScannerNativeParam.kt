/*
 * Gives each native scanner setting its own subtype, so a when over this sealed class can handle
 * the icon and the configuration exhaustively.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration

internal sealed class HealthInsuranceCardScannerNativeParam {
    class CancelButtonIcon constructor(val value: Int) : HealthInsuranceCardScannerNativeParam()
    class RecognitionParameters constructor(val configuration: EuropeanHealthInsuranceCardRecognizerConfiguration) :
        HealthInsuranceCardScannerNativeParam()
}
