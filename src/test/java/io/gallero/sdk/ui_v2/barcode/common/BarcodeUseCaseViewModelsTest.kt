/*
 * Drives the single and multiple barcode scanning view models end to end with real QR frames. A
 * helper paints a ZXing-encoded code into a bitmap frame, and each view model is built from a
 * screen configuration that enables only QR codes. Frames are pushed straight into each view
 * model's frame handler, and the main looper is idled after every step so its state flows settle
 * before the assertions. The tests cover the single result and its cancel, counting versus unique
 * lists, and an item mapper's success, error and delayed answers.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.graphics.Bitmap
import camera.preview.CameraModule
import camera.preview.FrameHandler
import com.google.zxing.qrcode.QRCodeWriter
import io.gallero.sdk.barcode.BarcodeFormatQrCodeConfiguration
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScannerFactory
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.common.Result
import io.gallero.sdk.util.snap.StubSoundController
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The barcode screen's scanning modes over the ZXing stand-in, fed frames that hold a QR code. */
@RunWith(RobolectricTestRunner::class)
class BarcodeUseCaseViewModelsTest {

    private fun qrFrame(text: String): FrameHandler.Frame {
        val matrix = QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200)
        // Row-major fill: index it maps to column it % 200 and row it / 200, so index 401 reads
        // matrix[1, 2]. Set modules become opaque black, and the rest become -1, which is opaque
        // white in ARGB.
        val pixels = IntArray(200 * 200) { if (matrix[it % 200, it / 200]) 0xFF000000.toInt() else -1 }
        val image = ImageRef.fromBitmap(Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888))
        // The frame reports the bitmap's 200 by 200 size, rotation 0 and the back camera; the
        // remaining arguments are left null, zero or false.
        return FrameHandler.Frame(image, 200, 200, 0, null, null, 0, 0, CameraModule.BACK, false)
    }

    /**
     * Limiting the scanner to the QR format keeps detection to the one kind of code the frames
     * contain.
     */
    private fun configuration(useCase: BarcodeUseCase) = BarcodeScannerScreenConfiguration().apply {
        scannerConfiguration = BarcodeScannerConfiguration(
            barcodeFormatConfigurations = listOf(BarcodeFormatQrCodeConfiguration()),
        )
        this.useCase = useCase
    }

    private fun startedViewModel(useCase: MultipleScanningMode): MultipleScanningUseCaseViewModel {
        val configuration = configuration(useCase)
        return MultipleScanningUseCaseViewModel(
            configuration = configuration,
            nativeConfiguration = BarcodeNativeConfiguration(),
            scannerWrapper = BarcodeScannerFactory().create(configuration.scannerConfiguration),
            dispatcher = Dispatchers.Main,
            flashAvailable = false,
            beeper = StubSoundController(),
        ).also {
            // Granting permission and idling lets the view model's main-dispatcher start-up run,
            // so scan can dereference frameHandler with !!.
            it.permissionEnabled.value = true
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Each pass waits, feeds the frame synchronously and idles the looper, so a pass's results are
     * visible before the next one; times sets how many sightings the code gets.
     */
    private fun BaseBarcodeViewModel.scan(frame: FrameHandler.Frame, times: Int) = repeat(times) {
        Thread.sleep(15) // past the handler's scanning interval
        frameHandler!!.processFrame(frame)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun singleModeReturnsTheFoundCodeAndForceCloseReportsTheCancel() {
        val configuration = configuration(SingleScanningMode(confirmationSheetEnabled = false))
        val viewModel = SingleScanningUseCaseViewModel(
            configuration = configuration,
            nativeConfiguration = BarcodeNativeConfiguration(),
            scannerWrapper = BarcodeScannerFactory().create(configuration.scannerConfiguration),
            dispatcher = Dispatchers.Main,
            flashAvailable = false,
            beeper = StubSoundController(),
        ).also {
            it.permissionEnabled.value = true
            ShadowLooper.idleMainLooper()
        }

        viewModel.scan(qrFrame("Gallero parcel 12"), 1)
        // With the confirmation sheet off, the single mode publishes exactly one result holding
        // only the scanned text.
        assertEquals(listOf("Gallero parcel 12"), viewModel.resultFlow.replayCache.single().items.map { it.barcode.text })

        viewModel.forceClose()
        ShadowLooper.idleMainLooper()
        // Force closing after a result has already been published still closes with
        // OperationCanceledError.
        assertTrue(viewModel.closeAction.replayCache.single() is Result.OperationCanceledError)
    }

    @Test
    fun countingModeCountsEachSightingAndUniqueModeListsTheCodeOnce() {
        val frame = qrFrame("Gallero shelf 7")

        // countingRepeatDelay = 0 lets every frame of the same code count again instead of being
        // held back as a repeat.
        val counting = startedViewModel(
            MultipleScanningMode(mode = MultipleBarcodesScanningMode.COUNTING, countingRepeatDelay = 0),
        )
        counting.scan(frame, 3)
        // Three sightings give a count of 3 but only one list entry, titled with the raw text
        // because no mapper is set.
        assertEquals(3, counting.count.value)
        assertEquals(listOf("Gallero shelf 7"), counting.barcodes.value.map { it.title })

        counting.onSubmitClick()
        ShadowLooper.idleMainLooper()
        val submitted = counting.resultFlow.replayCache.single().items.single()
        assertEquals("Gallero shelf 7", submitted.barcode.text)
        // The submitted item carries the per-code count, which matches the three passes.
        assertEquals(3, submitted.count)

        val unique = startedViewModel(MultipleScanningMode(mode = MultipleBarcodesScanningMode.UNIQUE))
        unique.scan(frame, 3)
        // Unique mode counts the same code once, however many frames show it.
        assertEquals(1, unique.count.value)
    }

    @Test
    fun itemMapperAnswerReplacesTheTitleAndItsErrorMarksTheItem() {
        val mapping = MultipleScanningMode(mode = MultipleBarcodesScanningMode.UNIQUE).apply {
            barcodeInfoMapping.barcodeItemMapper = object : BarcodeItemMapper {
                override fun mapBarcodeItem(
                    item: BarcodeItem,
                    callback: BarcodeMappingResultCallback,
                    errorCallback: BarcodeMappingErrorCallback,
                ) {
                    // Answers through the result callback for texts starting with known and
                    // through the error callback otherwise, so a single mapper exercises both
                    // paths.
                    if (item.text.startsWith("known")) {
                        callback.onResult(BarcodeMappedData("Mapped ${item.text}", "shelf", "BARCODE_IMAGE"))
                    } else {
                        errorCallback.onError()
                    }
                }
            }
        }
        val viewModel = startedViewModel(mapping)

        viewModel.scan(qrFrame("known 42"), 1)
        val mapped = viewModel.barcodes.value.single()
        assertEquals("Mapped known 42", mapped.title)
        assertFalse(mapped.isError)

        viewModel.scan(qrFrame("unknown 43"), 1)
        // first() is the newer code, so the list is expected to put the latest scan at the front.
        val failed = viewModel.barcodes.value.first()
        assertEquals("unknown 43", failed.barcodeItem!!.text)
        assertTrue(failed.isError)
        // A mapping error both flags the item and raises the error dialog.
        assertTrue(viewModel.showErrorDialog.value)
    }

    @Test
    fun countingKeepsTheSightingsMadeWhileTheMapperLoads() {
        var answer: BarcodeMappingResultCallback? = null
        val mapping = MultipleScanningMode(mode = MultipleBarcodesScanningMode.COUNTING, countingRepeatDelay = 0).apply {
            barcodeInfoMapping.barcodeItemMapper = object : BarcodeItemMapper {
                override fun mapBarcodeItem(
                    item: BarcodeItem,
                    callback: BarcodeMappingResultCallback,
                    errorCallback: BarcodeMappingErrorCallback,
                ) {
                    // Keeping the callback without answering leaves the mapping pending while more
                    // frames arrive.
                    answer = callback
                }
            }
        }
        val viewModel = startedViewModel(mapping)

        viewModel.scan(qrFrame("Gallero shelf 7"), 3)
        // Answering only after three sightings checks that the counts gathered during loading
        // survive the mapped data replacing the item.
        answer!!.onResult(BarcodeMappedData("Shelf seven", "aisle 2", "BARCODE_IMAGE"))
        ShadowLooper.idleMainLooper()

        val item = viewModel.barcodes.value.single()
        assertEquals("Shelf seven", item.title)
        assertEquals(3, item.count)
    }
}
