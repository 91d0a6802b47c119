/*
 * Robolectric tests for the wrapper's stored-document jobs. Each test first checks that a job
 * answers the licence error, then calls the SDK objects behind that check directly. Documents and
 * pages are written to real app storage, and the document JSON is read back from disk to see what
 * was persisted. resetWrapper runs after each test.
 */
package io.gallero.sdk_wrapper

import io.flutter.plugin.common.MethodCall
import io.gallero.common.Result
import io.gallero.page.DocumentData
import io.gallero.sdk.flutter.CoroutineResultHandler
import io.gallero.sdk.flutter.PageProcessorPlugin
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.LegacyFilter
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.util.toDocument
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.operations.document.SBDDocument
import io.gallero.sdk_wrapper.document.operations.legacy_page.SBDLegacyPage
import io.gallero.sdk_wrapper.document.operations.setup.SBDSetupOperations
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import io.gallero.sdk_wrapper.extensions.toJSONObject
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** The stored-document jobs: create, manage, edit pages, legacy page URIs, legacy page utilities, cleanup. */
@RunWith(RobolectricTestRunner::class)
class WrapperDocumentJobsTest {

    @After
    fun leaveTheWrapperUninitialized() = resetWrapper()

    /**
     * A getter, so each use builds a new GalleroSDK over the application and reads its component
     * afresh.
     */
    private val sdkComponent get() = io.gallero.sdk.GalleroSDK(application).sdkComponent
    private val documentStorage get() = sdkComponent.documentStorage

    /** A stored document of two pages (their images in the page storage, the JSON as the SDK writes it): the input the document jobs load. */
    private fun storedTwoPageDocument(): String {
        val uuid = UUID.randomUUID().toString()
        // Two page images of 40x20 and 30x20 go into page storage under the document's uuid. The
        // JSON's parent folders are created first, and DocumentData is written with time 0 and
        // empty PDF and TIFF URIs.
        val pages = listOf(40, 30).map { sdkComponent.pageStorage.add(bitmap(it, 20), uuid) }
        documentStorage.getDocumentJsonFile(uuid).apply { parentFile!!.mkdirs() }
            .writeText(DocumentData(uuid, 0L, pages, pdfURI = "", tiffURI = "").toJson().toString())
        return uuid
    }

    /**
     * Reads the page order from the JSON on disk, so assertions check what was saved rather than
     * the in-memory document.
     */
    private fun storedPageUuids(uuid: String) =
        DocumentData(JSONObject(documentStorage.getDocumentJsonFile(uuid).readText())).pages.map { it.uuid }

    @Test
    fun createAnswersTheLicenseErrorAndStoresTheDocumentWhosePagesThePageCheckRefusesBehindTheCheck() {
        initializeWrapper()
        val args = JSONObject(mapOf("images" to listOf(mapOf("imageFileUri" to pngFile(bitmap(40, 20))))))
        assertLicenseError(Reply().also { SBDDocument.createFromImages(args, it) })

        // createDocument is called on the API itself, which skips the job's licence check.
        val document = SBDWrapper.documentApi.createDocument().getOrThrow()
        assertTrue(SBDWrapper.documentApi.isDocumentExist(document.uuid).getOrThrow())
        // Adding a page processes its image, which checks the licence again: refused.
        val added = ImageRef.fromBitmap(bitmap(40, 20)).use { document.addPage(it) }
        assertTrue(added is Result.InvalidLicenseError)
        assertEquals(0, document.pageCount)
        // A PDF without pages: the document the job answers carries the size limit asked for.
        val pdf = java.io.File(application.filesDir, "empty.pdf").also { f -> org.apache.pdfbox.pdmodel.PDDocument().use { it.save(f) } }
        val fromPdf = Reply()
        // createFromPdfInBackground is private, so it is reached by reflection to skip the job's
        // check. Its options ask for an image size limit of 500.
        SBDDocument::class.java.getDeclaredMethod("createFromPdfInBackground", JSONObject::class.java, SBResultDelegate::class.java).apply { isAccessible = true }
            .invoke(SBDDocument, JSONObject(mapOf("pdfFileUri" to "file://${pdf.path}", "options" to mapOf("documentImageSizeLimit" to 500))), fromPdf)
        assertEquals(500, (fromPdf.await().value as JSONObject).getInt("documentImageSizeLimit"))
        // From a legacy page: its refused processing is the answer.
        val legacyPage = Page(pageId = SBDWrapper.legacyPageFileStorage.add(bitmap(30, 20)))
        // Converting a legacy page list to a document processes the page, and that processing
        // answers the licence error.
        assertTrue(listOf(legacyPage).toDocument(SBDWrapper.galleroSDK) is Result.InvalidLicenseError)
    }

