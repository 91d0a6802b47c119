/*
 * Returns a one-element list holding CancelButtonIcon when cancelButtonIcon is set, otherwise an
 * empty list.
 */
@file:JvmName("VinScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.vin.configuration.json

fun VinScannerNativeConfiguration.getIterator(): List<VinScannerNativeParam> {
    return listOfNotNull(cancelButtonIcon?.let { VinScannerNativeParam.CancelButtonIcon(it) })
}
