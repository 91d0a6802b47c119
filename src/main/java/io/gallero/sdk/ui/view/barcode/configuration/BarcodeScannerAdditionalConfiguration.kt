/*
 * Groups optional scanner tuning values into one immutable data class, with a default for every
 * field, so callers can override only what they need, or use copy later.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.BarcodeFormatMsiPlesseyConfiguration
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm

/**
 * Default arguments are evaluated on each construction, so when no list is passed, the MSI Plessey
 * algorithms come from a fresh BarcodeFormatMsiPlesseyConfiguration.default() call.
 */
data class BarcodeScannerAdditionalConfiguration(
    val minimumTextLength: Int = 0,
    val maximumTextLength: Int = 0,
    val minimum1DQuietZoneSize: Int = 10,
    val gs1HandlingMode: Gs1Handling = Gs1Handling.PARSE,
    val msiPlesseyChecksumAlgorithms: List<MsiPlesseyChecksumAlgorithm> = BarcodeFormatMsiPlesseyConfiguration.default().checksumAlgorithms,
    val stripCheckDigits: Boolean = false,
    val lowPowerMode: Boolean = false,
    val useIata2Of5Checksum: Boolean = true,
    val useCode11Checksum: Boolean = true,
    val australiaPostCustomerFormat: AustraliaPostCustomerFormat = AustraliaPostCustomerFormat.ALPHA_NUMERIC
)
