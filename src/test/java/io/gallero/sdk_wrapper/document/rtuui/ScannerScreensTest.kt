/*
 * Robolectric tests of the MRZ, VIN, text pattern, check and credit card screens, of force-closing
 * an open screen through the plugin, of the camera permission view and of the credit card
 * configuration's colour. Before each test the SDK starts, the choreographer is paused and the
 * mock camera is pointed at a black 320×240 PNG. runAndCancel has a launcher start its screen,
 * checks the request code and the shown texts, presses back until the screen finishes, then hands
 * the result back, expecting a single CANCELED reply. forceClose follows the same path through a
 * StartClass binding, where both the close call's answer and the cancel arrive.
 */
package io.gallero.sdk_wrapper.document.rtuui

import android.Manifest
import android.app.Activity
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.button.CameraPermissionView
import camera.preview.CameraConfig
import camera.preview.CameraConfigHolder
import camera.preview.ResourceProvider
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.check.FennoNexActivity
import io.gallero.sdk.ui_v2.creditcard.CreditCardScannerActivity
import io.gallero.sdk.ui_v2.mrz.MrzScannerActivity
import io.gallero.sdk.ui_v2.textpattern.TextPatternScannerActivity
import io.gallero.sdk.ui_v2.vin.VinScannerActivity
import io.gallero.sdk_wrapper.StartClass
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUi
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.document.rtuui.check_recognizer.SBDRtuUiFennoNex
import io.gallero.sdk_wrapper.document.rtuui.credit_card_scanner.SBDRtuUiCreditCardScanner
import io.gallero.sdk_wrapper.document.rtuui.mrz_scanner.SBDRtuUiMrzScanner
import io.gallero.sdk_wrapper.document.rtuui.text_pattern_scanner.SBDRtuUiTextPatternScanner
import io.gallero.sdk_wrapper.document.rtuui.vin_scanner.SBDRtuUiVinScanner
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * The scanner screens from just behind the licence check: the launcher starts its screen from its intent, the
 * screen runs the mock camera's frames through its recogniser (nothing found), shows its top bar and
 * guidance, and the back press comes back to the plugin's reply as the cancel. A force close closes the open screen, whose
 * cancel reaches the start call through the plugin's activity-result listener. The card screen's colour reads as RGBA.
 */
@RunWith(RobolectricTestRunner::class)
class ScannerScreensTest {

    /**
     * Collects both resolved results and errors in order; forceClose clears it because one test
     * runs two closes.
     */
    private val replies = mutableListOf<Any?>()
    private val delegate = object : SBResultDelegate {
        override fun onRejectPromise(error: SBWrapperError?) { replies += error }
        override fun onResolvePromise(result: Any?) { replies += result }
    }

