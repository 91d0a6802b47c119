/*
 * Drives CroppingViewModel against a real SDK instance on Robolectric's application, with a
 * DocScannerHostViewModel2 as its host, and reads failures from the host's error-event replay
 * cache. croppingOf wires both with Unconfined dispatchers, so their coroutines start inline on
 * the calling thread, and passes the page id in a Bundle under "pageIdArg". Documents are built by
 * adding page bitmaps to pageStorage and writing the document JSON directly, then loading it
 * through documentApi. The last test snapshots ImagePool keys around the view model's load and
 * checks that clearing its owning ViewModelStore removes the new ones.
 */
package app.crop

import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.valvono.host.DocScannerHostViewModel2
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import org.robolectric.RuntimeEnvironment
import io.gallero.sdk.documentqualityanalyzer.GalleroSdkDocumentQualityAnalyzer
import io.gallero.sdk.documentscanner.GalleroSdkDocumentScanner
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.shadows.ImagePool
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The cropping screen's view model: a page the document does not hold closes the screen with
 * its failure; a crop the licence refuses closes it with the licence error. */
@RunWith(RobolectricTestRunner::class)
class CroppingViewModelTest {

    /**
     * JUnit creates a new test instance per test, so each test gets its own SDK object over the
     * same application.
     */
    private val sdk = GalleroSDK(RuntimeEnvironment.getApplication())
    /**
     * One opaque white colour, passed for both colour parameters of the view model.
     */
    private val white = GalleroColor("#FFFFFF", false)

    /** The cropping screen's view model on [pageUuid] of [document], with the standalone screen's host as its session. */
    private fun croppingOf(document: String, pageUuid: String): Pair<DocScannerHostViewModel2, CroppingViewModel> {
        // The same configuration gives the host its document and the cropping model its settings,
        // analysis mode and page id, so both point at the same page.
        val configuration = CroppingConfiguration(documentUuid = document, pageUuid = pageUuid)
        val host = DocScannerHostViewModel2(
            configuration, sdk.sdkComponent.documentStorage, sdk.sdkComponent.pageStorage, sdk.fileIOProcessor, sdk.documentApi,
            sdk.sdkComponent.documentRepository,
            Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined,
        )
        return host to CroppingViewModel(
            configuration.cropping, host, GalleroSdkDocumentScanner.create(), configuration.documentAnalysisMode,
            GalleroSdkDocumentQualityAnalyzer.create(), white, white, Dispatchers.Unconfined, Dispatchers.Unconfined,
            Bundle().apply { putString("pageIdArg", configuration.pageUuid) },
        )
    }

    @Test
    fun unknownPageIsReportedAsTheScreensFailure() {
        // A new, empty document with a page id it cannot contain, so the page lookup must fail.
        val (host, _) = croppingOf(sdk.documentApi.createDocument().getOrThrow().uuid, "missing")
        // Runs the work the view model posted to the main looper during its initial load.
        ShadowLooper.idleMainLooper()
        // single() also fails the test unless exactly one error event was emitted.
        assertTrue(host.getErrorEvents().replayCache.single() is Result.InvalidDataError)
    }

    @Test
    fun cropRefusedByTheLicenceIsReportedAsTheScreensFailure() {
        // A stored one-page document as the SDK writes it (adding a page processes it, which the licence stand-in refuses).
        val uuid = java.util.UUID.randomUUID().toString()
        // Stores an 80x60 bitmap as a page of the document uuid; the returned page data goes into
        // the document JSON below.
        val pageData = sdk.sdkComponent.pageStorage.add(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888), uuid)
        // The document's folder must exist before its JSON file can be written.
        sdk.sdkComponent.documentStorage.getDocumentJsonFile(uuid).apply { parentFile!!.mkdirs() }
            .writeText(io.gallero.page.DocumentData(uuid, 0L, listOf(pageData), pdfURI = "", tiffURI = "").toJson().toString())
        // Loading parses the JSON written above back into a one-page document with page ids the
        // view model can look up.
        val document = sdk.documentApi.loadDocument(uuid).getOrThrow()
        val (host, cropping) = croppingOf(document.uuid, document.pages.single().uuid)
        ShadowLooper.idleMainLooper()
        // Rotates the loaded page and then applies the crop; the apply is what should fail.
        cropping.rotate()
        cropping.applyCrop()
        ShadowLooper.idleMainLooper()
        // The refused apply must surface as the host's only error event, of the licence type.
        assertTrue(host.getErrorEvents().replayCache.single() is Result.InvalidLicenseError)
    }

    @Test
    fun closingTheScreenReleasesThePageImageItLoaded() {
        val uuid = java.util.UUID.randomUUID().toString()
        val pageData = sdk.sdkComponent.pageStorage.add(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888), uuid)
        sdk.sdkComponent.documentStorage.getDocumentJsonFile(uuid).apply { parentFile!!.mkdirs() }
            .writeText(io.gallero.page.DocumentData(uuid, 0L, listOf(pageData), pdfURI = "", tiffURI = "").toJson().toString())
        val document = sdk.documentApi.loadDocument(uuid).getOrThrow()
        // Keys present before the view model exists, so only images it loads count as its own.
        val before = ImagePool.entries.keys.toSet()
        val (_, cropping) = croppingOf(document.uuid, document.pages.single().uuid)
        ShadowLooper.idleMainLooper()
        // Set difference: the pool keys added while the view model loaded its page.
        val loaded = ImagePool.entries.keys - before
        assertTrue(loaded.isNotEmpty())
        // The screen's store owns the view model and clears it when the screen goes away.
        val store = ViewModelStore()
        // The factory hands back the existing instance, so the store holds this view model and its
        // clear reaches it.
        ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = cropping as T
        })[CroppingViewModel::class.java]
        store.clear()
        // None of the keys the view model added may remain in the pool.
        assertFalse(loaded.any { it in ImagePool.entries })
    }
}
