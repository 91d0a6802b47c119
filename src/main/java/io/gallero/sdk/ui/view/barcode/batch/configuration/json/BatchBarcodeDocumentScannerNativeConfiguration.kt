/*
 * Converts a native scanner configuration into a list of typed parameters, one for each field that
 * is not null, each carrying that field's value.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

/**
 * The list order is fixed here (checksum algorithms first, zoom ratio last), not the constructor
 * order; an all-null configuration gives an empty list.
 */
internal fun BatchBarcodeScannerNativeConfiguration.getIterator() =
        listOfNotNull(
                msiPlesseyChecksumAlgorithms?.let(BatchBarcodeScannerNativeParam::MsiPlesseyChecksumAlgorithms),
                cancelButtonIcon?.let(BatchBarcodeScannerNativeParam::CancelButtonIcon),
                barcodeFilter?.let(BatchBarcodeScannerNativeParam::BarcodeFilter),
                formattedDataMapper?.let(BatchBarcodeScannerNativeParam::FormattedDataMapper),
                delayAfterFocusCompleteMs?.let(BatchBarcodeScannerNativeParam::DelayAfterFocusCompleteMs),
                successfulScanningInterval?.let(BatchBarcodeScannerNativeParam::SuccessfulScanningInterval),
                cameraZoomRatio?.let(BatchBarcodeScannerNativeParam::CameraZoomRatio),
        )
