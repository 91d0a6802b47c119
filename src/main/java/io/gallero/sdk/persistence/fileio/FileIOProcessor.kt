/*
 * Implementations decide whether bytes are encrypted on disk. Callers go through these methods and
 * the inherited streams, so the same code works either way. writeImage for an ImageRef is built on
 * write.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.ImageRef
import java.io.File

/** Reads and writes the SDK's stored files, encrypted or not. */
interface FileIOProcessor : CoreStreamProvider {
    /**
     * True when stored files are encrypted.
     */
    val useEncryption: Boolean

    fun copy(source: File, destination: File)

    /** Copies the stored (possibly encrypted) file into a plain one. */
    fun copyRaw(encryptedSource: File, destination: File)

    fun move(source: File, destination: File)

    /**
     * May return null; the default implementation does so for a missing file.
     */
    fun read(source: File): ByteArray?

    fun readImage(source: File, options: BitmapFactory.Options? = null): Bitmap?

    fun readImage(sourceUri: Uri, options: BitmapFactory.Options? = null): Bitmap?

    fun write(byteArray: ByteArray, destination: File)

    fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, outputFile: File)

    /** Encodes [image] and writes it through [write], so it is stored encrypted when this processor encrypts. */
    fun writeImage(image: ImageRef, encodeImageOptions: EncodeImageOptions, destination: File) {
        // getOrThrow turns an encoding failure into an exception before anything is written.
        write(image.encodeImage(encodeImageOptions).getOrThrow(), destination)
    }
}
