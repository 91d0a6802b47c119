package io.gallero.sdk.barcode.ui.result.model

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult

/**
 * A barcode screen result as kept in the SDK's result repository, under [uuid].
 */
data class BarcodeScannerUiResultInternal(val uuid: String, val result: BarcodeScannerUiResult)
