// Stand-in for the native side of io.gallero.sdk.image.ImageRef (the engine library cannot be had):
// a Robolectric shadow of its external functions over ImagePool. Images come from a Bitmap, encoded
// bytes (array or direct buffer), a file (through the given or the storage crypting provider), NV21
// or YUV_420_888 planes; the crop rectangle and canvas colour of the load options are applied, for
// raw frames also the origin and orientation, and GRAY colour conversion. Encoding is JPEG (with
// quality) or PNG; save writes by the file's extension. Platform decoders need no registration.
package io.gallero.shadows

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.common.Result
import io.gallero.sdk.image.BasicImageLoadOptions
import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.CanvasColor
import io.gallero.sdk.image.ColorConversion
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.EncodingFormat
import io.gallero.sdk.image.ImageInfo
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageSourceType
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.image.RawImageLoadOptions
import io.gallero.sdk.image.SaveImageOptions
import io.gallero.sdk.persistence.fileio.CoreStreamProvider
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.File
import java.nio.ByteBuffer
import java.util.UUID

@Implements(value = ImageRef::class, isInAndroidSdk = false)
class ShadowImageRef {
    @RealObject
    lateinit var imageRef: ImageRef

    @Implementation
    fun encodeImage(options: EncodeImageOptions): Result<ByteArray> =
        withRaster { Result.Success(it.encode(options.format == EncodingFormat.PNG, options.quality)) }

    @Implementation
    fun toBitmap(): Result<Bitmap> =
        withRaster { Result.Success(Bitmap.createBitmap(it.pixels, it.width, it.height, Bitmap.Config.ARGB_8888)) }

    @Implementation
    fun saveImage(path: String, options: SaveImageOptions): Result<Unit> = withRaster {
        val bytes = it.encode(path.endsWith(".png", ignoreCase = true), options.quality)
        ImagePool.write(File(path), bytes, options.encrypter, options.encryptionMode)
    }

    @Implementation
    fun info(): Result<ImageInfo> = withRaster { Result.Success(ImageInfo(it.height, it.width, it.width * it.height * 4)) }

    @Implementation
    fun hibernate(): Result<Unit> = ImagePool.hibernate(imageRef)

    private fun <T> withRaster(block: (Raster) -> Result<T>): Result<T> =
        ImagePool.raster(imageRef)?.let(block) ?: ImagePool.invalid()

    companion object {
        @JvmStatic
        @Implementation
        fun fromBitmap(bitmap: Bitmap, options: BasicImageLoadOptions): ImageRef {
            val raster = Raster(bitmap.width, bitmap.height)
            bitmap.getPixels(raster.pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return ImagePool.add(ImagePool.crop(raster, options.cropRect, options.canvasColor), ImageSourceType.PLATFORM_IMAGE)
        }

        @JvmStatic
        @Implementation
        fun fromEncodedBuffer(encodedBuffer: ByteArray, options: BufferImageLoadOptions): ImageRef =
            ImagePool.add(loaded(Raster.decode(encodedBuffer), options.cropRect, options.canvasColor, options.colorConversion), ImageSourceType.BUFFER)

        @JvmStatic
        @Implementation
        fun fromEncodedDirectBuffer(encodedBuffer: ByteBuffer, options: BufferImageLoadOptions): ImageRef =
            fromEncodedBuffer(ByteArray(encodedBuffer.remaining()).also { encodedBuffer.duplicate().get(it) }, options)

        @JvmStatic
        @Implementation
        fun fromPath(path: String, options: PathImageLoadOptions): ImageRef {
            val bytes = ImagePool.read(File(path), options.decrypter, options.encryptionMode)
            val raster = bytes?.let(Raster::decode)
            return ImagePool.add(loaded(raster, options.cropRect, options.canvasColor, options.colorConversion), ImageSourceType.FILE, path)
        }

        @JvmStatic
        @Implementation
        fun fromNv21(nv21: ByteArray, width: Int, height: Int, options: RawImageLoadOptions): ImageRef =
            fromFrame(Raster.fromNv21(nv21, width, height), options)

        @JvmStatic
        @Implementation
        fun fromYUV420Native(
            bufferY: ByteBuffer, rowStrideY: Int, pixelStrideY: Int,
            bufferU: ByteBuffer, rowStrideU: Int, pixelStrideU: Int,
            bufferV: ByteBuffer, rowStrideV: Int, pixelStrideV: Int,
            width: Int, height: Int, options: RawImageLoadOptions,
        ): ImageRef = fromFrame(Raster.fromYuv(width, height) { x, y ->
            Triple(
                bufferY.get(y * rowStrideY + x * pixelStrideY),
                bufferU.get((y / 2) * rowStrideU + (x / 2) * pixelStrideU),
                bufferV.get((y / 2) * rowStrideV + (x / 2) * pixelStrideV),
            )
        }, options)

        private fun fromFrame(raster: Raster, options: RawImageLoadOptions): ImageRef = ImagePool.add(
            ImagePool.crop(raster, options.cropRect, options.canvasColor).flipped(options.origin).rotated(options.orientation),
            ImageSourceType.CAMERA,
        )

        private fun loaded(raster: Raster?, cropRect: Rect, canvas: CanvasColor, conversion: ColorConversion): Raster? {
            val cropped = raster?.let { ImagePool.crop(it, cropRect, canvas) } ?: return null
            if (conversion == ColorConversion.GRAY) {
                for (i in cropped.pixels.indices) {
                    val g = Raster.gray(cropped.pixels[i])
                    cropped.pixels[i] = (cropped.pixels[i] and 0xFF000000.toInt()) or (g shl 16) or (g shl 8) or g
                }
            }
            return cropped
        }

        @JvmStatic
        @Implementation
        fun registerPlatformImageDecoders() {
        }

        @JvmStatic
        @Implementation
        fun setStorageCryptingProvider(storageCryptingProvider: CoreStreamProvider): Result<Unit> {
            ImagePool.storageCrypting = storageCryptingProvider
            return Result.Success.UNIT
        }

        @JvmStatic
        @Implementation
        fun setHibernationCacheDirPath(cacheDirPath: String): Result<Unit> {
            val dir = File(cacheDirPath)
            if (!dir.isDirectory && !dir.mkdirs()) return Result.IoError("Cannot create $cacheDirPath")
            ImagePool.hibernationDir = dir
            return Result.Success.UNIT
        }

        @JvmStatic
        @Implementation
        fun setHibernationJpegQuality(quality: Int) {
            ImagePool.hibernationJpegQuality = quality
        }

        @JvmStatic
        @Implementation
        fun releaseAllImages() = ImagePool.releaseAll()

        @JvmStatic
        @Implementation
        fun acquireSerializedReference(uniqueId: UUID): Boolean = ImagePool.acquireSerialized(uniqueId)

        @JvmStatic
        @Implementation
        fun acquireStrongReference(uniqueId: UUID): Boolean = ImagePool.acquireStrong(uniqueId)

        @JvmStatic
        @Implementation
        fun releaseStrongReference(uniqueId: UUID): Boolean = ImagePool.releaseStrong(uniqueId)

        @JvmStatic
        @Implementation
        fun upgradeSerializedReference(uniqueId: UUID): Boolean = ImagePool.upgradeSerialized(uniqueId)

        @JvmStatic
        @Implementation
        fun clear(uniqueId: UUID) = ImagePool.clear(uniqueId)
    }
}
