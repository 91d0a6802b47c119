/*
 * Turns a BarcodeScannerNativeConfiguration into a fresh list of five typed parameters. Unlike the
 * JSON list, each entry carries the value itself, and unset fields become null slots.
 */
@file:JvmName("BarcodeScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.barcode.configuration.json

import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeParam.*

internal val BarcodeScannerNativeConfiguration.iterator: List<BarcodeScannerNativeParam?>
    get() {
        // The slot order here differs from the constructor's order; the MSI Plessey algorithms
        // come first.
        return listOf(
                msiPlesseyChecksumAlgorithms?.let { MsiPlesseyChecksumAlgorithms(it) },
                cancelButtonIcon?.let { CancelButtonIcon(it) },
                barcodeFilter?.let { BarcodeFilter(it) },
                delayAfterFocusCompleteMs?.let { DelayAfterFocusCompleteMs(it) },
                cameraZoomRatio?.let { CameraZoomRatio(it) }
        )
    }
