/*
 * Passes confirmed MRZ results from the view model to observers through a shared flow without
 * replay, so each result reaches only the collectors active when it is pushed.
 */
package io.gallero.sdk.ui.view.mrz

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import io.gallero.sdk.mrz.MrzScannerResult

class MrzScanningSession {

    private val scannedMrzSubject = MutableSharedFlow<MrzScannerResult>()

    fun observeMrzScanningResults(): SharedFlow<MrzScannerResult> = scannedMrzSubject

    suspend fun pushNewMrzScanningResult(mrzScanningResult: MrzScannerResult) {
        scannedMrzSubject.emit(mrzScanningResult)
    }
}
