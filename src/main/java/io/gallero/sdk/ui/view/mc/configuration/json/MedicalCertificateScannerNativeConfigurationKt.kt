/*
 * Wraps a set cancelButtonIcon, value included, in a CancelButtonIcon param, giving a one-element
 * list, or an empty list when the icon is null.
 */
@file:JvmName("MedicalCertificateScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.mc.configuration.json

internal val MedicalCertificateScannerNativeConfiguration.iterator: List<MedicalCertificateScannerNativeParam>
    get() {
        return listOfNotNull(
            cancelButtonIcon?.let {
                MedicalCertificateScannerNativeParam.CancelButtonIcon(it) }
        )
    }