    @Test
    fun loadCloneAndDeleteAnswerTheLicenseErrorAndReloadCloneAndDeleteTheDocumentBehindTheCheck() {
        initializeWrapper()
        assertLicenseError(Reply().also { SBDDocument.load(JSONObject(mapOf("documentUuid" to "x")), it) })
        assertLicenseError(Reply().also { SBDDocument.deleteAll(it) })

        val uuid = storedTwoPageDocument()
        // The hand-written document must appear among the stored ids before it is loaded.
        assertTrue(uuid in SBDWrapper.documentApi.storedDocumentIds().getOrThrow())
        val document = SBDWrapper.documentApi.loadDocument(uuid).getOrThrow()
        // The loaded pages keep the order recorded in the JSON.
        assertEquals(storedPageUuids(uuid), document.pages.map { it.uuid })
        val clone = document.clone().getOrThrow()
        assertEquals(2, storedPageUuids(clone.uuid).size)
        // The clone has its own two pages, and its pages folder holds exactly one entry per page
        // uuid in its JSON.
        assertEquals(storedPageUuids(clone.uuid).toSet(), documentStorage.getDocumentDir(clone.uuid).resolve("pages").list()!!.toSet())
        SBDWrapper.documentApi.deleteDocument(uuid).getOrThrow()
        // Deleting the original leaves the clone's files in place.
        assertFalse(SBDWrapper.documentApi.isDocumentExist(uuid).getOrThrow())
        assertTrue(SBDWrapper.documentApi.isDocumentExist(clone.uuid).getOrThrow())
    }

    @Test
    fun pageEditsAnswerTheLicenseErrorAndMoveAndRemovePagesBehindTheCheck() {
        initializeWrapper()
        val args = JSONObject(mapOf("documentUuid" to "x", "fromIndex" to 0, "toIndex" to 1))
        assertLicenseError(Reply().also { SBDDocument.movePage(args, it) })

        val uuid = storedTwoPageDocument()
        val (first, second) = storedPageUuids(uuid)
        val document = SBDWrapper.documentApi.loadDocument(uuid).getOrThrow()
        // A move is saved at once: the JSON lists the pages swapped.
        assertTrue(document.movePage(0, 1))
        assertEquals(listOf(second, first), storedPageUuids(uuid))
        // With two pages, index 2 is refused and false is returned.
        assertFalse(document.movePage(0, 2))
        // Sorting by an explicit uuid list restores the original order in the saved JSON.
        document.sortPagesById(listOf(first, second))
        assertEquals(listOf(first, second), storedPageUuids(uuid))
        document.removePage(second).getOrThrow()
        assertEquals(listOf(first), storedPageUuids(uuid))
    }

    @Test
    fun settingTheUuidTheDocumentAlreadyHasKeepsItsPageFiles() {
        initializeWrapper()
        val uuid = storedTwoPageDocument()
        // Assigning the uuid the document already has must leave its pages folder matching the
        // stored page uuids.
        SBDWrapper.documentApi.loadDocument(uuid).getOrThrow().uuid = uuid
        assertEquals(storedPageUuids(uuid).toSet(), documentStorage.getDocumentDir(uuid).resolve("pages").list()?.toSet())
    }

    @Test
    fun aUuidChangeWhoseRenameFailsKeepsTheOldUuid() {
        initializeWrapper()
        val uuid = storedTwoPageDocument()
        val document = SBDWrapper.documentApi.loadDocument(uuid).getOrThrow()
        // A name longer than the file system takes: the document directory cannot be renamed to it.
        document.uuid = "x".repeat(300)
        // The failed rename leaves the assignment without effect, and the test goes on without an
        // exception.
        assertEquals(uuid, document.uuid)
    }

    @Test
    fun aPageEditWhoseDocumentJsonCannotBeWrittenAnswersTheFailure() {
        initializeWrapper()
        val uuid = storedTwoPageDocument()
        val document = SBDWrapper.documentApi.loadDocument(uuid).getOrThrow()
        // A folder in the JSON file's place: the save cannot write it.
        documentStorage.getDocumentJsonFile(uuid).apply { delete(); resolve("x").mkdirs() }
        // The page removal reports the failed save as an IoError instead of throwing.
        assertTrue(document.removePage(document.pages[1].uuid) is Result.IoError)
    }

