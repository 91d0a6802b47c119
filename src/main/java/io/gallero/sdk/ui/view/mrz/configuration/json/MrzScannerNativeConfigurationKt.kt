/*
 * Lists the set native MRZ options, and is empty when the icon is null.
 */
package io.gallero.sdk.ui.view.mrz.configuration.json

internal fun MrzScannerNativeConfiguration.getIterator(): List<MrzScannerNativeParam> {
    return listOfNotNull(
        cancelButtonIcon?.let { MrzScannerNativeParam.CancelButtonIcon(it) }
    )
}
