/*
 * Tests for the wrapper's export jobs: PDF, TIFF and the page images of a PDF. Each test checks
 * that a job answers the licence error, then drives the SDK component behind it and reads the
 * output back with PDFBox or ImageIO. images() builds two ImageRefs from 300x400 and 200x400
 * bitmaps.
 */
package io.gallero.sdk_wrapper

import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.tiffgeneration.TiffGeneratorParameters
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.operations.pdf.SBDPdf
import io.gallero.sdk_wrapper.document.operations.pdf_extraction.SBDExtractFromPdf
import io.gallero.sdk_wrapper.document.operations.tif.SBDTiff
import org.apache.pdfbox.Loader
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import io.gallero.common.Result
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import javax.imageio.ImageIO

/** The export jobs: PDF, TIFF, page images of a PDF. */
@RunWith(RobolectricTestRunner::class)
class WrapperExportJobsTest {

    @After
    fun leaveTheWrapperUninitialized() = resetWrapper()

    /**
     * Builds new ImageRefs on each call, so each generator gets its own pair.
     */
    private fun images() = listOf(ImageRef.fromBitmap(bitmap(300, 400)), ImageRef.fromBitmap(bitmap(200, 400)))

    private fun pdfOfTwoPages(): File = pdfOf(images())

    @Test
    fun pdfAnswersTheLicenseErrorAndReadsBackWithItsPagesBehindTheCheck() {
        initializeWrapper()
        val args = JSONObject(mapOf("images" to listOf(mapOf("imageFileUri" to pngFile(bitmap(30, 40))))))
        assertLicenseError(Reply().also { SBDPdf.generateFromImages(args, it) })
        // The PDF generator checks the licence too: it refuses, and behind that check its composer writes the file.
        assertTrue(SBDWrapper.pdfGenerator.generateFromImageRefs(images(), PdfConfiguration.default()) is Result.InvalidLicenseError)

        // pdfOf writes the two images as a PDF, which PDFBox must load back with two pages.
        Loader.loadPDF(pdfOfTwoPages()).use { assertEquals(2, it.numberOfPages) }
    }

    @Test
    fun tiffAnswersTheLicenseErrorAndReadsBackWithItsPagesBehindTheCheck() {
        initializeWrapper()
        val args = JSONObject(mapOf("images" to listOf(mapOf("imageFileUri" to pngFile(bitmap(30, 40))))))
        assertLicenseError(Reply().also { SBDTiff.generateFromImages(args, it) })

        val file = File(application.filesDir, "two.tiff")
        // The TIFF is written straight by the generator, and getOrThrow fails the test on any
        // error.
        SBDWrapper.tiffGenerator.generateTiffFile(images(), file, TiffGeneratorParameters.default()).getOrThrow()
        ImageIO.createImageInputStream(file).use { stream ->
            val reader = ImageIO.getImageReaders(stream).next().apply { input = stream }
            // getNumImages(true) scans the whole stream and counts every image, one per input
            // image.
            assertEquals(2, reader.getNumImages(true))
        }
    }

    @Test
    fun pdfImagesAnswerTheLicenseErrorAndComeOnePerPageBehindTheCheck() {
        initializeWrapper()
        val pdf = pdfOfTwoPages()
        assertLicenseError(Reply().also { SBDExtractFromPdf.extractImages(JSONObject(mapOf("pdfFileUri" to "file://${pdf.path}")), it) })

        val out = File(application.filesDir, "pages").apply { mkdirs() }
        // Extraction writes one image per PDF page into the pages folder, with names built from
        // the prefix "image".
        val uris = SBDWrapper.pdfImagesExtractor.imageUrlsFromPdf(pdf, out, "image")
        // One image a page, each the page's (portrait A4, the default configuration's) shape.
        assertEquals(2, uris.size)
        for (uri in uris) {
            val page = ImageRef.fromPath(uri.path!!).info().getOrThrow()
            // Both inputs, 300x400 (0.75) and 200x400 (0.5), must come out at the page's ratio
            // 210/297 ≈ 0.707, within 0.01, not at the image's.
            assertEquals(210f / 297f, page.width.toFloat() / page.height, 0.01f)
        }
    }

    @Test
    fun legacyPagesOfAPdfReachTheDelegateOnePerPage() {
        initializeWrapper()
        val pdf = pdfOfTwoPages()
        // This job answers with data rather than the licence error. The reply's value carries a
        // pages array with one entry per PDF page.
        val reply = Reply().also { SBDExtractFromPdf.extractLegacyPages(JSONObject(mapOf("pdfFileUri" to "file://${pdf.path}")), it) }.await()
        assertEquals(2, (reply.value as JSONObject).getJSONArray("pages").length())
    }
}
