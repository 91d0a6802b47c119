/*
 * Callback interface through which the scanner view reports its camera opening and each captured
 * JPEG picture.
 */
package io.gallero.sdk.document.ui

import io.gallero.sdk.camera.CaptureInfo

/** Told by [DocumentScannerView] when its camera opens and when a picture was taken (JPEG bytes). */
interface IDocumentScannerViewCallback {
    fun onCameraOpen()
    fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo)
}
