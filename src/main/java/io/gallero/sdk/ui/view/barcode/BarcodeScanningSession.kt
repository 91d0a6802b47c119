/*
 * Passes barcode results from producers to collectors through a shared flow. The flow has no
 * replay, so a collector only sees results pushed after it starts collecting.
 */
package io.gallero.sdk.ui.view.barcode

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

import io.gallero.sdk.barcode.BarcodeScannerResult

class BarcodeScanningSession {

    /*
     * Subjects
     */
    private val scannedBarcodeSubject =
            MutableSharedFlow<BarcodeScannerResult>(extraBufferCapacity = Int.MAX_VALUE)

    /*
     * Observables
     */
    fun observeBarcodeScanningResults(): SharedFlow<BarcodeScannerResult> = scannedBarcodeSubject

    /*
     * Callers
     */
    fun pushNewBarcodeScanningResult(barcodeScanningResult: BarcodeScannerResult) {
        // The unbounded buffer keeps tryEmit from failing when collectors fall behind. A result
        // pushed while no collector is active is lost.
        scannedBarcodeSubject.tryEmit(barcodeScanningResult)
    }
}
