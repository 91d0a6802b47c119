package io.gallero.sdk.ui_v2.barcode.common

import app.camera.compose.CameraAction
import io.gallero.sdk.barcode.BarcodeItem

/**
 * Informs Camera UI that user clicked on an AR bubble and wants to open it.
 */
class BarcodeArClicked(val barcodeItem: BarcodeItem) : CameraAction
