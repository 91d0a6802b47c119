// Stand-in for android.graphics.pdf.PdfRenderer and its Page (the platform renders with the native pdfium library,
// which the JVM host lacks): the document is read from the descriptor and rendered by Apache PDFBox. Page sizes are
// in points, as the platform gives them; render draws the page scaled to the bitmap (a given transform or clip is
// not applied; the render mode is ignored).
package io.gallero.shadows

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.ImageType
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject
    private lateinit var realRenderer: PdfRenderer
    private var input: ParcelFileDescriptor? = null
    internal lateinit var document: PDDocument

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        this.input = input
        // Reads from the descriptor's current offset, whereas the platform constructor first seeks
        // to the start.
        document = Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes())
    }

    @Implementation
    fun getPageCount(): Int = document.numberOfPages

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page {
        require(index in 0 until document.numberOfPages) { "Invalid page index" }
        return ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, realRenderer),
            ClassParameter.from(Int::class.javaPrimitiveType, index),
        )
    }

    /**
     * Unlike the platform, this throws no IllegalStateException when the renderer is already
     * closed or a page is still open.
     */
    @Implementation
    fun close() {
        document.close()
        runCatching { input?.close() }
    }

    @Implementation
    protected fun finalize() = Unit
}

@Implements(PdfRenderer.Page::class)
class ShadowPdfRendererPage {
    private lateinit var renderer: ShadowPdfRenderer
    private var index = 0

    @Implementation
    protected fun __constructor__(renderer: PdfRenderer, index: Int) {
        this.renderer = Shadow.extract(renderer)
        this.index = index
    }

    private val box get() = renderer.document.getPage(index).mediaBox

    @Implementation
    fun getIndex(): Int = index

    @Implementation
    fun getWidth(): Int = box.width.toInt()

    @Implementation
    fun getHeight(): Int = box.height.toInt()

    @Implementation
    fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        val image = PDFRenderer(renderer.document)
            .renderImage(index, destination.width / box.width, ImageType.RGB)
        val width = minOf(destination.width, image.width)
        val height = minOf(destination.height, image.height)
        val pixels = image.getRGB(0, 0, width, height, null, 0, width)
        destination.setPixels(pixels, 0, width, 0, 0, width, height)
    }

    /**
     * This is a no-op, and openPage has no matching check, so pages may stay open together, which
     * the platform forbids.
     */
    @Implementation
    fun close() = Unit

    @Implementation
    protected fun finalize() = Unit
}
