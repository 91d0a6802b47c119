/*
 * Covers the recognition jobs on still images: quality, detection, OCR, barcodes and barcode
 * documents. The channel helper sends a MethodCall to a Flutter subplugin under runBlocking and
 * returns the collected Reply. Each test first expects the licence error from the job, then runs
 * the engine from SBDWrapper directly and checks its result. The barcode test builds a real QR
 * code with ZXing, so the scanner, the PDF-images job and the private PDF detection step all get
 * readable content. Some checks only call JSON getters: a missing key or wrong type throws, and
 * that failure is the assertion.
 */
package io.gallero.sdk_wrapper

import android.graphics.Bitmap
import com.google.zxing.qrcode.QRCodeWriter
import io.flutter.plugin.common.MethodCall
import io.gallero.sdk.barcode.BarcodeFormatQrCodeConfiguration
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.flutter.CoroutineResultHandler
import io.gallero.sdk.flutter.PageProcessorPlugin
import io.gallero.sdk.flutter.SharedLogicPlugin
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk_wrapper.barcode.operations.detection.SBDetectBarcodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.pdf_extraction.SBExtractFromPdf
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.operations.doc_analyzer.SBDDocumentQualityAnalyzer
import io.gallero.sdk_wrapper.document.operations.doc_detection.SBDDocumentDetection
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The recognition jobs on still images: quality, detection, OCR, barcodes, barcode documents. */
@RunWith(RobolectricTestRunner::class)
class WrapperRecognitionJobsTest {

    @After
    fun leaveTheWrapperUninitialized() = resetWrapper()

    /**
     * Makes a new 40x30 PNG on each call, nested under "image" as these jobs read it.
     */
    private fun imageArgs() = JSONObject(mapOf("image" to mapOf("imageFileUri" to pngFile(bitmap(40, 30)))))

    /**
     * Works for any subplugin through ISdkSubplugin; runBlocking holds until onMethodCall returns,
     * so the Reply is complete when it is handed back.
     */
    private fun channel(plugin: io.gallero.sdk.flutter.ISdkSubplugin, method: String, arguments: Any?) =
        Reply().also { runBlocking { plugin.onMethodCall(MethodCall(method, arguments), it) } }

    @Test
    fun qualityAnswersTheLicenseErrorAndRepliesWithTheAnalysisJsonBehindTheCheck() {
        initializeWrapper()
        assertLicenseError(Reply().also { SBDDocumentQualityAnalyzer.analyzeOnImage(imageArgs(), it) })

        ImageRef.fromBitmap(bitmap(40, 30)).use {
            // The job's reply: whether a document was found and the cumulative histograms.
            val json = SBDWrapper.documentQualityAnalyzer.run(it).getOrThrow().toJson()
            // Only the presence and type of the fields are checked: getBoolean and getJSONArray
            // throw if a key is missing or has the wrong type.
            json.getBoolean("documentFound")
            json.getJSONArray("cumulativeQualityHistogram")
        }
    }

    @Test
    fun detectionAnswersTheLicenseErrorAndRepliesWithTheDetectionResultJsonBehindTheCheck() {
        initializeWrapper()
        assertLicenseError(Reply().also { SBDDocumentDetection.scanFromImage(imageArgs(), it) })

        ImageRef.fromBitmap(bitmap(40, 30)).use {
            val json = SBDWrapper.documentScanner.scan(it).getOrThrow().toJson()
            // The job's reply: the detection result with a status the program names, and its polygon.
            DocumentDetectionStatus.valueOf(json.getJSONObject("detectionResult").getString("status"))
            json.getJSONObject("detectionResult").getJSONArray("points")
        }
    }

    @Test
    fun ocrConfigAnswersTheLicenseErrorThroughTheChannelAndRecognitionIsRefusedByTheEngineBehindTheCheck() {
        initializeWrapper()
        assertLicenseError(channel(PageProcessorPlugin(application, CoroutineResultHandler()), "getOcrConfig", null))

        // The configuration the job answers: the OCR data folder in the SDK's files and the languages installed there.
        assertTrue(SBDWrapper.blobManager.getOcrDataDirectory().path.startsWith(application.filesDir.parent!!))
        // No language data is installed here, so the set of installed languages is empty.
        assertEquals(emptySet<Any>(), SBDWrapper.ocrEngine.installedLanguages.toSet())
        // Recognition checks the licence again in the engine, which refuses.
        ImageRef.fromBitmap(bitmap(40, 30)).use {
            assertTrue(SBDWrapper.ocrEngine.recognizeFromImageRefs(listOf(it)) is io.gallero.common.Result.InvalidLicenseError)
        }
    }

