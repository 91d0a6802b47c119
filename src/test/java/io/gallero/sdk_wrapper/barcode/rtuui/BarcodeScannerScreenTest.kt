/*
 * Robolectric tests of the barcode scanner screen as SBRtuUi starts it once the licence check has
 * passed, plus one test of the licence check itself. Each test makes the mock camera show a
 * 320×320 frame, either blank or with a QR code drawn into it. It then invokes the private
 * createAndStartScanner through reflection, builds the activity from the intent that call
 * recorded, and idles the main looper while frames arrive on the camera's own thread. Texts are
 * read from Compose semantics nodes. The screen's result is passed to SBRtuUi.onActivityResult,
 * whose answer lands in replies through delegate. The camera config is a shared singleton, so
 * every test restores CameraX afterwards.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import camera.preview.CameraConfig
import camera.preview.CameraConfigHolder
import camera.preview.ResourceProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import io.gallero.sap.SapManagerProvider
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk_wrapper.Reply
import io.gallero.sdk_wrapper.assertLicenseError
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.initializeWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The barcode scanner from just behind the licence check (SBRtuUi's createAndStartScanner): the barcode screen
 * started from the launcher's intent runs the mock camera's frames through the barcode scanner, and
 * its reply comes back to the plugin through SBRtuUi.onActivityResult.
 */
@RunWith(RobolectricTestRunner::class)
class BarcodeScannerScreenTest {

    /**
     * Collects resolved results and rejected errors in arrival order; reply expects exactly one
     * entry.
     */
    private val replies = mutableListOf<Any?>()
    private val delegate = object : SBResultDelegate {
        override fun onRejectPromise(error: SBWrapperError?) { replies += error }
        override fun onResolvePromise(result: Any?) { replies += result }
    }

