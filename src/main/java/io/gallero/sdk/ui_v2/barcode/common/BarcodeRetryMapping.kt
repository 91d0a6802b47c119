package io.gallero.sdk.ui_v2.barcode.common

import camera.CameraAction

/**
 * Retries barcode mapping.
 */
object BarcodeRetryMapping : CameraAction
