package io.gallero.sdk.process

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.common.Result
import io.gallero.sdk.dispose.Disposable
import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.BufferLoadMode
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.image.PathLoadMode
import io.gallero.sdk.image.RawImageLoadOptions
import io.gallero.sdk.image.SaveImageOptions
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.imageprocessing.GalleroSdkImageProcessor

/**
 * Every operation runs under one lock and replaces the held image, closing the previous one; once
 * an operation fails the image is null and later steps do nothing.
 */
class ImageProcessor : Disposable {

    /**
     * Creates an [ImageProcessor] instance without an image.
     */
    constructor()

    /**
     * Creates an [ImageProcessor] instance with the given Bitmap.
     * The processor is ready to use instantly.
     * @param bitmap Bitmap instance
     */
    constructor(bitmap: Bitmap) {
        imageRef = ImageRef.fromBitmap(bitmap)
    }

    /**
     * Creates an [ImageProcessor] instance with the given NV21 (preview) image data.
     * The processor is ready to use instantly.
     * @param nv21 The YUV NV21 image pixel ByteArray
     * @param width The width of the resulting image on pixels
     * @param height The height of the resulting image on pixels
     * @param orientation The UI orientation of the preview images for correct inital rotation of the [imageRef]
     */
    constructor(nv21: ByteArray, width: Int, height: Int, orientation: ImageRotation = ImageRotation.NONE) {
        imageRef = ImageRef.fromNv21(
            nv21,
            width,
            height,
            RawImageLoadOptions.default().copy(orientation = orientation)
        )
    }

    /**
     * Creates an [ImageProcessor] instance with a jpeg image data.
     * Loads in LAZY mode.
     * The processor is ready to use instantly.
     * @param jpeg The JPEG image pixel ByteArry
     */
    constructor(jpeg: ByteArray) {
        // Lazy loading defers decoding until an operation or export first needs the pixels.
        imageRef = ImageRef.fromEncodedBuffer(jpeg, BufferImageLoadOptions.default().copy(
            loadMode = BufferLoadMode.LAZY))
    }

    /**
     * Creates an [ImageProcessor] instance with the given image file.
     * Loads in LAZY mode.
     * The processor is ready to use instantly.
     * @param imagePath The absolute path to the image file
     */
    constructor(imagePath: String) {
        imageRef = ImageRef.fromPath(
            path = imagePath,
            options = PathImageLoadOptions.default().copy(
                loadMode = PathLoadMode.LAZY
            )
        )
    }

    /**
     * Creates an [ImageProcessor] instance working on the given [ImageRef].
     */
    constructor(imageRef: ImageRef) {
        this.imageRef = imageRef
    }

    /**
     * Guards imageRef so that replace-and-close sequences never interleave between threads.
     */
    private val mutex = Object()
    private var coreImageProcessor = GalleroSdkImageProcessor.create(

    )
    private var imageRef: ImageRef? = null


    /**
     * Applies the given [ParametricFilter] to the image.
     * If the operation fails, the processed [imageRef] will be null at the end.
     * @param filter [ParametricFilter] to apply to the image
     */
    fun applyFilter(filter: ParametricFilter): ImageProcessor {
        synchronized(mutex) {
            // With no image, the call does nothing and still returns this, so chained calls keep
            // going.
            val localRef = imageRef ?: return@synchronized
            val imageResult = coreImageProcessor.applyFilter(localRef, filter)
            if (imageResult is Result.Success<ImageRef>) {
                // The input reference is closed in both branches, so the processor always owns
                // exactly one image or none.
                localRef.close()
                imageRef = imageResult.data
            } else {
                localRef.close()
                // A failure clears the image, so later exports return NullPointerError instead of
                // the stale input.
                imageRef = null
            }
        }
        return this
    }

    /**
     * Crops the given image according to the given polygon coordinates.
     * If the operation fails, the processed [imageRef] will be null at the end.
     * @param polygon The coordinates to use as polygon boundaries
     */
    fun crop(polygon: List<PointF>): ImageProcessor {
        synchronized(mutex) {
            val localRef = imageRef ?: return@synchronized
            val imageResult = coreImageProcessor.crop(localRef, polygon)
            if (imageResult is Result.Success<ImageRef>) {
                localRef.close()
                imageRef = imageResult.data
            } else {
                localRef.close()
                imageRef = null
            }
        }
        return this
    }

