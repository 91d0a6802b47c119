// Stand-in for the native side of io.gallero.sdk.tiffgeneration.TiffGenerator (the engine library
// cannot be had): a multi-page TIFF to a file or a buffer, written by the JDK's javax.imageio TIFF
// writer with the parameters' compression (CCITT RLE/T.4/T.6 on 1-bit pages, CCITTRLEW written as
// CCITT RLE, LZW, JPEG at its quality, PackBits, Deflate and Adobe Deflate at the zip level), dpi and
// binarization filter (CCITT pages are binarized always). User fields are not written. Init sets
// nativeImplPtr as the native side did, so dispose releases once.
package io.gallero.shadows

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.CustomBinarizationFilter
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.tiffgeneration.CompressionMode
import io.gallero.sdk.tiffgeneration.TiffGenerator
import io.gallero.sdk.tiffgeneration.TiffGeneratorParameters
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageTypeSpecifier
import javax.imageio.ImageWriteParam
import javax.imageio.plugins.tiff.BaselineTIFFTagSet
import javax.imageio.plugins.tiff.TIFFDirectory
import javax.imageio.plugins.tiff.TIFFField
import javax.imageio.plugins.tiff.TIFFTag

/**
 * Buffers each added page in memory as a BufferedImage and encodes them all into one TIFF only
 * when generation ends. The begin calls store the parameters and empty the page list, and the file
 * variant also keeps the target path. Add and end calls made before a begin fail with an
 * IllegalStateError, as does ending with no page. Ending to a file runs the buffer end first, then
 * writes its bytes to the kept path, giving an IoError if that write throws. Each page gets the
 * parameters' dpi as its X and Y resolution in inches. A finished end drops the parameters, so
 * another document needs a new begin.
 */
@Implements(value = TiffGenerator::class, isInAndroidSdk = false)
class ShadowTiffGenerator {
    @RealObject
    lateinit var generator: TiffGenerator
    private var parameters: TiffGeneratorParameters? = null
    private var filePath: String? = null
    private val pages = mutableListOf<BufferedImage>()

    @Implementation
    fun initNative(): Result<Unit> {
        ReflectionHelpers.setField(generator, "nativeImplPtr", System.identityHashCode(generator).toLong() or 1L)
        return Result.Success.UNIT
    }

    @Implementation
    fun disposeNative() {
        parameters = null
        pages.clear()
    }

    @Implementation
    fun beginGenerationToFileNative(filePath: String, parameters: TiffGeneratorParameters): Result<Unit> {
        beginGenerationToBufferNative(parameters)
        this.filePath = filePath
        return Result.Success.UNIT
    }

    @Implementation
    fun beginGenerationToBufferNative(parameters: TiffGeneratorParameters): Result<Unit> {
        this.parameters = parameters
        filePath = null
        pages.clear()
        return Result.Success.UNIT
    }

    @Implementation
    fun addPageNative(image: ImageRef, binarization: PageBinarization): Result<Unit> {
        val parameters = parameters ?: return notBegun()
        val raster = ImagePool.raster(image) ?: return ImagePool.invalid()
        val bilevel = parameters.compression in ccittModes
        val filter = PdfRender.binarizationFilter(binarization, parameters.binarizationFilter)
            ?: if (bilevel) CustomBinarizationFilter() else null
        val pixels = filter?.let { raster.filtered(it) } ?: raster
        pages += if (bilevel) {
            BufferedImage(pixels.width, pixels.height, BufferedImage.TYPE_BYTE_BINARY)
                .also { it.setRGB(0, 0, pixels.width, pixels.height, pixels.pixels, 0, pixels.width) }
        } else {
            pixels.toBufferedImage(withAlpha = false)
        }
        return Result.Success.UNIT
    }

    @Implementation
    fun endGenerationToFileNative(): Result<Unit> {
        val path = filePath ?: return notBegun()
        val bytes = endGenerationToBufferNative()
        return if (bytes is Result.Success) write(path, bytes.data) else bytes as Result.Failure
    }

    private fun write(path: String, bytes: ByteArray): Result<Unit> = try {
        File(path).writeBytes(bytes)
        Result.Success.UNIT
    } catch (e: Exception) {
        Result.IoError("Cannot write $path: ${e.message}")
    }

    @Implementation
    fun endGenerationToBufferNative(): Result<ByteArray> {
        val parameters = parameters ?: return notBegun()
        if (pages.isEmpty()) return Result.IllegalStateError("No page was added")
        val writer = ImageIO.getImageWritersByFormatName("tiff").next()
        val out = ByteArrayOutputStream()
        ImageIO.createImageOutputStream(out).use { stream ->
            writer.output = stream
            writer.prepareWriteSequence(null)
            for (page in pages) {
                val param = writeParam(writer.defaultWriteParam, parameters)
                val metadata = TIFFDirectory.createFromMetadata(writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(page), param))
                val tags = BaselineTIFFTagSet.getInstance()
                val dpi = arrayOf(longArrayOf(parameters.dpi.toLong(), 1L))
                metadata.addTIFFField(TIFFField(tags.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION), TIFFTag.TIFF_RATIONAL, 1, dpi))
                metadata.addTIFFField(TIFFField(tags.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION), TIFFTag.TIFF_RATIONAL, 1, dpi))
                metadata.addTIFFField(TIFFField(tags.getTag(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT), BaselineTIFFTagSet.RESOLUTION_UNIT_INCH.toLong()))
                writer.writeToSequence(IIOImage(page, null, metadata.asMetadata), param)
            }
            writer.endWriteSequence()
        }
        writer.dispose()
        pages.clear()
        this.parameters = null
        return Result.Success(out.toByteArray())
    }

    private fun writeParam(param: ImageWriteParam, parameters: TiffGeneratorParameters): ImageWriteParam = param.apply {
        val type = compressionNames[parameters.compression]
        if (type == null) {
            compressionMode = ImageWriteParam.MODE_DISABLED
        } else {
            compressionMode = ImageWriteParam.MODE_EXPLICIT
            compressionType = type
            when (parameters.compression) {
                CompressionMode.JPEG -> compressionQuality = parameters.jpegQuality.coerceIn(0, 100) / 100f
                CompressionMode.DEFLATE, CompressionMode.ADOBE_DEFLATE ->
                    compressionQuality = (parameters.zipCompressionLevel.coerceIn(1, 9) - 1) / 8f
                else -> Unit
            }
        }
    }

    private fun notBegun(): Result.Failure = Result.IllegalStateError("Generation has not begun")

    private companion object {
        val ccittModes = setOf(CompressionMode.CCITTRLE, CompressionMode.CCITTRLEW, CompressionMode.CCITT_T4, CompressionMode.CCITT_T6)

        /** The javax.imageio TIFF writer's names; NONE writes uncompressed. */
        val compressionNames = mapOf(
            CompressionMode.CCITTRLE to "CCITT RLE", CompressionMode.CCITTRLEW to "CCITT RLE",
            CompressionMode.CCITT_T4 to "CCITT T.4", CompressionMode.CCITT_T6 to "CCITT T.6",
            CompressionMode.LZW to "LZW", CompressionMode.JPEG to "JPEG", CompressionMode.PACKBITS to "PackBits",
            CompressionMode.DEFLATE to "Deflate", CompressionMode.ADOBE_DEFLATE to "ZLib",
        )
    }
}
