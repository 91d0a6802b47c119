package app.valvono.host

import android.app.Activity
import androidx.compose.material.Text
import io.gallero.common.Result
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.CroppingResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The cropping screen's host Activity (J18): the launcher's configuration reaches the screen, the cropped
 * page leaves as document and page uuids, a cancel carries its failure back.
 */
@RunWith(RobolectricTestRunner::class)
class BaseCroppingActivityTest {

    class CropScreen : BaseCroppingActivity() {
        override val terminateCondition = object : TerminateCondition {
            override fun terminateOnCreate() = false
        }
        override val createView: @androidx.compose.runtime.Composable (CroppingConfiguration) -> Unit = {
            received = it
            Text(it.pageUuid)
        }
        override fun forceClose() = onCancelScanning(Result.OperationCanceledError("Canceled by user"))
    }

    class Contract : BaseCroppingActivity.CroppingResultContract(CropScreen::class.java) {
        override fun toResult(resultCode: Int, result: CroppingResult?, failure: Result.Failure?): Result<CroppingResult> =
            if (resultCode == Activity.RESULT_OK && result != null) Result.Success(result)
            else failure ?: Result.UnknownError("No result available")
    }

    @Test
    fun launcherConfigurationReachesTheScreenAndTheCroppedPageOrTheCancelComesBack() {
        val configuration = CroppingConfiguration(JSONObject("""{"documentUuid":"doc-1","pageUuid":"page-2"}"""))
        val contract = Contract()
        val caller = Robolectric.setupActivity(Activity::class.java)

        val screen = Robolectric.buildActivity(CropScreen::class.java, contract.createIntent(caller, configuration)).setup().get()
        assertEquals(configuration.toJson().toString(), received!!.toJson().toString())

        screen.onCroppingFinish("doc-1", "page-2")
        val result = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent).getOrThrow()
        assertEquals("doc-1" to "page-2", result.documentUuid to result.pageUuid)

        val cancelled = Robolectric.buildActivity(CropScreen::class.java, contract.createIntent(caller, configuration)).setup().get()
        cancelled.forceClose()
        assertTrue(contract.parseResult(shadowOf(cancelled).resultCode, shadowOf(cancelled).resultIntent) is Result.OperationCanceledError)
    }

    companion object {
        var received: CroppingConfiguration? = null
    }
}
