package io.gallero.sdk.image

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.Result
import io.gallero.common.getOrDefault
import io.gallero.common.toMap
import io.gallero.sdk.common.ByteArrayJson
import io.gallero.sdk.common.ImageSerializationMode
import io.gallero.sdk.common.toBase64
import io.gallero.sdk.persistence.fileio.CoreStreamProvider
import io.gallero.sdk.util.log.LoggerProvider
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * Proxy image object that can be passed between native subsystems, e.g. document detection and image processing.
 * Basically holds a reference to an image's content which may be serialized to a buffer or even disk.
 * Additional operations e.g. processing are not possible without restoring (i.e. deserializing) the 
 * referenced image. This may happen automatically when an operation is requested on an ImageRef 
 * instance with serialized reference.
 *
 * Only use internally in the SDK, as this API may (and likely will) change anytime!
 */
class ImageRef(
    uniqueId: UUID?,
    acquireStrongReference: Boolean,
) : Parcelable, AutoCloseable {
    /**
     * The companion doubles as the Parcelable creator, so parcels carry only the serialized UUID
     * string and restore a strong reference on read.
     */
    companion object CREATOR : Parcelable.Creator<ImageRef> {
        /**
         * The all-zero UUID is the wire form of an invalid reference; the constructor maps it back
         * to a null uniqueId.
         */
        private val INVALID_UNIQUE_ID = UUID(0, 0)

        /**
         * Deserializes a string to an ImageRef.
         *
         * @param source serialized ImageRef
         * @return ImageRef
         */
        @JvmStatic
        fun deserialize(source: String): ImageRef {
            // UUID.fromString throws IllegalArgumentException on a malformed string, so a corrupt
            // serialized reference fails here rather than yielding an invalid ImageRef.
            return fromSerializedReference(UUID.fromString(source))
        }

        /**
         * Create an ImageRef from a Bitmap.
         *
         * @param bitmap Bitmap with Android color space (ARGB)
         * @param options options for loading
         * @return ImageRef.
         */
        @JvmStatic
        @JvmOverloads
        external fun fromBitmap(bitmap: Bitmap, options: BasicImageLoadOptions = BasicImageLoadOptions()): ImageRef

        /**
         * Create an ImageRef from a buffer that contains a popular encoded format (e.g. PNG, JPG, TIFF).
         *
         * @param encodedBuffer buffer with encoded image
         * @param options options helping to identify how the image should be loaded.
         * @return ImageRef
         */
        @JvmStatic
        @JvmOverloads
        fun fromEncodedBuffer(encodedBuffer: ByteBuffer, options: BufferImageLoadOptions = BufferImageLoadOptions()): ImageRef {
            // Direct buffers go to native code as they are, without a copy into the Java heap.
            return if (encodedBuffer.isDirect) {
                fromEncodedDirectBuffer(encodedBuffer, options)
            } else if (encodedBuffer.hasArray() && encodedBuffer.arrayOffset() == 0) {
                fromEncodedBuffer(encodedBuffer.array(), options)
            } else {
                // Rewinding copies from index zero up to the limit, ignoring the caller's
                // position; the buffer's position ends at its limit afterwards.
                encodedBuffer.rewind()
                val nonDirectBytes = ByteArray(encodedBuffer.remaining())
                encodedBuffer.get(nonDirectBytes)
                fromEncodedBuffer(nonDirectBytes, options)
            }
        }

        /**
         * Create an ImageRef from a byte array that contains a popular encoded format (e.g. PNG, JPG, TIFF).
         *
         * @param encodedBuffer bytes of the encoded image
         * @param options options helping to identify how the image should be loaded.
         * @return ImageRef
         */
        @JvmStatic
        @JvmOverloads
        external fun fromEncodedBuffer(encodedBuffer: ByteArray, options: BufferImageLoadOptions = BufferImageLoadOptions()): ImageRef

        /** Loads an ImageRef from a direct buffer with encoded image data. */
        @JvmStatic
        private external fun fromEncodedDirectBuffer(encodedBuffer: ByteBuffer, options: BufferImageLoadOptions): ImageRef

        /**
         * Create an ImageRef from an InputStream of any supported encoded format (e.g. PNG, JPG, TIFF).
         *
         * @param inputStream source
         * @param options options helping to identify how the image should be loaded.
         * @return ImageRef
         */
        @JvmStatic
        @JvmOverloads
        @Throws(IOException::class)
        fun fromInputStream(inputStream: InputStream, options: BufferImageLoadOptions = BufferImageLoadOptions()): ImageRef {
            // The whole stream is read into memory before decoding; the stream is not closed here.
            return fromEncodedBuffer(inputStream.readBytes(), options)
        }

        /**
         * Restores an ImageRef from a JSON (e.g. received from the JavaScript API).
         *
         * @param source source
         * @return ImageRef
         */
        @JvmStatic
        fun fromJson(source: Map<String, Any?>): ImageRef {
            // A "buffer" key takes priority over "uniqueId"; the image is decoded lazily from the
            // Base64 bytes, and any "imageInfo" entry is ignored.
            return if (source.containsKey("buffer")) {
                fromEncodedBuffer(
                    ByteArrayJson.fromBase64(source.getValue("buffer") as String),
                    BufferImageLoadOptions(
                        bufferLoadMode = BufferLoadMode.LAZY
                    )
                )
            } else {
                // A missing "uniqueId" key throws NoSuchElementException, and a non-string value
                // throws ClassCastException.
                deserialize(source.getValue("uniqueId") as String)
            }
        }

        /**
         * Restores an ImageRef from a JSON (e.g. received from the JavaScript API).
         *
         * @param source source
         * @return ImageRef
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromJson(source: JSONObject): ImageRef = fromJson(source.toMap() as Map<String, Any>)

        /**
         * Create an ImageRef from a NV21 buffer.
         *
         * @param nv21 buffer
         * @param width image width
         * @param height image height
         * @param options options describing the raw buffer
         * @return ImageRef
         */
        @JvmStatic
        @JvmOverloads
        external fun fromNv21(
            nv21: ByteArray,
            width: Int,
            height: Int,
            options: RawImageLoadOptions = RawImageLoadOptions()
        ): ImageRef

        /**
         * Create an ImageRef from any supported encoded format (e.g. PNG, JPG, TIFF) residing on the file system.
         * If the provided path is not supported or points to a non-accessible file, no exception is thrown, so check
         * the ImageRef for being valid through `ImageRef.isValid()` or `ImageRef.getIfValid()` to avoid issues.
         *
         * @param path path
         * @param options options helping to identify how the image file should be loaded.
         * @return ImageRef
         */
        @JvmStatic
        @JvmOverloads
        external fun fromPath(path: String, options: PathImageLoadOptions = PathImageLoadOptions()): ImageRef

        /**
         * The constructor acquires no strong reference here; the upgrade below turns the
         * serialized reference taken by serialize() into a strong one.
         */
        @JvmStatic
        fun fromSerializedReference(uniqueId: UUID): ImageRef {
            // The all-zero UUID yields null here, so an invalid reference is returned without any
            // native call.
            val ref = ImageRef(uniqueId, false)
            if (ref.uniqueId != null) {
                ref.upgradeSerializedReference()
            }
            return ref
        }

        /**
         * FOR INTERNAL USE ONLY. DO NOT USE. DO NOT MAKE PUBLIC.
         * 
         * Create an ImageRef from a YUV_420_888.
         */
        @JvmStatic
        @JvmOverloads
        fun fromYUV420(
            yPlaneBuffer: ByteBuffer,
            yPlaneRowStride: Int,
            yPlanePixelStride: Int,
            uPlaneBuffer: ByteBuffer,
            uPlaneRowStride: Int,
            uPlanePixelStride: Int,
            vPlaneBuffer: ByteBuffer,
            vPlaneRowStride: Int,
            vPlanePixelStride: Int,
            width: Int,
            height: Int,
            options: RawImageLoadOptions = RawImageLoadOptions(),
        ): ImageRef = fromYUV420Native(
            yPlaneBuffer,
            yPlaneRowStride,
            yPlanePixelStride,
            uPlaneBuffer,
            uPlaneRowStride,
            uPlanePixelStride,
            vPlaneBuffer,
            vPlaneRowStride,
            vPlanePixelStride,
            width,
            height,
            options,
        )

        /**
         * Plane buffers are handed to native code together with their row and pixel strides, so
         * padded camera planes need no repacking first.
         */
        @JvmStatic
        private external fun fromYUV420Native(
            bufferY: ByteBuffer,
            rowStrideY: Int,
            pixelStrideY: Int,
            bufferU: ByteBuffer,
            rowStrideU: Int,
            pixelStrideU: Int,
            bufferV: ByteBuffer,
            rowStrideV: Int,
            pixelStrideV: Int,
            width: Int,
            height: Int,
            options: RawImageLoadOptions,
        ): ImageRef

        /**
         * FOR INTERNAL USE ONLY. DO NOT USE. DO NOT MAKE PUBLIC.
         *
         * Register platform's image decoders in Core. Must be called before any Core's operation involving images.
         */
        @JvmStatic
        external fun registerPlatformImageDecoders()

        /**
         * Native setting for the stream provider used for stored image data; failure is reported
         * in the Result, not thrown.
         */
        @JvmStatic
        external fun setStorageCryptingProvider(storageCryptingProvider: CoreStreamProvider): Result<Unit>

        /**
         * Native setting for the directory used when images are hibernated; failure is reported in
         * the Result, not thrown.
         */
        @JvmStatic
        external fun setHibernationCacheDirPath(cacheDirPath: String): Result<Unit>

        /**
         * A null string in the parcel throws NullPointerException; writeToParcel never writes
         * null, since an invalid reference is written as the all-zero UUID.
         */
        override fun createFromParcel(parcel: Parcel) = deserialize(parcel.readString()!!)

        /**
         * Required by Parcelable.Creator; the slots start as null.
         */
        override fun newArray(size: Int): Array<ImageRef?> = arrayOfNulls(size)

        /**
         * Sets the quality level for jpeg encoded images.
         * The quality level allowed values are [ 0 - 100 ].
         * The level of compression increases when the quality level decreases and vice versa.
         *
         * @param quality jpeg quality level
         */
        @JvmStatic
        external fun setHibernationJpegQuality(quality: Int)

        /**
         * Immediately frees all resources for all images that are currently being referenced in memory and
         * discards the images permanently. All ImageRef instances that were used before will become invalid.
         */
        @JvmStatic
        external fun releaseAllImages()

        /** Marks the image with the given ID as referenced by a serialized ImageRef. */
        @JvmStatic
        external fun acquireSerializedReference(uniqueId: UUID): Boolean

        /** Adds a strong reference to the image with the given ID. */
        @JvmStatic
        private external fun acquireStrongReference(uniqueId: UUID): Boolean

        /** Releases a strong reference to the image with the given ID. */
        @JvmStatic
        external fun releaseStrongReference(uniqueId: UUID): Boolean

        /** Turns a serialized reference to the image with the given ID into a strong one. */
        @JvmStatic
        external fun upgradeSerializedReference(uniqueId: UUID): Boolean

        /** Discards the image with the given ID permanently. */
        @JvmStatic
        private external fun clear(uniqueId: UUID)
    }

    /**
     * UUID used internally to reference stored image data, e.g. on disk or GPU memory.
     * Not intended for use on it's own and may change at any point in time.
     *
     * @return UUID
     */
    var uniqueId: UUID? = uniqueId
        /**
         * Only the constructor and close() change the ID; once null it stays null, which isValid()
         * reports as invalid.
         */
        private set

    /**
     * Strong acquisition happens only for a real ID, so an invalid reference never touches native
     * reference counts.
     */
    init {
        if (uniqueId == INVALID_UNIQUE_ID) {
            this.uniqueId = null
        }
        this.uniqueId?.let {
            if (acquireStrongReference) {
                CREATOR.acquireStrongReference(it)
            }
        }
    }

    /**
     * Throws NullPointerException on an invalid reference; serialize() checks for null before
     * calling this.
     */
    private fun acquireSerializedReference() {
        acquireSerializedReference(this.uniqueId!!)
    }

    /**
     * Throws NullPointerException on an invalid reference; fromSerializedReference checks for null
     * before calling this.
     */
    private fun upgradeSerializedReference() {
        upgradeSerializedReference(this.uniqueId!!)
    }

    /**
     * Immediately frees all resources used by this image and discards the image permanently. 
     * All ImageRef instances that were used to reference this image will become invalid.
     */
    fun clear() {
        // Throws NullPointerException when already closed or invalid. The image is discarded for
        // every holder, then close() drops this instance's ID.
        clear(this.uniqueId!!)
        close()
    }

    /** Releases an strong reference to an image.
     *  If no more references exist afterwards, the image data is discarded permanently. ImageRef becomes invalid.
     *
     *  @see AutoCloseable
     */
    override fun close() {
        // Closing twice is harmless: the ID is nulled after release, so the strong reference is
        // released at most once.
        this.uniqueId?.let {
            releaseStrongReference(it)
            this.uniqueId = null
        }
    }

    /**
     * Encode an image referenced by [ImageRef] to a specified format with given [EncodeImageOptions].
     *
     * @return encoded image in a specified format.
     */
    @JvmOverloads
    external fun encodeImage(options: EncodeImageOptions = EncodeImageOptions()): Result<ByteArray>

    /**
     * Equals another object.
     * @return True if the other object is an [ImageRef] and it's [uniqueId] is equal.
     */
    override fun equals(other: Any?): Boolean {
        // Two invalid references compare equal, and so does an invalid reference with null,
        // because both sides yield a null ID.
        val otherImageRef = other as? ImageRef
        return this.uniqueId == otherImageRef?.uniqueId
    }

    /**
     * Releases an image if it's not already released
     * closing [ImageRef]
     * from the Finalizer thread.
     *
     */
    @Suppress("deprecation")
    fun finalize() {
        // Finding a non-null ID here means the ImageRef was never closed, so the debug log points
        // to that before close() releases it.
        if (uniqueId != null) LoggerProvider.getLogger()
            .d(
                "GalleroSDK",
                "ImageRef with unique ID $uniqueId was closed by the finalizer. Calling ImageRef.close()" +
                        " as soon as the ImageRef is no longer needed may significantly reduce app memory usage."
            )
        close()
    }

    /**
     * Consistent with equals: invalid references all hash to 0.
     */
    override fun hashCode(): Int {
        return uniqueId?.hashCode() ?: 0
    }

    /**
     * Convert to a Bitmap.
     *
     * @return Bitmap.
     */
    external fun toBitmap(): Result<Bitmap>

    /**
     * Persists an image referenced by [ImageRef] to a provided [path] with given [options].
     *
     * @return Empty result if succeeded.
     */
    @JvmOverloads
    external fun saveImage(path: String, options: SaveImageOptions = SaveImageOptions()): Result<Unit>

    /**
     * Returns [ImageInfo] of an image referenced by [ImageRef].
     * @return [ImageInfo] with basic info about an image.
     */
    external fun info(): Result<ImageInfo>

    /**
     * Serializes the image, enabling release of all resources.
     * @return Result object.
     */
    external fun hibernate(): Result<Unit>

    /**
     * Serialize an ImageRef.
     *
     * @return String with a reference to an ImageRef.
     */
    fun serialize(): String {
        // An invalid reference serializes to the all-zero UUID, which deserializes back to an
        // invalid ImageRef.
        if (uniqueId == null) return INVALID_UNIQUE_ID.toString()
        // Every call takes a serialized reference, so each serialized string is expected to be
        // deserialized once, which upgrades that reference to a strong one.
        acquireSerializedReference()
        return uniqueId.toString()
    }

    /**
     * Convert an ImageRef to a JSON.
     *
     * @param imageSerializationMode Mode how image should be encoded.
     * @return result of conversion.
     */
    @Throws(JSONException::class)
    fun toJson(imageSerializationMode: ImageSerializationMode): JSONObject =
        when (imageSerializationMode) {
            // This calls serialize(), so it takes a serialized reference that the receiver is
            // expected to restore with fromJson.
            ImageSerializationMode.REFERENCE -> JSONObject().put("uniqueId", this.serialize())
            // An encoding failure yields an empty Base64 string and a missing info yields JSON
            // null; neither throws.
            ImageSerializationMode.BUFFER -> JSONObject()
                .put("buffer", encodeImage().getOrDefault(ByteArray(0)).toBase64())
                .put("imageInfo", info().getOrNull()?.toJson() ?: JSONObject.NULL)
        }


    /**
     * Used only for automatic parcelable (de)serialization.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) =
        parcel.writeString(this.serialize())

    /**
     * Used only for automatic parcelable (de)serialization.
     */
    override fun describeContents() = 0
}
