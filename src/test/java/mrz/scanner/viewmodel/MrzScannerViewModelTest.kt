/*
 * Each test builds a real MrzScannerViewModel through one helper, then pushes frames straight into
 * its frameHandler. Results are read from a result handler the test adds, from uiState,
 * cancelRequested and frameHandler.isEnabled, and from the replay cache of resultFlow. After each
 * step that may queue work on the main thread, the test idles the main looper so that work has run
 * before the assertions.
 */
package mrz.scanner.viewmodel

import androidx.activity.ComponentActivity
import app.camera.compose.ScreenState
import camera.preview.FrameHandler
import io.gallero.common.Result
import io.gallero.sdk.mrz.GalleroSdkMrzScanner
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.util.snap.StubSoundController
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The MRZ screen's scanning state over the engine's stand-in, which finds nothing on a frame. */
@RunWith(RobolectricTestRunner::class)
class MrzScannerViewModelTest {

    /**
     * The scanner is created from the configuration's own scannerConfiguration, so a change a test
     * makes to the configuration reaches the view model and the scanner alike.
     */
    private fun startedViewModel(configuration: MrzScannerScreenConfiguration) = MrzScannerViewModel(
        configuration = configuration,
        nativeConfiguration = MrzNativeConfiguration(),
        mrzScannerWrapper = GalleroSdkMrzScanner.create(configuration.scannerConfiguration),
        dispatcher = Dispatchers.IO,
        mirrorFrames = false,
        beeper = StubSoundController(),
    ).also {
        it.attachCamera(GalleroCameraXView(Robolectric.buildActivity(ComponentActivity::class.java).setup().get()))
        it.permissionEnabled.value = true
        it.screenState.value = ScreenState.Active
        // Lets any main-thread work queued by the three changes above run before a test reads
        // state.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun nothingFoundKeepsScanningAndCancelReportsTheCancel() {
        val viewModel = startedViewModel(MrzScannerScreenConfiguration())
        assertEquals(MrzScannerViewModel.ScanState.Scanning, viewModel.uiState.value)

        val found = mutableListOf<Result<MrzScannerResult>>()
        viewModel.frameHandler.addResultHandler { result, _ -> found += result; false }
        // Three empty frames, each expected to give exactly one result, which the count of 3 below
        // checks.
        repeat(3) { viewModel.frameHandler.processFrame(FrameHandler.Frame()) }
        ShadowLooper.idleMainLooper()

        assertEquals(3, found.size)
        // A Success whose data.success is false means the frame was scanned and nothing was found;
        // a failed scan would not be a Success.
        assertTrue(found.all { it is Result.Success && !it.data.success })

        assertEquals(MrzScannerViewModel.ScanState.Scanning, viewModel.uiState.value)
        assertTrue(viewModel.frameHandler.isEnabled)
        assertTrue(viewModel.resultFlow.replayCache.isEmpty())

        // The cancel is the only step that puts a value into resultFlow, so its replay cache must
        // hold exactly one value, an OperationCanceledError.
        viewModel.toggleCancel()
        ShadowLooper.idleMainLooper()
        assertTrue(viewModel.resultFlow.replayCache.single() is Result.OperationCanceledError)
    }

    @Test
    fun introShownAutomaticallyHoldsScanningUntilClosed() {
        val configuration = MrzScannerScreenConfiguration().apply { introScreen.showAutomatically = true }
        val viewModel = startedViewModel(configuration)

        // With the intro shown automatically, the view model starts as though a cancel were
        // requested and does not handle frames.
        assertTrue(viewModel.cancelRequested.value)
        assertFalse(viewModel.frameHandler.isEnabled)

        // restartScan lifts that hold: after it, the state is Scanning and frames are handled
        // again.
        viewModel.restartScan()
        ShadowLooper.idleMainLooper()
        assertEquals(MrzScannerViewModel.ScanState.Scanning, viewModel.uiState.value)
        assertTrue(viewModel.frameHandler.isEnabled)
    }
}
