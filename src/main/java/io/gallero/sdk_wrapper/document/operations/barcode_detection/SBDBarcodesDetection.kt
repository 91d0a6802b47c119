package io.gallero.sdk_wrapper.document.operations.barcode_detection

import io.gallero.sdk_wrapper.barcode.operations.detection.SBDetectBarcodes
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDBarcodesDetection {
    @JvmStatic
    fun detectOnImage(
        imageUri: String,
        barcodeScannerConfigurationAsJson: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        // Returns early when no license info is available; the delegate has already been given the
        // rejection.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBDetectBarcodes.detectOnImage(
            licenseInfo = licenseInfo,
            imageUri = imageUri,
            barcodeScannerConfigurationAsJson = barcodeScannerConfigurationAsJson,
            barcodeScanner = SBDWrapper.barcodeScanner,
            resultDelegate = resultDelegate
        )
    }
}
