/*
 * Runs the cropping activity under Robolectric from the intent that CroppingResultContract
 * creates. It finds the screen's Compose buttons through the semantics tree, clicks them, and
 * reads each finished activity's result back through the same contract. The first test writes a
 * one-page document to storage before initializing the SDK, then checks Done and Cancel on two
 * fresh screens. The second test ends a screen through the static forceClose.
 */
package io.gallero.sdk.ui_v2.document

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

/**
 * The cropping screen started by the intent its launcher builds, behind the launcher's licence check:
 * it shows the page, Done closes it with the document and page (the crop itself stays behind the in-screen
 * licence check, which the stand-in refuses, so the page keeps its polygon), its Cancel answers the cancel.
 */
@RunWith(RobolectricTestRunner::class)
class CroppingActivityTest {

    /**
     * Walks the view hierarchy depth first and, at each Compose root, takes every semantics node
     * beneath it; leaf views that are not Compose roots add nothing.
     */
    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> all(view.semanticsOwner.rootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * Matches a node whose text or content description equals the string exactly, so a button can
     * be found by its label or by its accessibility description.
     */
    private fun SemanticsNode.says(text: String) =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it == text }

    @Test
    fun croppingScreenFromItsLauncherIntentReturnsThePageOnDoneAndTheCancelOnCancel() {
        // The screen's progress indicator animates for ever: frames come only as the clock is advanced.
        ShadowChoreographer.setPaused(true)
        val application = RuntimeEnvironment.getApplication()
        // A stored one-page document as the SDK writes it (adding a page processes it, which the licence stand-in refuses).
        val sdk = GalleroSDK(application).sdkComponent
        val uuid = java.util.UUID.randomUUID().toString()
        // The page is stored from a blank 80 by 60 bitmap under the new uuid, and the document
        // JSON is then written by hand beside it with that page as its only entry.
        val pageData = sdk.pageStorage.add(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888), uuid)
        sdk.documentStorage.getDocumentJsonFile(uuid).apply { parentFile!!.mkdirs() }
            .writeText(io.gallero.page.DocumentData(uuid, 0L, listOf(pageData), pdfURI = "", tiffURI = "").toJson().toString())
        // Loading through documentApi reads the hand-written file back, giving the document and
        // page whose uuids start the screen.
        val document = GalleroSDK(application).documentApi.loadDocument(uuid).getOrThrow()
        val page = document.pages.single()
        val polygonBefore = page.polygon
        GalleroSDKInitializer().setLogging(false, false).initialize(application)

        val configuration = CroppingConfiguration(JSONObject(mapOf("documentUuid" to document.uuid, "pageUuid" to page.uuid)))
        val contract = CroppingActivity.CroppingResultContract()
        val caller = Robolectric.setupActivity(Activity::class.java)

        // setup() runs the activity through create, start and resume; the 200 ms idle then lets
        // the first Compose frames lay out while the choreographer is paused.
        val screen = Robolectric.buildActivity(CroppingActivity::class.java, contract.createIntent(caller, configuration)).setup().get()
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        // Only a node that carries a click action qualifies, so a plain text node with the same
        // words is skipped.
        val done = nodes(screen.window.decorView).first { (it.says("Done") || it.says("Tap to apply changes")) && it.config.getOrNull(SemanticsActions.OnClick) != null }
        done.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertTrue(screen.isFinishing)
        val result = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent).getOrThrow()
        assertEquals(document.uuid to page.uuid, result.documentUuid to result.pageUuid)
        // Compared with the polygon read before the screen opened, so Done must leave the stored
        // page's polygon unchanged.
        assertEquals(polygonBefore, document.pageWithId(page.uuid)!!.polygon)

        val cancelled = Robolectric.buildActivity(CroppingActivity::class.java, contract.createIntent(caller, configuration)).setup().get()
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        nodes(cancelled.window.decorView).first { (it.says("Cancel") || it.says("Tap to close screen without applying changes")) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertTrue(cancelled.isFinishing)
        // A cancelled screen parses to OperationCanceledError rather than a document result.
        assertTrue(contract.parseResult(shadowOf(cancelled).resultCode, shadowOf(cancelled).resultIntent) is Result.OperationCanceledError)
    }

    @Test
    fun forceClosedCroppingScreenAnswersAsTheUsersCancel() {
        val application = RuntimeEnvironment.getApplication()
        GalleroSDKInitializer().setLogging(false, false).initialize(application)
        val contract = CroppingActivity.CroppingResultContract()
        // These uuids name no stored document; the test only needs a running screen to close.
        val intent = contract.createIntent(application, CroppingConfiguration(documentUuid = "d", pageUuid = "p"))
        val screen = Robolectric.buildActivity(CroppingActivity::class.java, intent).setup().get()
        // forceClose takes only a context, not the screen, yet it finishes the running instance
        // with the cancel result.
        CroppingActivity.forceClose(application)
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
        assertTrue(contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent) is Result.OperationCanceledError)
    }
}
