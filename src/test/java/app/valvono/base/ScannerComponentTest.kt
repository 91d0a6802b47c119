/*
 * Tests ScannerComponent through FinderScreen, whose configuration is a Rect and whose result is a
 * Point, and through Contract, which maps an activity result back to a Result. The first test
 * launches the screen with an intent from the contract, reads the shown text from semantics, then
 * round-trips a point through finishWithResult and parseResult. The second drives
 * terminateOnCreate through the companion's terminate flag, which each test must set before the
 * activity is created.
 */
package app.valvono.base

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Text
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import io.gallero.common.Result
import io.gallero.sdk.ui.view.base.TerminateCondition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A screen on the ui_v2 base: its configuration in, its result out, its close while the SDK is not initialized. */
@RunWith(RobolectricTestRunner::class)
class ScannerComponentTest {

    class FinderScreen : ScannerComponent<Rect, Point>() {
        override val terminateCondition = object : TerminateCondition {
            // Reads the companion flag when the base checks whether to close on creation.
            override fun terminateOnCreate() = terminate
        }
        /**
         * Shows the width of the configured rectangle: Rect(0, 0, 40, 10) shows "finder 40".
         */
        override val createView: @androidx.compose.runtime.Composable (Rect) -> Unit = { Text("finder ${it.width()}") }
        override fun forceClose() = onCancelScanning(Result.OperationCanceledError("Force close invoked"))
    }

    class Contract : ScannerComponent.ResultContract<Rect, Point>(FinderScreen::class.java) {
        /**
         * Success only for RESULT_OK with a point; otherwise the given failure, or an UnknownError
         * when there is none.
         */
        override fun toResult(resultCode: Int, result: Point?, failure: Result.Failure?): Result<Point> =
            if (resultCode == Activity.RESULT_OK && result != null) Result.Success(result)
            else failure ?: Result.UnknownError("No result available")
    }

    /**
     * Uses the unmerged tree, so each Text node's text is collected from its own node.
     */
    private fun texts(view: View): List<String> = when (view) {
        is RootForTest -> collect(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Every text entry of the node, then those of its descendants in order.
     */
    private fun collect(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { collect(it) }

    @Test
    fun screenShowsItsConfigurationAndItsResultComesBack() {
        // Set before the activity is built, since the condition is read during creation.
        terminate = false
        val contract = Contract()
        val context = Robolectric.setupActivity(Activity::class.java)
        val screen = Robolectric.buildActivity(FinderScreen::class.java, contract.createIntent(context, Rect(0, 0, 40, 10))).setup().get()
        // Exactly one text on screen, built from the rectangle passed through the intent.
        assertEquals(listOf("finder 40"), texts(screen.window.decorView))

        screen.finishWithResult(Point(1, 2))
        // The result code and intent the activity set, parsed back into the same point.
        assertEquals(Point(1, 2), contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent).getOrThrow())
    }

    @Test
    fun screenClosesOnCreationWhileTheConditionHolds() {
        // Makes the screen close itself during creation.
        terminate = true
        val screen = Robolectric.buildActivity(FinderScreen::class.java).setup().get()
        assertTrue(screen.isFinishing)
        // The close on creation reports result code 502, neither RESULT_OK nor RESULT_CANCELED.
        assertEquals(502, shadowOf(screen).resultCode)
    }

    companion object {
        /**
         * A JVM-wide flag shared by all tests of this class, so every test sets it first.
         */
        var terminate = false
    }
}
