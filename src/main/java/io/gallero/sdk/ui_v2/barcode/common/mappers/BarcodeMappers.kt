package io.gallero.sdk.ui_v2.barcode.common.mappers

import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import java.util.UUID

/** A scanned barcode as an entry of the screen's result, found [count] times. */
fun BarcodeItem.toV2(count: Int = 1): BarcodeScannerUiItem = BarcodeScannerUiItem(barcode = this, count = count)

/** The screen's result as kept in the result repository, under a new id. */
fun BarcodeScannerUiResult.toInternal(): BarcodeScannerUiResultInternal =
    BarcodeScannerUiResultInternal(uuid = UUID.randomUUID().toString(), result = this)

/** The screen's result kept in the result repository. */
fun BarcodeScannerUiResultInternal.toV2(): BarcodeScannerUiResult = result

/** The format's name as shown under a barcode's text. */
fun BarcodeFormat.getName(): String = name
