package io.gallero.sdk.ui.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import camera.preview.CameraConfig
import com.google.zxing.qrcode.QRCodeWriter
import camera.preview.CameraConfigHolder
import camera.preview.ResourceProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.common.Result as CommonResult
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.FieldType
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentType
import io.gallero.sdk.genericdocument.OcrResult
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.textpattern.PatternContentValidator
import io.gallero.sdk.ui.EditPolygonImageView
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialog
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.check.CheckCameraView
import io.gallero.sdk.ui.view.check.FennoNexActivity
import io.gallero.sdk.ui.view.check.configuration.FennoNexConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.FennoNexNativeConfiguration
import io.gallero.sdk.ui.view.documentdata.DocumentDataCameraView
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractorActivity
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.edit.EditPolygonView
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import io.gallero.sdk.ui.view.mc.MedicalCertificateScannerActivity
import io.gallero.sdk.ui.view.mrz.MRZCameraView
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import io.gallero.sdk.ui.view.textpattern.TextPatternCameraView
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerActivity
import io.gallero.sdk.ui.view.textpattern.configuration.TextPatternScannerConfiguration
import io.gallero.sdk.ui.view.textpattern.configuration.json.JsonTextDataScannerStep
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerJsonConfiguration
import io.gallero.sdk.ui.view.vin.VinScannerActivity
import io.gallero.sdk.ui.view.vin.VinScannerCameraView
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import io.gallero.sdk.ui.view.widget.CancelView
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.rtuui.check_recognizer.SBDRtuUiCheckRecognizer
import io.gallero.sdk_wrapper.document.rtuui.cropping.SBDRtuUiLegacyCroppingScreen
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiLegacyDocumentScanner
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiLegacyFinderDocumentScanner
import io.gallero.sdk_wrapper.document.rtuui.document_data_extractor.SBDRtuUiDocumentDataExtractor
import io.gallero.sdk_wrapper.document.rtuui.ehic_scanner.SBDRtuUiEhicScanner
import io.gallero.sdk_wrapper.document.rtuui.mc_recognizer.SBDRtuUiMcRecognizer
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * Each View-based screen family, started from the intent its launcher builds (or its own
 * newIntent where it has no launcher), renders its layout's main view and, with the licence refused,
 * finishes with the licence result 501, which the launcher reports as the licence error.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyScreensLicenceTest {

    private val replies = mutableListOf<Any?>()
    private val delegate = object : SBResultDelegate {
        override fun onRejectPromise(error: SBWrapperError?) { replies += error }
        override fun onResolvePromise(result: Any?) { replies += result }
    }

    @Before
    fun startSdk() {
        val application = RuntimeEnvironment.getApplication()
        GalleroSDKInitializer().setLogging(false, false).initialize(application)
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        // The camera screens meet the licence check on their first frame: the mock camera feeds one.
        val frame = File.createTempFile("frame", ".png").also { ImageIO.write(BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", it) }
        CameraConfigHolder.instance.config = CameraConfig.MockConfig(
            resourceProvider = object : ResourceProvider {
                override val frameImagePath = frame.absolutePath
                override val capturedImagePath: String? = null
            },
            delayBetweenFramesMs = 10,
        )
    }

    @After
    fun resetCamera() {
        CameraConfigHolder.instance.config = CameraConfig.CameraXConfig()
    }

    private fun launcherIntent(launcher: SBRtuUiBase<*, *>, requestCode: Int): Intent {
        val host = Robolectric.setupActivity(Activity::class.java)
        launcher.createIntentAndStartActivity(host)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(requestCode, started.requestCode)
        return started.intent
    }

    private fun <V : View> find(view: View, type: Class<V>): V? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    /** Starts [screen] from [intent]; its [mainView] is shown and it finishes with 501. */
    private fun startRefused(screen: Class<out Activity>, intent: Intent, mainView: Class<out View>): Activity {
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30)
        while (!activity.isFinishing && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        assertTrue(find(activity.window.decorView, mainView) != null)
        assertTrue(activity.isFinishing)
        assertEquals(501, shadowOf(activity).resultCode)
        return activity
    }

    private fun assertLicenceReply(launcher: SBRtuUiBase<*, *>, activity: Activity) {
        launcher.handleActivityResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("InvalidLicenseError"), replies.map { (it as SBWrapperError).code })
    }

    @Test
    fun croppingScreen() {
        val launcher = SBDRtuUiLegacyCroppingScreen(JSONObject(SBWrapper.gson.toJson(Page())), JSONObject(), delegate)
        val activity = startRefused(CroppingActivity::class.java, launcherIntent(launcher, 280404), EditPolygonView::class.java)
        assertTrue(find(activity.window.decorView, EditPolygonImageView::class.java) != null)
        assertLicenceReply(launcher, activity)
    }

    /** The check engine's stand-in answers its frames with an empty success (no licence check on that path): back cancels. */
    @Test
    fun checkScreen() {
        val intent = launcherIntent(SBDRtuUiCheckRecognizer(JSONObject(), delegate), 280410)
        backCancels(FennoNexActivity::class.java, intent, CheckCameraView::class.java)
    }

    /** A cancel icon set alone (no JSON keys) replaces the cancel text with the icon. */
    @Test
    fun checkScreenShowsTheCancelIcon() {
        val configuration = FennoNexConfiguration(nativeParams = FennoNexNativeConfiguration(io.gallero.sdk.ui.base.R.drawable.gallero_arrow_back_24))
        val activity = Robolectric.buildActivity(FennoNexActivity::class.java, FennoNexActivity.newIntent(RuntimeEnvironment.getApplication(), configuration)).setup().get()
        assertEquals(View.VISIBLE, find(activity.window.decorView, CancelView::class.java)!!.binding.cancelIconBtn.visibility)
    }

    /** The MRZ engine's stand-in answers its frames with "nothing found" (no licence check on that path): back cancels. */
    @Test
    fun mrzScreen() {
        val intent = MRZScannerActivity.newIntent(RuntimeEnvironment.getApplication(), MRZScannerConfiguration())
        backCancels(MRZScannerActivity::class.java, intent, MRZCameraView::class.java)
    }

    /** A read is confirmed by a match among the 4 kept before it: A, B, C, D, then A again ends the screen with A. */
    @Test
    fun mrzScreenKeepsFourReads() {
        val configuration = MRZScannerConfiguration().apply { setSuccessBeepEnabled(false) }
        val intent = MRZScannerActivity.newIntent(RuntimeEnvironment.getApplication(), configuration)
        val activity = Robolectric.buildActivity(MRZScannerActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity, activity.factory)[MrzCameraViewModel::class.java]
        for (text in listOf("A", "B", "C", "D", "A")) {
            val field = Field(FieldType("Number", "Number", "Number", null), OcrResult(text, 1.0), polygonInRoot = emptyList())
            val document = GenericDocument(GenericDocumentType("MRZ", "MRZ", "MRZ"), listOf(field), emptyList(), emptyList(), emptyList())
            viewModel.mrzCodeScanned(CommonResult.Success(MrzScannerResult(true, text, document)))
        }
        repeat(10) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        assertTrue(activity.isFinishing)
        assertEquals("A", MRZScannerActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent).result!!.rawMRZ)
    }

    /** The refused frame handler hands its view model a Failure, which ends the screen with 501 -> InvalidLicenseError. */
    @Test
    fun medicalCertificateScreen() {
        val launcher = SBDRtuUiMcRecognizer(JSONObject(), delegate)
        val intent = launcherIntent(launcher, 280408)
        assertLicenceReply(launcher, startRefused(MedicalCertificateScannerActivity::class.java, intent, MedicalCertificateCameraView::class.java))
    }

    private fun backCancels(screen: Class<out Activity>, intent: Intent, mainView: Class<out View>) {
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        repeat(10) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        assertTrue(find(activity.window.decorView, mainView) != null)
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    /** The barcode engine's stand-in (ZXing) finds no code on the blank frames and checks no licence: back cancels. */
    @Test
    fun barcodeScreen() {
        val intent = BarcodeScannerActivity.newIntent(RuntimeEnvironment.getApplication(), BarcodeScannerConfiguration())
        backCancels(BarcodeScannerActivity::class.java, intent, BarcodeCameraView::class.java)
    }

    /** The mock camera's frames show a QR code holding [text], read from the returned file (re-read when it changes). */
    private fun mockCameraShowsQrCode(text: String): File {
        val matrix = QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200)
        val frame = File.createTempFile("qrcode", ".png").also { file ->
            ImageIO.write(BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).apply {
                for (y in 0 until 200) for (x in 0 until 200) setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
            }, "png", file)
        }
        CameraConfigHolder.instance.config = CameraConfig.MockConfig(
            resourceProvider = object : ResourceProvider {
                override val frameImagePath = frame.absolutePath
                override val capturedImagePath: String? = null
            },
            forceImageUploadOnSamePath = true,
            delayBetweenFramesMs = 10,
        )
        return frame
    }

    private fun idleUntil(condition: () -> Boolean) {
        repeat(300) { if (!condition()) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(10) } }
    }

    // Robolectric's media player never completes a bleep, which both barcode screens wait for: the
    // tests switch the success bleep off through the screens' own configuration.

    /** A QR code on the camera frames ends the screen with RESULT_OK (no confirmation dialog by default); its contract reads the code back. */
    @Test
    fun barcodeScreenReturnsTheScannedCode() {
        mockCameraShowsQrCode("Gallero legacy")
        val configuration = BarcodeScannerConfiguration().apply { setSuccessBeepEnabled(false) }
        val intent = BarcodeScannerActivity.newIntent(RuntimeEnvironment.getApplication(), configuration)
        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java, intent).setup().get()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        val result = BarcodeScannerActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(listOf("Gallero legacy"), result.result!!.barcodes.map { it.text })
    }

    /** A delay after scan of 1.5 s holds a found code 1500 ms before the screen ends. */
    @Test
    fun barcodeScreenWaitsTheDelayAfterScan() {
        val configuration = BarcodeScannerConfiguration().apply { setSuccessBeepEnabled(false); setDelayAfterScanMs(1500) }
        val intent = BarcodeScannerActivity.newIntent(RuntimeEnvironment.getApplication(), configuration)
        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java, intent).setup().get()
        // The mock camera may open within setup(); a result in the open's millisecond is dropped, so hand it over later.
        val opened = System.currentTimeMillis()
        while (System.currentTimeMillis() <= opened) Thread.sleep(1)
        val code = BarcodeItem(BarcodeFormat.QR_CODE, "Gallero", byteArrayOf(), emptyList(), null, emptyList(), emptyList(),
            emptyList(), emptyList(), upcEanExtension = "", extractedDocument = null)
        activity.cameraViewModel.barcodeScanned(CommonResult.Success(BarcodeScannerResult(listOf(code))))
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS)
        assertFalse(activity.isFinishing)
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertTrue(activity.isFinishing)
    }

    /** Without auto-stop a scan only keeps its code; the picture snapped after it ends the screen with the code and the picture. */
    @Test
    fun barcodeScreenReturnsThePictureSnappedAfterAScan() {
        val configuration = BarcodeScannerConfiguration().apply { setSuccessBeepEnabled(false) }
        val intent = BarcodeScannerActivity.newIntent(RuntimeEnvironment.getApplication(), configuration)
        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java, intent).setup().get()
        val opened = System.currentTimeMillis()
        while (System.currentTimeMillis() <= opened) Thread.sleep(1)
        val code = BarcodeItem(BarcodeFormat.QR_CODE, "Gallero", byteArrayOf(), emptyList(), null, emptyList(), emptyList(),
            emptyList(), emptyList(), upcEanExtension = "", extractedDocument = null)
        activity.cameraViewModel.setAutoStopOnSuccess(false)
        activity.cameraViewModel.barcodeScanned(CommonResult.Success(BarcodeScannerResult(listOf(code))))
        ShadowLooper.idleMainLooper()
        val picture = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        activity.cameraViewModel.pageSnapped(picture.toByteArray(), 0)
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        val result = BarcodeScannerActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(listOf("Gallero"), result.result!!.barcodes.map { it.text })
        assertTrue(File(result.barcodeImagePath!!).isFile)
    }

    /** After a pause and resume the code the frames then show is handled once: one confirmation dialog. */
    @Test
    fun barcodeScreenHandlesEachResultOnceAfterResuming() {
        val frame = mockCameraShowsQrCode("Gallero resumed")
        val qrCode = File.createTempFile("qrcode", ".png").also { frame.copyTo(it, overwrite = true) }
        ImageIO.write(BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", frame)
        val configuration = BarcodeScannerConfiguration().apply {
            setSuccessBeepEnabled(false)
            setConfirmationDialogConfiguration(BarcodeConfirmationDialogConfiguration(true))
        }
        val intent = BarcodeScannerActivity.newIntent(RuntimeEnvironment.getApplication(), configuration)
        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java, intent).setup().pause().resume().get()
        assertTrue(qrCode.renameTo(frame))
        idleUntil { activity.supportFragmentManager.fragments.isNotEmpty() }
        repeat(10) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is BarcodeConfirmationDialog })
    }

    /** The details action colour colours the list's action buttons. */
    @Test
    fun batchBarcodeScreenColoursItsActionButtons() {
        val configuration = BatchBarcodeScannerConfiguration().apply { setDetailsActionColor(Color.RED) }
        val intent = BatchBarcodeScannerActivity.newIntent(RuntimeEnvironment.getApplication(), configuration)
        val activity = Robolectric.buildActivity(BatchBarcodeScannerActivity::class.java, intent).setup().get()
        val submit = activity.findViewById<android.widget.Button>(io.gallero.sdk.ui.barcode.R.id.batch_barcode_submit_button)!!
        assertEquals(Color.RED, submit.textColors.getColorForState(intArrayOf(android.R.attr.state_enabled), 0))
    }

    /** The batch screen lists the code the frames show (once, however many frames show it); submit returns the list. */
    @Test
    fun batchBarcodeScreenSubmitsTheListedCodes() {
        mockCameraShowsQrCode("Gallero batch")
        val configuration = BatchBarcodeScannerConfiguration().apply { setSuccessBeepEnabled(false) }
        val intent = BatchBarcodeScannerActivity.newIntent(RuntimeEnvironment.getApplication(), configuration)
        val activity = Robolectric.buildActivity(BatchBarcodeScannerActivity::class.java, intent).setup().get()
        val submit = activity.findViewById<View>(io.gallero.sdk.ui.barcode.R.id.batch_barcode_submit_button)!!
        idleUntil { submit.isEnabled }
        repeat(10) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        submit.performClick()
        idleUntil { activity.isFinishing }
        val result = BatchBarcodeScannerActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(listOf("Gallero batch"), result.result!!.barcodeItems.map { it.barcodeItem.text })
    }

    /** The batch screen shows its list over the camera view; no code is found on the blank frames: back cancels. */
    @Test
    fun batchBarcodeScreen() {
        val intent = BatchBarcodeScannerActivity.newIntent(RuntimeEnvironment.getApplication(), BatchBarcodeScannerConfiguration())
        backCancels(BatchBarcodeScannerActivity::class.java, intent, BatchBarcodeListView::class.java)
    }

    /** The VIN engine's stand-in finds nothing on the frames either (no licence check on that path): back cancels. */
    @Test
    fun vinScreen() {
        val intent = VinScannerActivity.newIntent(RuntimeEnvironment.getApplication(), VinScannerConfiguration())
        backCancels(VinScannerActivity::class.java, intent, VinScannerCameraView::class.java)
    }

    /**
     * No launcher starts it: its own newIntent with one step, whose pattern becomes the scanner's validator and keeps
     * the screen scanning. The text engine's stand-in finds nothing (no licence check on that path): back cancels.
     */
    @Test
    fun textPatternScreen() {
        val step = JsonTextDataScannerStep("Scan the code", "\\d+", false, 1.0, JsonAspectRatio(4.0, 1.0), null, "0123456789", null)
        val configuration = TextPatternScannerConfiguration(TextPatternScannerJsonConfiguration(textDataScannerStep = step))
        val intent = TextPatternScannerActivity.newIntent(RuntimeEnvironment.getApplication(), configuration)
        val activity = Robolectric.buildActivity(TextPatternScannerActivity::class.java, intent).setup().get()
        repeat(10) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        assertTrue(activity.viewModel.scanner.configuration.validator is PatternContentValidator)
        // The step's allowed symbols and no others: comma and space are dropped.
        assertEquals("1234", activity.viewModel.scanner.configuration.validator!!.clean("12, 34"))
        assertFalse(activity.isFinishing)
        assertTrue(find(activity.window.decorView, TextPatternCameraView::class.java) != null)
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    /** The card frame handler's licence check refuses the first frame; the view model answers the Failure with 501. */
    @Test
    fun healthInsuranceCardScreen() {
        val launcher = SBDRtuUiEhicScanner(JSONObject(), delegate)
        val intent = launcherIntent(launcher, 280405)
        val activity = startRefused(HealthInsuranceCardScannerActivity::class.java, intent, HealthInsuranceCardCameraView::class.java)
        assertLicenceReply(launcher, activity)
    }

    /** After the licence failure the card screen processes no more frames, so the failure is not reported again. */
    @Test
    fun healthInsuranceCardScreenStopsItsFramesAfterTheLicenceFailure() {
        val intent = launcherIntent(SBDRtuUiEhicScanner(JSONObject(), delegate), 280405)
        val activity = startRefused(HealthInsuranceCardScannerActivity::class.java, intent, HealthInsuranceCardCameraView::class.java)
            as HealthInsuranceCardScannerActivity
        repeat(4) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(10) }
        val later = mutableListOf<Event>()
        activity.healthInsuranceCardCameraViewModel.navEvents.onEach { later += it }.launchIn(activity.lifecycleScope)
        repeat(20) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(10) }
        assertEquals(emptyList<Event>(), later)
    }

    /** The first frame meets the extractor frame handler's licence check for the accepted types: 501 -> InvalidLicenseError. */
    @Test
    fun documentDataScreen() {
        val launcher = SBDRtuUiDocumentDataExtractor(JSONObject(), delegate)
        val activity = startRefused(DocumentDataExtractorActivity::class.java, launcherIntent(launcher, 280406), DocumentDataCameraView::class.java)
        assertLicenceReply(launcher, activity)
    }

    /** The document engine's stand-in finds nothing on the frames (no licence check on that path): back cancels. */
    @Test
    fun documentScannerScreen() {
        val intent = launcherIntent(SBDRtuUiLegacyDocumentScanner(JSONObject(), delegate), 280401)
        backCancels(DocumentScannerActivity::class.java, intent, DocumentScannerCameraView::class.java)
    }

    /** With the finder disabled the hint stays in the camera view, so a shown hint is seen. */
    @Test
    fun finderDocumentScannerShowsTheHintWithoutFinder() {
        val launcher = SBDRtuUiLegacyFinderDocumentScanner(JSONObject("""{"finderEnabled": false}"""), delegate)
        val activity = Robolectric.buildActivity(FinderDocumentScannerActivity::class.java, launcherIntent(launcher, 280402)).setup().get()
        repeat(5) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        val hint = find(activity.window.decorView, FinderDocumentScannerCameraView::class.java)!!.binding.hint
        hint.visibility = View.VISIBLE
        assertTrue(hint.isShown)
    }

    @Test
    fun finderDocumentScannerScreen() {
        val intent = launcherIntent(SBDRtuUiLegacyFinderDocumentScanner(JSONObject(), delegate), 280402)
        backCancels(FinderDocumentScannerActivity::class.java, intent, FinderDocumentScannerCameraView::class.java)
    }
}