    @Before
    fun startSdk() {
        val application = RuntimeEnvironment.getApplication()
        // Runs before each test: the SDK starts with logging off, and camera permission is granted
        // so the screen can open the mock camera.
        GalleroSDKInitializer().setLogging(false, false).initialize(application)
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun resetCamera() {
        // CameraConfigHolder.instance is shared, so without this reset the next test would still
        // be reading this test's mock frames.
        CameraConfigHolder.instance.config = CameraConfig.CameraXConfig()
    }

    private fun mockCameraShows(text: String?) {
        // -1 is 0xFFFFFFFF, so the frame starts as opaque white.
        val pixels = IntArray(320 * 320) { -1 }
        if (text != null) {
            // The screen reads only its finder's part of the frame (upper middle under Robolectric's screen).
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120)
            // Draws the 120×120 code at x 100..219 and y 40..159, with 0xFF000000 (opaque black)
            // converted to Int because the literal is a Long. For example, module (0,0) lands at
            // index 40·320 + 100 = 12900.
            for (y in 0 until 120) for (x in 0 until 120) if (matrix[x, y]) pixels[(40 + y) * 320 + 100 + x] = 0xFF000000.toInt()
        }
        val frame = File.createTempFile("frame", ".png")
        // The bitmap is written to a temporary PNG because the mock camera reads its frame from a
        // file path.
        FileOutputStream(frame).use { Bitmap.createBitmap(pixels, 320, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The mock camera delivers the file as a new frame every 10 ms.
        CameraConfigHolder.instance.config = CameraConfig.MockConfig(
            resourceProvider = object : ResourceProvider {
                override val frameImagePath = frame.absolutePath
                override val capturedImagePath: String? = null
            },
            delayBetweenFramesMs = 10,
        )
    }

    /**
     * Walks the view tree down to Compose roots and reads their unmerged semantics, so each text
     * node is kept as a separate string.
     */
    private fun texts(view: View): List<String> = when (view) {
        is RootForTest -> collect(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pre-order: a node's own texts come first, followed by those of its children.
     */
    private fun collect(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { collect(it) }

    /** The texts inside the bottom sheet's barcode list. */
    private fun listed(view: View): List<String> = when (view) {
        // Lazy list items are composed while the list is measured; nothing draws under Robolectric, so
        // the test runs the layout pass itself, as Compose's own test rules do.
        is RootForTest -> {
            view.measureAndLayoutForTest()
            listNodes(view.semanticsOwner.unmergedRootSemanticsNode).flatMap { collect(it) }
        }
        is ViewGroup -> (0 until view.childCount).flatMap { listed(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Descent stops at the first node tagged SHEET_BARCODE_ITEM_LIST, so only that node's subtree
     * is searched for texts.
     */
    private fun listNodes(node: SemanticsNode): List<SemanticsNode> =
        if (node.config.getOrNull(SemanticsProperties.TestTag) == "SHEET_BARCODE_ITEM_LIST") listOf(node)
        else node.children.flatMap { listNodes(it) }

    /** The first step after the licence check: SBRtuUi builds the launcher, which starts the screen. */
    private fun startScreen(
        configuration: JSONObject = JSONObject(),
        mapItem: ((JSONObject) -> Unit)? = null,
    ): ActivityController<BarcodeScannerActivity> {
        // A host activity is needed because the scanner is started for a result, and Robolectric
        // records that start instead of running it.
        val host = Robolectric.setupActivity(Activity::class.java)
        // The method is private, so reflection is used; the parameter types must match its
        // signature exactly. A null mapItem passes no item mapper.
        SBRtuUi::class.java.getDeclaredMethod(
            "createAndStartScanner", JSONObject::class.java, SBResultDelegate::class.java,
            BarcodeScannerActivity.ResultContract::class.java, Function1::class.java, Activity::class.java,
        ).apply { isAccessible = true }
            .invoke(SBRtuUi, configuration, delegate, BarcodeScannerActivity.ResultContract(), mapItem, host)
        // Robolectric records the start but does not launch the screen, so the test builds the
        // screen from the recorded intent.
        val started = shadowOf(host).nextStartedActivityForResult
        return Robolectric.buildActivity(BarcodeScannerActivity::class.java, started.intent).setup()
    }

    /**
     * Runs at most 100 rounds of a 20 ms sleep plus 50 ms of looper time. Once the condition
     * holds, the remaining rounds do nothing. It returns without failing either way, so the caller
     * must assert afterwards.
     */
    private fun idleUntil(condition: () -> Boolean) {
        // The mock camera delivers its frames on its own thread in real time.
        repeat(100) { if (!condition()) { Thread.sleep(20); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) } }
    }

    private fun reply(controller: ActivityController<BarcodeScannerActivity>): JSONObject {
        val screen = shadowOf(controller.get())
        // assertTrue checks that SBRtuUi accepted the barcode request code; idling after the call
        // lets the delegate's reply be posted.
        assertTrue(SBRtuUi.onActivityResult(SBRtuUiRequestCodes.BARCODE_SCANNER, screen.resultCode, screen.resultIntent))
        ShadowLooper.idleMainLooper()
        // single fails both when no reply arrived and when more than one did.
        return JSONObject(replies.single().toString())
    }

    @Test
    fun screenShowsItsTopBarAndBackAnswersTheCancel() {
        mockCameraShows(null)
        val controller = startScreen()
        // Twenty 50 ms rounds let the screen compose its top bar before its texts are read.
        repeat(20) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        val texts = texts(controller.get().window.decorView)
        assertTrue("$texts", texts.containsAll(listOf("Scan Item", "Move the finder over a barcode")))

        // A back press with nothing open cancels the screen, which reaches the reply as status
        // CANCELED.
        controller.get().onBackPressedDispatcher.onBackPressed()
        idleUntil { controller.get().isFinishing }
        assertTrue(controller.get().isFinishing)
        assertEquals("CANCELED", reply(controller).getString("status"))
    }

    @Test
    fun qrCodeInTheCameraFrameComesBackWithItsText() {
        // With a readable code in the finder area and no confirmation sheet, the screen finishes
        // on its own with RESULT_OK.
        mockCameraShows("Gallero shelf 7")
        val controller = startScreen()
        idleUntil { controller.get().isFinishing }
        assertTrue(controller.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        val reply = reply(controller)
        assertTrue("$reply", reply.toString().contains("Gallero shelf 7"))
    }

    @Test
    fun itemMappedThroughThePluginShowsItsTitleOnTheConfirmationSheet() {
        mockCameraShows("Gallero shelf 7")
        // With the confirmation sheet enabled, the found item is sent to the mapper and shown on
        // the sheet instead of ending the screen.
        val configuration = JSONObject().put("useCase", JSONObject().put("_type", "SingleScanningMode").put("confirmationSheetEnabled", true))
        // The plugin's side of the round trip: the item goes out as JSON, its mapped data comes back.
        val controller = startScreen(configuration) { item ->
            SBRtuUi.onBarcodeItemMapper(
                item.getString("text") + item.getString("upcEanExtension") + "_" + item.getString("format"),
                JSONObject().put("title", "Shelf seven").put("subtitle", "Aisle 3").put("barcodeImage", "BARCODE_IMAGE"),
            )
        }
        // Waits until the title returned by onBarcodeItemMapper is drawn; the subtitle is checked
        // from the same snapshot.
        idleUntil { texts(controller.get().window.decorView).contains("Shelf seven") }
        val shown = texts(controller.get().window.decorView)
        assertTrue("$shown", shown.containsAll(listOf("Shelf seven", "Aisle 3")))
    }

    @Test
    // In a sandbox of its own: the camera screens this class starts after it in one sandbox show no camera part.
    @Config(instrumentedPackages = ["io.gallero.sdk.ui_v2.barcode.components"])
    fun multipleScanningSheetListsTheScannedCode() {
        mockCameraShows("Gallero shelf 7")
        // In multiple scanning mode the screen stays open, and each scanned code is added to the
        // sheet's list.
        val controller = startScreen(JSONObject().put("useCase", JSONObject().put("_type", "MultipleScanningMode")))
        val decor = controller.get().window.decorView
        idleUntil { listed(decor).contains("Gallero shelf 7") }
        assertTrue("${texts(decor)}", listed(decor).contains("Gallero shelf 7"))
    }

    @Test
    fun findAndPickSheetListsTheExpectedCode() {
        mockCameraShows(null)
        // The frame holds no code, so nothing is counted and the expected barcode shows 0 of its
        // count of 2.
        val expected = JSONObject().put("barcodeValue", "Gallero shelf 7").put("title", "Shelf seven").put("count", 2)
        val useCase = JSONObject().put("_type", "FindAndPickScanningMode").put("expectedBarcodes", JSONArray().put(expected))
        val decor = startScreen(JSONObject().put("useCase", useCase)).get().window.decorView
        idleUntil { listed(decor).contains("Shelf seven") }
        // Both the expected title and the "0/2" counter must appear inside the item list, not
        // elsewhere on the screen.
        assertTrue("${texts(decor)}", listed(decor).containsAll(listOf("Shelf seven", "0/2")))
    }

    @Test
    fun submitOnTheConfirmationSheetReturnsTheCode() {
        mockCameraShows("Gallero shelf 7")
        val configuration = JSONObject().put("useCase", JSONObject().put("_type", "SingleScanningMode").put("confirmationSheetEnabled", true))
        val controller = startScreen(configuration)
        // The sheet's Submit text shows that the code was found; the screen must still be open at
        // that point.
        idleUntil { texts(controller.get().window.decorView).contains("Submit") }
        assertFalse(controller.get().isFinishing)

        // The sheet's submit button hands the tap to the view model through SingleScanningSubmitResultAction.
        clickable(controller.get().window.decorView).first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Submit" }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        // After the tap, the screen finishes with RESULT_OK and the code's text in its result.
        idleUntil { controller.get().isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        assertTrue(reply(controller).toString().contains("Gallero shelf 7"))
    }

    /**
     * Reads the merged semantics tree, where a button's text is merged into its clickable node;
     * the match on "Submit" relies on that.
     */
    private fun clickable(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> allNodes(view.semanticsOwner.rootSemanticsNode).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        is ViewGroup -> (0 until view.childCount).flatMap { clickable(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pre-order list of the node and all of its descendants.
     */
    private fun allNodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { allNodes(it) }

    @Test
    fun fromTheStartTheCallAnswersTheLicenceErrorAndStartsNoScreen() {
        // Sets the wrapper's application, so startBarcodeScanner reaches its licence check rather
        // than stopping earlier.
        initializeWrapper()
        val host = Robolectric.setupActivity(Activity::class.java)
        val reply = Reply()
        SBRtuUi.startBarcodeScanner(host, SapManagerProvider.getSapManager().getLicenseInfo(), JSONObject(), reply, BarcodeScannerActivity.ResultContract())
        assertLicenseError(reply)
        // The refused licence means no screen was started for a result.
        assertNull(shadowOf(host).nextStartedActivityForResult)
    }
}
