// Stand-in for the native engine's PDF writer (the engine library cannot be had), handed on to Apache
// PDFBox: one render from begin to end, a page per image. The configuration's page size, direction
// (AUTO follows the image), fit, dpi, JPEG quality, binarization filter and document attributes are
// honoured (CUSTOM pages take the image's size at the dpi; the resampling method is not applied); an
// OCR page given with an image becomes an invisible text layer over it, word by word. PdfSession
// holds the render of one generator between beginRender and endRender.
package io.gallero.shadows

import io.gallero.common.Result
import io.gallero.sdk.imageprocessing.CustomBinarizationFilter
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.pdfgeneration.PageDirection
import io.gallero.sdk.pdfgeneration.PageFit
import io.gallero.sdk.pdfgeneration.PageSize
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode
import org.apache.pdfbox.util.Matrix
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import kotlin.math.max
import kotlin.math.min

class PdfRender(private val config: PdfConfiguration, private val stream: OutputStream?, private val path: String?) {
    private val document = PDDocument().apply {
        documentInformation.author = config.attributes.author
        documentInformation.creator = config.attributes.creator
        documentInformation.title = config.attributes.title
        documentInformation.subject = config.attributes.subject
        documentInformation.keywords = config.attributes.keywords
    }

    fun addPage(image: Raster, binarization: PageBinarization, ocrPage: Page?): Result<Unit> {
        val filter = binarizationFilter(binarization, config.binarizationFilter)
        val pixels = filter?.let { image.filtered(it) } ?: image
        val imageWidth = pixels.width * 72f / config.dpi
        val imageHeight = pixels.height * 72f / config.dpi
        val (short, long) = pageSizes[config.pageSize] ?: (min(imageWidth, imageHeight) to max(imageWidth, imageHeight))
        val landscape = when (config.pageDirection) {
            PageDirection.PORTRAIT -> false
            PageDirection.LANDSCAPE -> true
            PageDirection.AUTO -> imageWidth > imageHeight
        }
        val pageWidth = if (landscape) long else short
        val pageHeight = if (landscape) short else long
        val scale = when (config.pageFit) {
            PageFit.FIT_IN -> min(1f, min(pageWidth / imageWidth, pageHeight / imageHeight))
            PageFit.FILL_IN -> max(pageWidth / imageWidth, pageHeight / imageHeight)
            PageFit.STRETCH, PageFit.NONE -> 1f
        }
        val width = if (config.pageFit == PageFit.STRETCH) pageWidth else imageWidth * scale
        val height = if (config.pageFit == PageFit.STRETCH) pageHeight else imageHeight * scale
        val x = (pageWidth - width) / 2
        val y = (pageHeight - height) / 2

        val page = PDPage(PDRectangle(pageWidth, pageHeight))
        document.addPage(page)
        val pdfImage = if (filter != null) {
            LosslessFactory.createFromImage(document, pixels.toBufferedImage(withAlpha = false))
        } else {
            JPEGFactory.createFromImage(document, pixels.toBufferedImage(withAlpha = false), config.jpegQuality / 100f)
        }
        PDPageContentStream(document, page).use { content ->
            content.drawImage(pdfImage, x, y, width, height)
            ocrPage?.let { writeTextLayer(content, it, x, y, width, height) }
        }
        return Result.Success.UNIT
    }

    /** Each word invisible, in Helvetica, scaled onto its region; words Helvetica cannot encode are left out. */
    private fun writeTextLayer(content: PDPageContentStream, ocrPage: Page, x: Float, y: Float, width: Float, height: Float) {
        val font = PDType1Font(Standard14Fonts.FontName.HELVETICA)
        content.beginText()
        content.setRenderingMode(RenderingMode.NEITHER)
        for (word in ocrPage.blocks.flatMap { it.lines }.flatMap { it.words }) {
            if (word.text.isBlank() || word.roi.isEmpty()) continue
            val left = x + word.roi.minOf { it.x } * width
            val right = x + word.roi.maxOf { it.x } * width
            val top = y + height - word.roi.minOf { it.y } * height
            val bottom = y + height - word.roi.maxOf { it.y } * height
            val size = max(top - bottom, 1f)
            val textWidth = try {
                font.getStringWidth(word.text) / 1000 * size
            } catch (e: IllegalArgumentException) {
                continue
            }
            content.setFont(font, size)
            content.setHorizontalScaling(if (textWidth > 0) (right - left) / textWidth * 100 else 100f)
            content.setTextMatrix(Matrix.getTranslateInstance(left, bottom))
            content.showText(word.text)
        }
        content.endText()
    }

    /** The whole PDF, also written to the stream or the file the render began with. */
    fun end(): Result<ByteArray> = try {
        val bytes = ByteArrayOutputStream().also { document.save(it) }.toByteArray()
        document.close()
        stream?.write(bytes)
        path?.let { File(it).writeBytes(bytes) }
        Result.Success(bytes)
    } catch (e: Exception) {
        Result.IoError("Cannot write the PDF: ${e.message}")
    }

    fun close() = document.close()

    companion object {
        /** Short and long side in points. */
        private val pageSizes = mapOf(
            PageSize.LETTER to (612f to 792f), PageSize.LEGAL to (612f to 1008f), PageSize.A3 to (842f to 1191f),
            PageSize.A4 to (595f to 842f), PageSize.A5 to (420f to 595f), PageSize.B4 to (709f to 1001f),
            PageSize.B5 to (499f to 709f), PageSize.EXECUTIVE to (522f to 756f), PageSize.US4x6 to (288f to 432f),
            PageSize.US4x8 to (288f to 576f), PageSize.US5x7 to (360f to 504f), PageSize.COMM10 to (297f to 684f),
        )

        /** The filter a page gets: with ENABLED the given one or else a default binarization. */
        fun binarizationFilter(binarization: PageBinarization, filter: ParametricFilter?): ParametricFilter? = when (binarization) {
            PageBinarization.DISABLED -> null
            PageBinarization.ENABLED -> filter ?: CustomBinarizationFilter()
            PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET -> filter
        }

    }
}

/** The render of one generator between beginRender and endRender. */
class PdfSession {
    private var render: PdfRender? = null

    fun begin(config: PdfConfiguration, stream: OutputStream?, path: String?): Result<Unit> {
        close()
        render = PdfRender(config, stream, path)
        return Result.Success.UNIT
    }

    /** A page of [image]; null stands for an invalid ImageRef or bytes that are no image. */
    fun add(image: Raster?, binarization: PageBinarization, ocrPage: Page?): Result<Unit> {
        val render = render ?: return Result.IllegalStateError("Rendering has not begun")
        return render.addPage(image ?: return Result.InvalidImageRefError("No image to add"), binarization, ocrPage)
    }

    fun end(): Result<ByteArray> {
        val render = render ?: return Result.IllegalStateError("Rendering has not begun")
        this.render = null
        return render.end()
    }

    fun close() {
        render?.close()
        render = null
    }
}