    @Test
    fun barcodesAnswerTheLicenseErrorThroughTheChannelAndAQrCodeIsReadFromAnImageAndAPdfBehindTheCheck() {
        initializeWrapper()
        val plugin = SharedLogicPlugin(CoroutineResultHandler())
        assertLicenseError(channel(plugin, "scanBarcodeFromImage", mapOf("image" to mapOf("imageFileUri" to pngFile(bitmap(40, 30))))))
        // The PDF URI points at no file, which does not matter because the gate answers first.
        assertLicenseError(channel(plugin, "scanBarcodeFromPdf", mapOf("pdfFileUri" to "file:///none.pdf")))

        val matrix = QRCodeWriter().encode("Gallero page 1", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200)
        // Each pixel index maps to column it % 200 and row it / 200 (index 401 is column 1, row
        // 2); set modules become opaque black and the rest -1, which is opaque white in ARGB.
        val qr = Bitmap.createBitmap(IntArray(200 * 200) { if (matrix[it % 200, it / 200]) 0xFF000000.toInt() else -1 }, 200, 200, Bitmap.Config.ARGB_8888)
        val scanner = SBDWrapper.barcodeScanner
        // The scanner is limited to QR codes before any run; getOrThrow fails the test if the
        // configuration is refused.
        scanner.setConfiguration(BarcodeScannerConfiguration(barcodeFormatConfigurations = listOf(BarcodeFormatQrCodeConfiguration()))).getOrThrow()
        ImageRef.fromBitmap(qr).use { assertEquals(listOf("Gallero page 1"), scanner.run(it).getOrThrow().barcodes.map { b -> b.text }) }

        // The QR bitmap becomes a one-page PDF named qr.pdf.
        val pdf = ImageRef.fromBitmap(qr).use { pdfOf(listOf(it), "qr.pdf") }
        // The page image the PDF-images job answers; scanning the PDF leaves it in place.
        val pdfArgs = JSONObject(mapOf("pdfFileUri" to "file://${pdf.path}"))
        // The extract job answers a JSON array of URI strings, and the first one is the single
        // page's image file.
        val page = File(android.net.Uri.parse((Reply().also { SBExtractFromPdf.extractImagesAsync(pdfArgs, SBDWrapper.pdfImagesExtractor, it) }.await().value as org.json.JSONArray).getString(0)).path!!)
        ImageRef.fromPath(page.path).use { assertEquals(listOf("Gallero page 1"), scanner.run(it).getOrThrow().barcodes.map { b -> b.text }) }
        val scan = Reply()
        // schedulePdfDetection is private, so reflection calls it with the same PDF arguments,
        // extractor, reply and configured scanner.
        SBDetectBarcodes::class.java.getDeclaredMethod("schedulePdfDetection", JSONObject::class.java, PdfImagesExtractor::class.java, SBResultDelegate::class.java, BarcodeScanner::class.java)
            .apply { isAccessible = true }.invoke(SBDetectBarcodes, pdfArgs, SBDWrapper.pdfImagesExtractor, scan, scanner)
        // Waiting for the reply makes sure detection has finished before the file is checked.
        scan.await()
        assertTrue(page.exists())
    }

    @Test
    fun barcodeDocumentAnswersTheLicenseErrorThroughTheChannelAndPlainTextIsNoDocumentBehindTheCheck() {
        initializeWrapper()
        assertLicenseError(channel(SharedLogicPlugin(CoroutineResultHandler()), "parseBarcodeDocument", mapOf("rawText" to "hello")))

        // getOrThrow passes, so parsing itself succeeded, but its result reports that the text is
        // no document.
        assertFalse(SBDWrapper.barcodeDocumentParser.parse("hello").getOrThrow().success)
    }
}
