package io.gallero.sdk.core

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ByteArrayJson
import io.gallero.sdk.common.ImageSerializationMode
import io.gallero.sdk.common.toBase64
import io.gallero.sdk.persistence.fileio.CoreStreamProvider
import io.gallero.sdk.util.log.LoggerProvider
import java.io.InputStream
import java.util.UUID
import io.gallero.common.toMap
import org.json.JSONObject

/**
 * The native side counts references per unique ID. Each instance holds at most one strong
 * reference, released once by close(); serialization adds a separate serialized reference that the
 * receiving side upgrades.
 */
public class ImageRef(uniqueId: UUID, acquireStrongReference: Boolean) : Parcelable, AutoCloseable {
    private var uniqueId: UUID? = null
    /**
     * Get the image data as a Bitmap.
     */
    public external fun toBitmap(): Bitmap

    /**
     * Hibernate the ImageRef to reduce its memory usage while it is not needed.
     */
    public external fun hibernate()

    /**
     * Returns a clone of this ImageRef.
     */
    public external fun clone(): ImageRef

    /**
     * Clears the internal image data and closes this ImageRef.
     */
    public fun clear() {
        // The native data is cleared first while uniqueId is still set, then close() releases the
        // strong reference and nulls the ID. A second clear() throws because uniqueId is null by
        // then.
        clear(uniqueId!!)
        close()
    }

    /**
     * Release the strong reference held by this ImageRef. Once closed, further calls are a no-op.
     */
    public override fun close() {
        // Makes close() idempotent, so the finalizer and an explicit close() never release the
        // same strong reference twice.
        if (uniqueId == null) {
            return
        }

        releaseStrongReference(uniqueId!!)
        uniqueId = null
    }

    public override fun equals(other: Any?): Boolean {
        if (other !is ImageRef) {
            return false
        }

        // Equality is by unique ID only, so a deserialized ImageRef equals the instance it came
        // from. Two closed refs compare equal because both IDs are null.
        return uniqueId == other.uniqueId
    }

    public fun finalize() {
        if (uniqueId != null) {
            LoggerProvider.getLogger().d(
                "GalleroSDK",
                "ImageRef with unique ID " + uniqueId +
                    " was closed by the finalizer. Calling ImageRef.close() as soon as the ImageRef is no longer needed may significantly reduce app memory usage."
            )
        }
        close()
    }

    /**
     * Get the unique identifier of this ImageRef. When the ImageRef has been closed, this will return null.
     */
    public fun getUniqueId(): UUID? {
        return uniqueId
    }

    /**
     * Provide meta information about the ImageRef.
     */
    public external fun info(): ImageInfo?

    /**
     * Encode the ImageRef into an image in a byte array.
     */
    public external fun encodeImage(options: EncodeImageOptions = EncodeImageOptions()): ByteArray?

    /**
     * Save the ImageRef into a file.
     * @param path The absolute path on the disk to save the file
     * @param options Optional parameters
     * @return True if the file was saved successfully, false otherwise.
     */
    public external fun saveImage(
        path: String,
        options: SaveImageOptions = SaveImageOptions(),
    ): Boolean

    override fun hashCode(): Int {
        // A closed ref hashes to 0, consistent with equals treating all closed refs as equal.
        var result = uniqueId.hashCode()
        return result
    }

    private fun acquireSerializedReference() {
        acquireSerializedReference(uniqueId!!)
    }

    private fun upgradeSerializedReference() {
        upgradeSerializedReference(uniqueId!!)
    }

    /**
     * Every call acquires a new serialized reference, so each produced string should be
     * deserialized exactly once to upgrade it. A closed ref yields the all-zero UUID, which
     * deserializes to an already-closed ref.
     */
    public fun serialize(): String {
        if (uniqueId == null) {
            return INVALID_UNIQUE_ID.toString()
        }

        acquireSerializedReference()
        return uniqueId.toString()
    }

    public fun toJson(imageSerializationMode: ImageSerializationMode): JSONObject? {
        val json = when (imageSerializationMode) {
            ImageSerializationMode.REFERENCE -> {
                JSONObject().put("uniqueId", serialize())
            }
            // Embeds the encoded image and its info instead of an ID; this does not acquire a
            // serialized reference, and the JSON stays usable after this ref is closed.
            ImageSerializationMode.BUFFER -> {
                // Serialize the encoded image and its info into the JSON.
                val nativeBuffer = encodeImage()
                val serialized = nativeBuffer?.toBase64()
                JSONObject()
                    .put("buffer", serialized)
                    .put("imageInfo", (info()?.toJson() ?: JSONObject.NULL))
            }
        }
        return json
    }

