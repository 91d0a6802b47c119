/*
 * Implements every FileIOProcessor operation with plain java.io and Kotlin file calls, with no
 * change to the bytes.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * The SDK's file processor when storage is not encrypted: plain files, read and written as they are.
 */
internal class DefaultFileIOProcessor : FileIOProcessor {

    override val useEncryption = false

    override fun openFileInputStream(sourceFile: File): InputStream = FileInputStream(sourceFile)

    override fun openFileOutputStream(destinationFile: File): OutputStream = FileOutputStream(destinationFile)

    override fun copy(source: File, destination: File) {
        // Replaces an existing destination; Kotlin's copyTo also creates missing parent folders.
        source.copyTo(destination, overwrite = true)
    }

    /**
     * Without encryption, the raw copy and the plain copy are the same.
     */
    override fun copyRaw(encryptedSource: File, destination: File) = copy(encryptedSource, destination)

    override fun move(source: File, destination: File) {
        // renameTo can fail, for example across file systems; then the file is copied and the
        // source deleted.
        if (!source.renameTo(destination)) {
            copy(source, destination)
            source.delete()
        }
    }

    /**
     * A missing file gives null instead of an exception.
     */
    override fun read(source: File): ByteArray? = if (source.exists()) source.readBytes() else null

    override fun readImage(source: File, options: BitmapFactory.Options?): Bitmap? =
        BitmapFactory.decodeFile(source.path, options)

    /**
     * A URI without a path gives null; the path is decoded as a local file.
     */
    override fun readImage(sourceUri: Uri, options: BitmapFactory.Options?): Bitmap? =
        sourceUri.path?.let { BitmapFactory.decodeFile(it, options) }

    override fun write(byteArray: ByteArray, destination: File) = destination.writeBytes(byteArray)

    override fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, outputFile: File) {
        // use closes the stream even when compress throws.
        FileOutputStream(outputFile).use { bitmap.compress(compressFormat, quality, it) }
    }
}
