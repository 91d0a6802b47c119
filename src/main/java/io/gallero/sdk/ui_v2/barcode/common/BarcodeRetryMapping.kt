package io.gallero.sdk.ui_v2.barcode.common

import app.camera.compose.CameraAction

/**
 * Retries barcode mapping.
 */
object BarcodeRetryMapping : CameraAction