    override public fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serialize())
    }

    init {
        // The all-zero UUID marks an invalid or closed ref and is kept as null so no native
        // reference is taken for it.
        this.uniqueId = if (uniqueId == INVALID_UNIQUE_ID) {
            null
        } else {
            uniqueId
        }
        // Only freshly created refs acquire a strong reference here; refs from a serialized ID
        // pass false and upgrade the existing serialized reference instead, keeping the native
        // count balanced.
        if (this.uniqueId != null && acquireStrongReference) {
            CREATOR.acquireStrongReference(this.uniqueId!!)
        }
    }

    public companion object CREATOR : Parcelable.Creator<ImageRef> {
        private val INVALID_UNIQUE_ID = UUID(0, 0)

        /**
         * Create an ImageRef that is initialized with a copy of the given Bitmap.
         * @param bitmap The Bitmap containing the image data
         * @param options Optional parameters
         */
        @JvmStatic
        public external fun fromBitmap(
            bitmap: Bitmap,
            options: BasicImageLoadOptions = BasicImageLoadOptions(),
        ): ImageRef

        /**
         * Create an ImageRef by reading the image from the given path.
         * @param path The path of the file to read
         * @param options  Optional arguments
         */
        @JvmStatic
        public external fun fromPath(
            path: String,
            options: PathImageLoadOptions = PathImageLoadOptions(),
        ): ImageRef

        /**
         * Create an ImageRef from the raw byte data of an encoded image.
         * @param encodedBuffer Raw byte data of the encoded image
         * @param options Optional arguments
         */
        @JvmStatic
        public external fun fromEncodedBuffer(
            encodedBuffer: ByteArray,
            options: BufferImageLoadOptions = BufferImageLoadOptions(),
        ): ImageRef?

        /**
         * Reads the whole stream and creates an ImageRef from the encoded image data.
         */
        @JvmStatic
        public fun fromInputStream(
            inputStream: InputStream,
            options: BufferImageLoadOptions = BufferImageLoadOptions(),
        ): ImageRef? {
            // Reads the whole stream into memory before decoding; the stream is left open for the
            // caller to close.
            val byteArr = inputStream.readBytes()
            return fromEncodedBuffer(byteArr, options)
        }

        /**
         * Create an ImageRef that is initialized with the given NV21 image data.
         * @param nv21  The buffer containing the image data in NV21 format
         * @param width The width of the NV21 image
         * @param height The height of the NV21 image
         * @param options Optional parameters
         */
        @JvmStatic
        public external fun fromNv21(
            nv21: ByteArray,
            width: Int,
            height: Int,
            options: RawImageLoadOptions = RawImageLoadOptions(),
        ): ImageRef

        /**
         * Change the directory path of where the hibernated images are stored on the disk.
         */
        @JvmStatic
        public external fun setHibernationCacheDirPath(cacheDirPath: String)

        /**
         * Quality of the JPEGs used for hibernated images.
         */
        @JvmStatic
        public external fun setHibernationJpegQuality(quality: Int)

        @JvmStatic
        public external fun setStorageCryptingProvider(
            storageCryptingProvider: CoreStreamProvider?,
        )

        @JvmStatic
        public external fun acquireSerializedReference(uniqueId: UUID): Boolean

        @JvmStatic
        public external fun upgradeSerializedReference(uniqueId: UUID): Boolean

        @JvmStatic
        private external fun acquireStrongReference(uniqueId: UUID): Boolean

        @JvmStatic
        private external fun clear(uniqueId: UUID)

        @JvmStatic
        public external fun releaseAllImages()

        @JvmStatic
        public external fun releaseStrongReference(uniqueId: UUID): Boolean

        public override fun createFromParcel(parcel: Parcel): ImageRef {
            // writeToParcel always writes a non-null string, so the !! holds for parcels produced
            // by this class.
            return deserialize(parcel.readString()!!)
        }

        public override fun newArray(size: Int): Array<ImageRef?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        public fun deserialize(source: String): ImageRef {
            val uniqueId = UUID.fromString(source)
            return fromSerializedReference(uniqueId)
        }

        @JvmStatic
        public fun fromJson(source: JSONObject): ImageRef {
            return fromJson(toMap(source))
        }

        @JvmStatic
        public fun fromJson(source: Map<String, Any?>): ImageRef {
            // A "buffer" key takes precedence over "uniqueId". The base64 data is loaded lazily,
            // and a decoding failure surfaces as a NullPointerException from the !!.
            return (if (source.containsKey("buffer")) {
                val base64String = source.getValue("buffer") as String
                val bytes = ByteArrayJson.fromBase64(base64String)

                val options = BufferImageLoadOptions(
                    loadMode = BufferLoadMode.LAZY,
                )
                fromEncodedBuffer(bytes, options)!!
            } else {
                // Throws NoSuchElementException when neither key is present.
                val uniqueId = source.getValue("uniqueId") as String
                deserialize(uniqueId)
            })
        }

        @JvmStatic
        public fun fromSerializedReference(uniqueId: UUID): ImageRef {
            val imageRef = ImageRef(uniqueId, false)
            // Skipped for the invalid ID, which would otherwise throw in
            // upgradeSerializedReference on the null uniqueId.
            if (imageRef.uniqueId != null) {
                imageRef.upgradeSerializedReference()
            }
            return imageRef
        }
    }
}
