package io.gallero.sdk.ui.view.barcode

import org.robolectric.RuntimeEnvironment
import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.ui.configuration.json.JsonAustraliaPostCustomerFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerAdditionalConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.util.ContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The classic barcode screen's configuration as built from the caller's JSON: merged over BarcodeScreen.json. */
@RunWith(RobolectricTestRunner::class)
class BarcodeScannerConfigurationTest {

    @Test
    fun callerJsonIsMergedOverTheAsset() {
        ContextHolder.context = RuntimeEnvironment.getApplication()
        val params = BarcodeScannerConfiguration.fromJson(
            """{"finderTextHint": "Scan it", "barcodeFormats": ["QR_CODE"], "cameraZoomRange": {"maxZoom": 8.0}}"""
        ).params

        assertEquals("Scan it", params.finderTextHint)
        assertEquals(listOf(JsonBarcodeFormat.QR_CODE), params.barcodeFormats)
        // The nested range is merged key by key: the asset's minimum stays beside the caller's maximum.
        assertEquals(0.2, params.cameraZoomRange!!.minZoom!!, 0.0)
        assertEquals(8.0, params.cameraZoomRange!!.maxZoom!!, 0.0)
        assertEquals(1.0, params.finderAspectRatio!!.width, 0.0)
    }

    /** The additional configuration's checksum switches and Australia Post format reach the params. */
    @Test
    fun additionalParametersReachTheParams() {
        ContextHolder.context = RuntimeEnvironment.getApplication()
        val params = BarcodeScannerConfiguration().apply {
            setAdditionalScanningParameters(BarcodeScannerAdditionalConfiguration(useIata2Of5Checksum = false,
                useCode11Checksum = false, australiaPostCustomerFormat = AustraliaPostCustomerFormat.NUMERIC))
        }.params

        assertEquals(false, params.useIATA2OF5Checksum)
        assertEquals(false, params.useCode11Checksum)
        assertEquals(JsonAustraliaPostCustomerFormat.NUMERIC, params.australiaPostCustomerFormat)
    }
}