    /**
     * Disposes of this [ImageProcessor] instance by closing the processed [imageRef].
     */
    override fun dispose() {
        synchronized(mutex) {
            // The reference stays set after closing, so calls made after dispose reach a closed
            // image.
            imageRef?.close()
        }
    }

    /**
     * Encodes and returns the processd image, using the defined [EncodeImageOptions].
     * @param encodeImageOptions Defines what encoded format to use
     */
    fun encodedProcessedImage(encodeImageOptions: EncodeImageOptions = EncodeImageOptions.default()): Result<ByteArray> {
        synchronized(mutex) {
            val localRef = imageRef
            if (localRef != null) {
                // Returning inside the lock keeps the image from being replaced or closed during
                // encoding.
                return localRef.encodeImage(encodeImageOptions)
            } else {
                return Result.NullPointerError("ImageRef is null!")
            }
        }
    }

    /**
     * Decodes and returns the current processed image as a Bitmap.
     */
    fun processedBitmap(): Result<Bitmap> {
        synchronized(mutex) {
            val localRef = imageRef
            if (localRef != null) {
                return localRef.toBitmap()
            } else {
                return Result.NullPointerError("ImageRef is null!")
            }
        }
    }

    /**
     * Returns the internal [ImageRef] object to use for custom changes.
     */
    fun processedImageRef(): ImageRef? {
        synchronized(mutex) {
            // The returned reference is still owned by this processor and is closed by the next
            // operation or by dispose.
            return imageRef
        }
    }

    /**
     * Resizes an image to a certain size.
     * If the operation fails, the processed [imageRef] will be null at the end.
     * @param maxSize the size that the image must be resized to.
     */
    fun resize(maxSize: Int): ImageProcessor {
        synchronized(mutex) {
            val localRef = imageRef ?: return@synchronized
            val resultRef = coreImageProcessor.resize(localRef, maxSize)
            if (resultRef is Result.Success<ImageRef>) {
                localRef.close()
                imageRef = resultRef.data
            } else {
                localRef.close()
                imageRef = null
            }
        }
        return this
    }

    /**
     * Rotates an image by the parameter selected.
     * If the operation fails, the processed [imageRef] will be null at the end.
     * @param degrees only values 90, 180, 270 go through the image transformation, other values remain the same.
     */
    fun rotate(degrees: Int): ImageProcessor {
        val rotation = when (degrees) {
            90 -> ImageRotation.CLOCKWISE_90
            180 -> ImageRotation.CLOCKWISE_180
            // 270 clockwise is the same as 90 counterclockwise.
            270 -> ImageRotation.COUNTERCLOCKWISE_90
            else -> ImageRotation.NONE
        }
        return rotate(rotation)
    }

    /**
     * Rotates an image by the parameter selected.
     * If the operation fails, the processed [imageRef] will be null at the end.
     * @param rotation The rotation to apply to the image.
     */
    fun rotate(rotation: ImageRotation): ImageProcessor {
        synchronized(mutex) {
            val localRef = imageRef ?: return@synchronized
            // Even ImageRotation.NONE produces a new reference and closes the old one.
            val resultRef = coreImageProcessor.rotate(localRef, rotation)
            if (resultRef is Result.Success<ImageRef>) {
                localRef.close()
                imageRef = resultRef.data
            } else {
                localRef.close()
                imageRef = null
            }
        }
        return this
    }

    /**
     * Saves the processd image to file, using the given [SaveImageOptions].
     * @param path The desired targeft path to save the file to
     * @param saveImageOptions Defines what encoded format to use and whether to overwrite existing files at the path
     */
    fun saveProcessedImage(
        path: String,
        saveImageOptions: SaveImageOptions = SaveImageOptions.default()
    ): Result<Unit> {
        synchronized(mutex) {
            val localRef = imageRef
            if (localRef != null) {
                // Both whether the target path is overwritten and the encoding come from
                // saveImageOptions.
                return localRef.saveImage(path, saveImageOptions)
            } else {
                return Result.NullPointerError("ImageRef is null!")
            }
        }
    }
}