    @Before
    fun startSdkAndMockCamera() {
        val application = RuntimeEnvironment.getApplication()
        GalleroSDKInitializer().setLogging(false, false).initialize(application)
        // Frames only as the test moves the clock: the check and credit card finders animate endlessly, and
        // unpaused frames would move the clock themselves and never let the looper idle.
        ShadowChoreographer.setPaused(true)
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        val frame = File.createTempFile("frame", ".png").also { ImageIO.write(BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", it) }
        // The screens recognise nothing in a black frame, so they stay on their guidance until
        // back is pressed.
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
        // Restores the shared camera singleton so later tests do not see the mock frames.
        CameraConfigHolder.instance.config = CameraConfig.CameraXConfig()
    }

    private fun texts(view: View): List<String> = when (view) {
        is RootForTest -> collect(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun collect(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { collect(it) }

    /** The screens hand work to background dispatchers: idle the main looper until [done], bounded generously. */
    private fun idleUntil(seconds: Long = 60, done: () -> Boolean) {
        // Bounded by wall-clock time rather than a round count; each round advances the paused
        // clock by 50 ms and sleeps 10 ms for background work.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
        while (!done() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /**
     * Each screen test passes its launcher, its activity class, the request code that launcher
     * must use, and texts from its top bar and guidance.
     */
    private fun runAndCancel(launcher: SBRtuUiBase<*, *>, screen: Class<out ComponentActivity>, requestCode: Int, shown: List<String>) {
        val host = Robolectric.setupActivity(Activity::class.java)
        launcher.createIntentAndStartActivity(host)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(requestCode, started.requestCode)

        val controller = Robolectric.buildActivity(screen, started.intent).setup()
        // Let the first frames run the screen's effects (its result collectors) before it is read.
        repeat(20) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        idleUntil { texts(controller.get().window.decorView).containsAll(shown) }
        val texts = texts(controller.get().window.decorView)
        assertTrue("$texts", texts.containsAll(shown))

        // Back first closes what the screen has open (intro, dialog), then cancels: press again while it stays.
        repeat(3) {
            if (!controller.get().isFinishing) {
                controller.get().onBackPressedDispatcher.onBackPressed()
                idleUntil(10) { controller.get().isFinishing }
            }
        }
        assertTrue(controller.get().isFinishing)
        // Hands the screen's result to the launcher, which is what turns it into the reply.
        launcher.handleActivityResult(shadowOf(controller.get()).resultCode, shadowOf(controller.get()).resultIntent)
        ShadowLooper.idleMainLooper()
        // There must be exactly one reply, and it must be a cancel.
        assertEquals(listOf("CANCELED"), replies.map { JSONObject(it.toString()).getString("status") })
    }

    @Test
    fun mrzScreenShowsItsGuidanceAndReturnsTheCancel() =
        runAndCancel(SBDRtuUiMrzScanner(JSONObject(), delegate), MrzScannerActivity::class.java, 280407, listOf("MRZ Scanner", "Scan your Identity Document"))

    @Test
    fun vinScreenShowsItsGuidanceAndReturnsTheCancel() =
        runAndCancel(SBDRtuUiVinScanner(JSONObject(), delegate), VinScannerActivity::class.java, 280414, listOf("VIN Scanner", "Point the camera at the VIN"))

    @Test
    fun textPatternScreenShowsItsGuidanceAndReturnsTheCancel() =
        runAndCancel(SBDRtuUiTextPatternScanner(JSONObject(), delegate), TextPatternScannerActivity::class.java, 280409, listOf("Text Scanner", "Locate the text you are looking for"))

    @Test
    fun checkScreenShowsItsGuidanceAndReturnsTheCancel() =
        runAndCancel(SBDRtuUiFennoNex(JSONObject(), delegate), FennoNexActivity::class.java, 280413, listOf("Check Scanner", "Scan the front of the check"))

    @Test
    fun creditCardScreenShowsItsGuidanceAndReturnsTheCancel() =
        runAndCancel(SBDRtuUiCreditCardScanner(JSONObject(), delegate), CreditCardScannerActivity::class.java, 280412, listOf("Credit Card Scanner", "Scan the credit card"))

    /** Just behind the checks of the start call and of its forceClose…: [launch] starts the screen, [close] closes it. */
    private fun forceClose(screen: Class<out Activity>, launch: (Activity) -> Unit, close: (Activity) -> Unit) {
        replies.clear()
        // A new StartClass attaches the plugin to its binding's activity, so results given to the
        // binding reach the plugin's listeners.
        val binding = StartClass().binding
        launch(binding.activity)
        // The launch call starts the screen from the binding's activity, so the test builds the
        // screen from the recorded intent.
        val started = shadowOf(binding.activity).nextStartedActivityForResult
        val controller = Robolectric.buildActivity(screen, started.intent).setup()
        close(binding.activity)
        idleUntil(10) { controller.get().isFinishing }
        assertTrue(controller.get().isFinishing)
        // The closed screen's result goes to the plugin's activity-result listeners, as Flutter hands it on.
        assertTrue(binding.onActivityResult(started.requestCode, shadowOf(controller.get()).resultCode, shadowOf(controller.get()).resultIntent))
        // Two replies are expected: the close call's own answer and the start call's cancel.
        idleUntil(10) { replies.size == 2 }
        // A null reply maps to null. The close call resolves with null first, and the cancel
        // follows, giving [null, CANCELED].
        assertEquals(listOf(null, "CANCELED"), replies.map { it?.let { JSONObject(it.toString()).getString("status") } })
    }

    /**
     * getDeclaredMethod on the owner's runtime class, made accessible so private methods can be
     * invoked.
     */
    private fun method(owner: Any, name: String, vararg types: Class<*>) =
        owner.javaClass.getDeclaredMethod(name, *types).apply { isAccessible = true }

    @Test
    fun forceCloseClosesTheOpenScreenAndItsStartCallAnswersTheCancelThroughThePlugin() {
        // MRZ and barcode screens run one after the other in one test; each run builds its own
        // StartClass.
        forceClose(MrzScannerActivity::class.java,
            { method(SBDRtuUi, "launchMrzScanner", JSONObject::class.java, SBResultDelegate::class.java, Activity::class.java).invoke(SBDRtuUi, JSONObject(), delegate, it) },
            { method(SBDRtuUi, "closeMrzScanner", Activity::class.java, SBResultDelegate::class.java).invoke(SBDRtuUi, it, delegate) })
        forceClose(BarcodeScannerActivity::class.java,
            { method(SBRtuUi, "createAndStartScanner", JSONObject::class.java, SBResultDelegate::class.java,
                BarcodeScannerActivity.ResultContract::class.java, Function1::class.java, Activity::class.java)
                .invoke(SBRtuUi, JSONObject(), delegate, BarcodeScannerActivity.ResultContract(), null, it) },
            { method(SBRtuUi, "closeActiveScanner", Activity::class.java, SBResultDelegate::class.java).invoke(SBRtuUi, it, delegate) })
    }

    /** The clickable semantics nodes under [view], in layout order. */
    private fun clickables(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> clickables(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { clickables(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pre-order over the unmerged tree; a node counts if its config holds an OnClick action.
     */
    private fun clickables(node: SemanticsNode): List<SemanticsNode> =
        listOfNotNull(node.takeIf { SemanticsActions.OnClick in it.config }) + node.children.flatMap { clickables(it) }

    @Test
    fun enableCameraTappedAgainAfterItsRequestWentUnansweredOpensTheAppSettings() {
        val application = RuntimeEnvironment.getApplication()
        // Denied for good: the system answers no request and shows no rationale.
        shadowOf(application).denyPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.setupActivity(ComponentActivity::class.java)
        activity.setContent { CameraPermissionView(onClose = {}) }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // The first tap requests the permission; the second, after no answer came, is expected to
        // open the settings.
        repeat(2) {
            // The enable button comes before the close button.
            clickables(activity.window.decorView).first().config[SemanticsActions.OnClick].action!!()
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        // Drains every activity started on the application until none is left and keeps their
        // actions.
        val started = generateSequence { shadowOf(application).nextStartedActivity }.map { it.action }.toList()
        assertTrue("$started", Settings.ACTION_APPLICATION_DETAILS_SETTINGS in started)
    }

    @Test
    fun creditCardScreenReadsItsRgbaBackgroundColourAsTheOtherScreensDo() {
        // The colour string is read as RGBA, so its last byte, 0x7A, is the alpha.
        val configuration = SBDRtuUiCreditCardScanner(JSONObject().put("backgroundColor", "#0000007A"), delegate).getConfiguration()
        assertEquals(0x7A, android.graphics.Color.alpha(configuration.backgroundColor.toAndroid()))
        // toJson writes the same RGBA string back, so the colour round-trips unchanged.
        assertEquals("#0000007A", configuration.toJson().getString("backgroundColor"))
    }
}
