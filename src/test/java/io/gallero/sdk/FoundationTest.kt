/*
 * Checks the foundation rules by direct calls, one rule per test: configurations parsed from JSON
 * and written back compare equal, storage strategies place files under a given root, colours
 * convert between ARGB ints and RGBA strings, and failures merge into one throwable. It also
 * checks that a sound which cannot be played does not block its caller. The Robolectric runner
 * supplies the Application that the storage and sound classes take.
 */
package io.gallero.sdk

import android.app.Application
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import app.blobstore.BlobType
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeFormatCommonConfiguration
import io.gallero.sdk.barcode.BarcodeFormatQrCodeConfiguration
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.common.toMergedFailure
import io.gallero.sdk.imageprocessing.BinarizationFilterPreset
import io.gallero.sdk.imageprocessing.CustomBinarizationFilter
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.pdfgeneration.PageSize
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.util.snap.SoundControllerImpl
import io.gallero.common.toMap
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Rules of the foundation layer that the jobs rest on: configuration JSON, storage paths, colours, merged failures. */
@RunWith(RobolectricTestRunner::class)
class FoundationTest {
    /**
     * A fresh empty directory per test, used as the storage root so the expected paths can be
     * built from it.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun pdfConfigurationJsonKeepsItsBinarizationFilter() {
        val json = JSONObject(
            """{"pageSize":"LETTER","dpi":300,"binarizationFilter":
               {"_type":"CustomBinarizationFilter","radius":16,"preset":"PRESET_2"}}"""
        )
        val configuration = PdfConfiguration(json)
        assertEquals(PageSize.LETTER, configuration.pageSize)
        assertEquals(300, configuration.dpi)
        assertEquals(CustomBinarizationFilter(radius = 16, preset = BinarizationFilterPreset.PRESET_2), configuration.binarizationFilter)
        // Round trip: the JSON from toJson, parsed again, must give a configuration equal to the
        // first, so every field, the nested filter included, survives serialisation.
        assertEquals(configuration, PdfConfiguration(JSONObject(configuration.toJson().toString())))
        // A "_type" that names no known filter is refused with IllegalArgumentException rather
        // than skipped; runCatching turns the throw into a value to inspect.
        val unknown = runCatching { ParametricFilter(mapOf<String, Any?>("_type" to "SepiaFilter")) }
        assertTrue(unknown.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun barcodeScannerConfigurationJsonKeepsEachFormatConfiguration() {
        val json = JSONObject(
            """{"barcodeFormatConfigurations":[
                 {"_type":"BarcodeFormatCommonConfiguration","formats":["QR_CODE","EAN_13"],"minimumTextLength":3},
                 {"_type":"BarcodeFormatQRCodeConfiguration","microQr":true}],
               "engineMode":"LEGACY","returnBarcodeImage":true}"""
        )
        // This configuration is built from a map, hence toMap. The list keeps its JSON order, so
        // index 0 is the common element and index 1 the QR element. The QR element is typed
        // "BarcodeFormatQRCodeConfiguration" in JSON although the class is
        // BarcodeFormatQrCodeConfiguration, so the parser matches that string, not the class name.
        val configuration = BarcodeScannerConfiguration(json.toMap())
        val common = configuration.barcodeFormatConfigurations[0] as BarcodeFormatCommonConfiguration
        assertEquals(listOf(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13), common.formats)
        assertEquals(3, common.minimumTextLength)
        assertTrue((configuration.barcodeFormatConfigurations[1] as BarcodeFormatQrCodeConfiguration).microQr)
        assertEquals(configuration, BarcodeScannerConfiguration(JSONObject(configuration.toJson().toString()).toMap()))
    }

    @Test
    fun documentsAndBlobsAreStoredUnderTheSdkFolder() {
        val application: Application = RuntimeEnvironment.getApplication()
        val root = folder.root.path
        assertEquals(
            File(root, "snapping_documents/doc-1/scan.pdf"),
            DocumentStoreStrategy(application, root).getDocumentFile("doc-1", "scan.pdf")
        )
        val blobs = BlobStoreStrategy(application, root)
        // Blobs live under binaries; the MRZ data sits one level deeper in tessdata, the bank data
        // directly in binaries.
        assertEquals(File(root, "binaries/tessdata/ocrb.traineddata"), blobs.getLocalFileFor(BlobType.MRZ_TRAINEDDATA))
        assertEquals(File(root, "binaries/banks.csv"), blobs.getLocalFileFor(BlobType.BANKS_DATA))
    }

    @Test
    fun screenColoursAreStoredAsRgbaAndReadBackAsArgb() {
        // 0x80FF0000 is too large for Int, so toInt keeps its bits: alpha 0x80, red 0xFF, green
        // and blue 0 in ARGB order. The JSON form moves alpha to the end, giving #FF000080, and
        // toSdk reads that back to the same int.
        val halfRed = 0x80FF0000.toInt()
        assertEquals("#FF000080", halfRed.toJsonColor().color)
        assertEquals(halfRed, halfRed.toJsonColor().toSdk())
        // A six-digit string carries no alpha and is read as opaque, so #00FF00 becomes
        // 0xFF00FF00.
        assertEquals(0xFF00FF00.toInt(), JsonColor("#00FF00").asColorInt())
    }

    @Test
    fun mergedFailureNamesEveryFailure() {
        // Each failure becomes a line "index: type: message", with index 1 here holding the
        // licence error's default message. Each failure is also attached as a suppressed
        // throwable, which gives the count of 2.
        val merged = listOf(Result.IoError("disk full"), Result.InvalidLicenseError()).toMergedFailure()!!
        assertTrue(merged.message!!.contains("0: IoError: disk full"))
        assertTrue(merged.message!!.contains("1: InvalidLicenseError: License requirements are not satisfied."))
        assertEquals(2, merged.suppressed.size)
    }

    @Test
    fun aBleepWhoseSoundCannotBePlayedLetsTheCallerGoOn() {
        // The URI names a file that does not exist. The test only requires playBleepSound to
        // return within 2000 ms, because withTimeout otherwise throws and fails it.
        val sound = SoundControllerImpl(RuntimeEnvironment.getApplication(), Uri.parse("file:///missing/beep.ogg"))
        sound.setBleepEnabled(true)
        runBlocking { withTimeout(2_000) { sound.playBleepSound() } }
    }
}
