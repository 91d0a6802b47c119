/*
 * Wraps the set native settings in typed entries, the cancel icon first and then the recognizer
 * configuration, and gives an empty list when neither is set.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

internal fun HealthInsuranceCardScannerNativeConfiguration.getIterator(): List<HealthInsuranceCardScannerNativeParam> {
    return listOfNotNull(
        this.cancelButtonIcon?.let { HealthInsuranceCardScannerNativeParam.CancelButtonIcon(it) },
        this.configuration?.let { HealthInsuranceCardScannerNativeParam.RecognitionParameters(it) }
    )
}
