package io.gallero.sdk.ui_v2.barcode.common

import camera.CameraAction

/**
 * Restarts the barcode camera.
 */
object BarcodeRestart : CameraAction