    @Test
    fun refreshImageUrisAnswersTheLicenseErrorThroughTheChannelAndWritesPageUrisBehindTheCheck() {
        initializeWrapper()
        val reply = Reply()
        runBlocking {
            // The Flutter plugin's channel call, even with an empty page list, must answer the
            // licence error through the reply.
            PageProcessorPlugin(application, CoroutineResultHandler())
                .onMethodCall(MethodCall("refreshImageUris", mapOf("pages" to emptyList<Any>())), reply)
        }
        assertLicenseError(reply)

        val json = SBWrapper.gson.toJSONObject(Page(pageId = "page-1"))
        assertEquals("page-1", json.getString("pageId"))
        // Serialising a legacy Page through the wrapper's Gson adds an originalImageFileUri with a
        // file: scheme.
        assertTrue(json.getString("originalImageFileUri").startsWith("file:"))
        // A page answered with a filter reads back.
        val filtered = SBWrapper.gson.toJSONObject(Page(pageId = "page-1", parametricFilters = listOf(LegacyFilter(1))))
        // The filter list survives the round trip through Gson.
        assertEquals(listOf(LegacyFilter(1)), SBWrapper.gson.fromJson(filtered.toString(), Page::class.java).parametricFilters)
    }

    @Test
    fun legacyPageUtilitiesAnswerTheLicenseErrorOrNothingAndRemovePagesBehindTheCheck() {
        initializeWrapper()
        val startClass = StartClass()
        val page = mapOf("page" to mapOf("pageId" to "x"))
        // Each legacy page method, sent through StartClass with an empty map or a page of id x,
        // must answer the licence error.
        for ((method, arguments) in listOf("removeAllLegacyPages" to emptyMap<String, Any>(), "removePage" to page,
            "analyzePageQuality" to page, "setDocumentImage" to page)) {
            assertLicenseError(startClass.send(method, arguments))
        }
        // Without a delegate the refused licence gives an empty list.
        val storage = SBDWrapper.legacyPageFileStorage
        val pageId = storage.add(bitmap(30, 20))
        assertEquals(emptyList<Any>(), SBDLegacyPage.getAllStoredPages())

        // The storage itself still lists the page, removes it reporting true, and then no longer
        // lists it.
        assertTrue(pageId in storage.getStoredPages())
        assertTrue(storage.remove(pageId))
        assertFalse(pageId in storage.getStoredPages())
    }

    @Test
    fun finalizingADraftPageWhoseFolderCannotBeMovedThrows() {
        initializeWrapper()
        // The concrete component is needed to reach the draft and legacy page storage providers
        // and the draft processor.
        val component = sdkComponent as app.di2.AppComponentImpl
        // A stored page of the same id: the draft folder cannot be renamed onto its folder.
        for (storage in listOf(component.draftPageStorageProvider.get(), component.legacyPageStorageProvider.get())) {
            // An empty original.jpg is written under page-1 in both the draft and the legacy
            // storage, so each holds a folder of that id.
            storage.getPageDir("page-1").resolve("original.jpg").apply { parentFile!!.mkdirs(); writeText("") }
        }
        // Finalizing the draft must throw IOException rather than overwrite the existing page
        // folder.
        assertThrows(java.io.IOException::class.java) { component.createDraftPageStorageProcessor().finalizeDraftPage(Page(pageId = "page-1")) }
    }

    @Test
    fun cleanupAnswersTheLicenseErrorAndBehindTheCheckDeletesDocumentsLegacyPagesAndWrapperFiles() {
        initializeWrapper()
        assertLicenseError(Reply().also { SBDSetupOperations.cleanup(it) })

        val uuid = storedTwoPageDocument()
        val pageId = SBDWrapper.legacyPageFileStorage.add(bitmap(30, 20))
        // A TIFF file in the wrapper's TIFF folder, which the cleanup must remove as well.
        val tiff = java.io.File(SBStorageUtils.getTiffFilesDirectory(), "old.tiff").apply { parentFile!!.mkdirs(); writeText("") }
        // Just behind the check: the job's cleaning of the storage folders.
        val reply = Reply()
        // cleanStorageFolder is private and is invoked by reflection to run behind the licence
        // check.
        SBDSetupOperations::class.java.getDeclaredMethod("cleanStorageFolder", SBResultDelegate::class.java)
            .apply { isAccessible = true }.invoke(SBDSetupOperations, reply)
        // The reply carries no error code. The document, the legacy page and the TIFF file must
        // then all be gone.
        assertNull(reply.await().code)
        assertFalse(SBDWrapper.documentApi.isDocumentExist(uuid).getOrThrow())
        assertFalse(pageId in SBDWrapper.legacyPageFileStorage.getStoredPages())
        assertFalse(tiff.exists())
    }
}
