/*
 * Tests BaseDocumentScannerActivity through FlowScreen, which stores the flow its view receives in
 * the companion and shows its document uuid or "draft", and through a Contract that turns the
 * activity result into a Result. The test builds a flow from JSON, launches FlowScreen with the
 * contract's intent, checks the flow arrived, then completes with a uuid and parses it back.
 */
package app.valvono.host

import android.app.Activity
import androidx.compose.material.Text
import io.gallero.common.Result
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The document scanner's host Activity: the flow the launcher builds from its JSON arrives
 * in the screen through the intent's parcel, the document uuid leaves as the result.
 */
@RunWith(RobolectricTestRunner::class)
class BaseDocumentScannerActivityTest {

    class FlowScreen : BaseDocumentScannerActivity() {
        override val terminateCondition = object : TerminateCondition {
            override fun terminateOnCreate() = false
        }
        /**
         * Stores the received flow in the companion so the test can read it after setup.
         */
        override val createView: @androidx.compose.runtime.Composable (DocumentScanningFlow) -> Unit = {
            received = it
            Text(it.documentUuid ?: "draft")
        }
        override fun forceClose() = onCancelScanning(Result.OperationCanceledError("Force close invoked"))
    }

    class Contract : BaseDocumentScannerActivity.DocumentScannerContract(FlowScreen::class.java) {
        /**
         * Success only for RESULT_OK with a uuid; otherwise the given failure, or an UnknownError
         * when there is none.
         */
        override fun toResult(resultCode: Int, rtu: String?, failure: Result.Failure?): Result<*> =
            if (resultCode == Activity.RESULT_OK && rtu != null) Result.Success(rtu)
            else failure ?: Result.UnknownError("No result available")
    }

    @Test
    fun launcherFlowReachesTheScreenAndTheDocumentComesBack() {
        // The flow as built from launcher JSON, carrying only a document uuid.
        val flow = DocumentScanningFlow(JSONObject("""{"documentUuid":"doc-1"}"""))
        val contract = Contract()
        val caller = Robolectric.setupActivity(Activity::class.java)

        val screen = Robolectric.buildActivity(FlowScreen::class.java, contract.createIntent(caller, flow)).setup().get()
        // received!! fails if the view was never composed.
        assertEquals("doc-1", received!!.documentUuid)

        // Completing with the uuid must finish the activity with it as the result.
        screen.onDocumentCompleted("doc-1")
        assertTrue(screen.isFinishing)
        assertEquals("doc-1", contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent).getOrThrow())
    }

    companion object {
        /**
         * A JVM-wide holder written by the screen's view and read by the test.
         */
        var received: DocumentScanningFlow? = null
    }
}
