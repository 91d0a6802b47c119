/*
 * Checks that newIntentInternal moves a custom item mapper out of the multiple-scanning
 * configuration. The mapper goes into the intent's CUSTOM_CONFIGURATION bundle as its Class under
 * BARCODE_ITEM_MAPPER, and the configuration's mapper slot is left null.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The barcode screen's start intent: the multiple-scanning use case's item mapper travels as its class. */
@RunWith(RobolectricTestRunner::class)
class BaseBarcodeScannerActivityTest {

    /**
     * A named nested class rather than an object expression, so ShelfMapper::class.java gives a
     * fixed class to compare the bundle entry against; it echoes the scanned text as the title.
     */
    class ShelfMapper : BarcodeItemMapper {
        override fun mapBarcodeItem(
            item: BarcodeItem,
            callback: BarcodeMappingResultCallback,
            errorCallback: BarcodeMappingErrorCallback,
        ) = callback.onResult(BarcodeMappedData(item.text, "shelf", "BARCODE_IMAGE"))
    }

    @Test
    fun theMultipleScanningMapperTravelsAsItsClass() {
        val multiple = MultipleScanningMode().apply { barcodeInfoMapping.barcodeItemMapper = ShelfMapper() }
        val intent = BaseBarcodeScannerActivity.newIntentInternal(
            RuntimeEnvironment.getApplication(), Activity::class.java, BarcodeScannerScreenConfiguration(useCase = multiple),
        )
        assertEquals(ShelfMapper::class.java, intent.getBundleExtra("CUSTOM_CONFIGURATION")!!.getSerializable("BARCODE_ITEM_MAPPER"))
        // The mapper instance is cleared on the configuration that was passed in, so building the
        // intent changes the caller's own object.
        assertNull(multiple.barcodeInfoMapping.barcodeItemMapper)
    }
}
