package io.gallero.sdk.ui_v2.barcode.common

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import org.robolectric.RuntimeEnvironment
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The barcode screen's start intent: each use case's configuration through a Parcel, the item mapper as its class. */
@RunWith(RobolectricTestRunner::class)
class BaseBarcodeScannerActivityTest {

    class ShelfMapper : BarcodeItemMapper {
        override fun mapBarcodeItem(
            item: BarcodeItem,
            callback: BarcodeMappingResultCallback,
            errorCallback: BarcodeMappingErrorCallback,
        ) = callback.onResult(BarcodeMappedData(item.text, "shelf", "BARCODE_IMAGE"))
    }

    private fun sentThroughParcel(configuration: BarcodeScannerScreenConfiguration): Bundle {
        val intent = BaseBarcodeScannerActivity.newIntentInternal(
            RuntimeEnvironment.getApplication(), Activity::class.java, configuration,
        )
        val parcel = Parcel.obtain()
        parcel.writeBundle(intent.getBundleExtra("CUSTOM_CONFIGURATION"))
        parcel.setDataPosition(0)
        return parcel.readBundle(javaClass.classLoader)!!.also { parcel.recycle() }
    }

    @Test
    fun everyUseCaseSurvivesTheIntentAndTheMapperTravelsAsItsClass() {
        val multiple = MultipleScanningMode(mode = MultipleBarcodesScanningMode.UNIQUE, countingRepeatDelay = 250).apply {
            barcodeInfoMapping.barcodeItemMapper = ShelfMapper()
            sheet.mode = SheetMode.BUTTON
            manualCountEditDialog.title.text = "How many?"
        }
        val findAndPick = FindAndPickScanningMode(
            allowPartialScan = true,
            expectedBarcodes = listOf(ExpectedBarcode("4711", title = "Cologne", count = 2)),
        )
        val single = SingleScanningMode(confirmationSheetEnabled = true)

        for (useCase in listOf(multiple, findAndPick, single)) {
            val configuration = BarcodeScannerScreenConfiguration(useCase = useCase)
            val received = sentThroughParcel(configuration)
            assertEquals(configuration, received.getParcelable<BarcodeScannerScreenConfiguration>("CUSTOM_CONFIGURATION"))
            if (useCase === multiple) {
                assertEquals(ShelfMapper::class.java, received.getSerializable("BARCODE_ITEM_MAPPER"))
                assertNull(multiple.barcodeInfoMapping.barcodeItemMapper)
            }
        }
    }
}
