package io.gallero.sdk.ui_v2.barcode.common

import app.camera.compose.CameraAction

/**
 * Returns to the barcode camera after a data search error.
 */
object BarcodeCancelError : CameraAction
