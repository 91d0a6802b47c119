/*
 * Composable slot content that emits nothing when invoked, whatever configuration and model it was
 * built with.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration

/**
 * The sheet scaffold's button slot. The list sheets draw their own drag handle
 * (MultipleBarcodesBottomSheet, FindAndPickBottomSheet) and the camera action bar sits under the
 * finder (ScannerOverlayContent), so this slot draws nothing more.
 */
internal class SheetDragHandleContent(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val model: BaseBarcodeViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
    }
}
