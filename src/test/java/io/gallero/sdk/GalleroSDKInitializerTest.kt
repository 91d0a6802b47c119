package io.gallero.sdk

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import io.gallero.common.Result
import io.gallero.sdk.licensing.LicenseStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The SDK start: the initializer answers with the licence, and the facade hands out the graph's objects. */
@RunWith(RobolectricTestRunner::class)
class GalleroSDKInitializerTest {

    private val application get() = RuntimeEnvironment.getApplication() as Application

    @Test
    fun initializeAnswersTheRefusedLicenceAndTheFacadeHandsOutLiveObjects() {
        val licenseInfo = GalleroSDKInitializer().setLogging(false, false).initialize(application)

        assertFalse(licenseInfo.isValid)
        assertEquals(LicenseStatus.FAILURE_NOT_SET, licenseInfo.status)
        assertEquals("License is not set.", licenseInfo.licenseStatusMessage)
        assertTrue(GalleroSDKInitializer.isInitialized())

        val sdk = GalleroSDK(application)
        assertEquals(licenseInfo.status, sdk.licenseInfo.status)
        // One graph per process: a facade made from the context alone reuses the initializer's.
        assertSame(sdk.sdkComponent, GalleroSDK(application).sdkComponent)
        assertSame(sdk.fileIOProcessor, GalleroSDK(application).fileIOProcessor)
        assertSame(sdk.analyticsManager, GalleroSDK(application).analyticsManager)
        assertFalse(sdk.fileIOProcessor.useEncryption)

        listOf(
            sdk.documentApi, sdk.primaryCache, sdk.secondaryCache, sdk.pageFileStorage, sdk.cleaner, sdk.tiffGenerator,
            sdk.pdfPagesExtractor, sdk.pdfImagesExtractor, sdk.createPdfGenerator(), sdk.createOcrEngineManager(),
        ).forEach { assertNotNull(it) }
        listOf(
            sdk.createDocumentScanner(), sdk.createDocumentQualityAnalyzer(), sdk.createDocumentDataExtractor(),
            sdk.createMrzScanner(), sdk.createCreditCardScanner(), sdk.createFennoNex(),
            sdk.createBarcodeScanner(), sdk.createBarcodeDocumentParser(),
        ).forEach { assertNotNull(it.getOrThrow()) }
    }

    @Test(timeout = 60_000)
    fun aDocumentOfTwoPagesIsStoredReloadedTrimmedByIndexAndDeleted() {
        val documentApi = GalleroSDK(application).documentApi
        val document = documentApi.createDocument().getOrThrow()
        val image = File(application.cacheDir, "page.png")
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        // The licence check comes after the page is listed and saved, so both pages stay.
        repeat(2) { assertTrue(document.addPage(Uri.fromFile(image)) is Result.InvalidLicenseError) }
        val pageIds = document.pages.map { it.uuid }
        assertEquals(2, pageIds.distinct().size)

        val reloaded = documentApi.loadDocument(document.uuid).getOrThrow()
        assertEquals(pageIds, reloaded.pages.map { it.uuid })

        assertTrue(reloaded.removePage(0) is Result.Success)
        assertEquals(listOf(pageIds[1]), documentApi.loadDocument(document.uuid).getOrThrow().pages.map { it.uuid })

        assertTrue(documentApi.deleteDocument(document.uuid) is Result.Success)
        assertFalse(documentApi.isDocumentExist(document.uuid).getOrThrow())
    }
}
