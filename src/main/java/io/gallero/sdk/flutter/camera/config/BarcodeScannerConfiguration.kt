/*
 * Gathers optional barcode scanner settings; every field defaults to null, so callers set only
 * what they need.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep
import io.gallero.sdk.barcode.BarcodeAccumulationConfiguration
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeScannerEngineMode

/**
 * Only accumulationConfig is a val, so changing it after construction needs copy() rather than
 * assignment.
 */
@Keep
data class BarcodeScannerConfiguration(

    //barcode specific configurations
    var barcodeFormatConfigurations: List<HashMap<String, Any?>>? = null,
    var engineMode: BarcodeScannerEngineMode? = null,
    var acceptedDocumentFormats: List<BarcodeDocumentFormat>? = null,
    var onlyAcceptDocuments: Boolean? = null,
    var returnBarcodeImage: Boolean? = null,
    val accumulationConfig: BarcodeAccumulationConfiguration? = null,
)
