package io.gallero.sdk.ui_v2.barcode.common

import app.camera.compose.CameraAction

/**
 * Restarts the barcode camera.
 */
object BarcodeRestart : CameraAction
