package io.gallero.sdk.ui_v2.barcode.common

import action.CameraAction

/**
 * Stateless singleton camera action used as a submit marker.
 */
object BarcodeSubmit : CameraAction
