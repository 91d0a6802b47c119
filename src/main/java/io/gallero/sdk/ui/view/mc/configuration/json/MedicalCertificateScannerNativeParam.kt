/*
 * Sealed set of native parameters, each carrying its own value.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

sealed class MedicalCertificateScannerNativeParam{
    class CancelButtonIcon(val value: Int) : MedicalCertificateScannerNativeParam()
}
