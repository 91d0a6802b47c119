/*
 * Provides BarcodeSubmit as a single shared CameraAction instance with no state.
 */
package io.gallero.sdk.ui_v2.barcode.common

import app.camera.compose.CameraAction

object BarcodeSubmit : CameraAction
