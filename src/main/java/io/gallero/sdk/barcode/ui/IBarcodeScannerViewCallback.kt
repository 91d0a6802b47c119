/*
 * Declares what the barcode scanner view reports to its host: camera opened and picture taken must
 * be implemented, while barcode taps default to doing nothing.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.image.ImageRef

/** Told by [BarcodeScannerView] when its camera opens, a picture was taken or a selection overlay barcode was tapped. */
interface IBarcodeScannerViewCallback {
    fun onCameraOpen()
    fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo)
    fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {}
}
