/*
 * Reads and writes files through Jetpack Security's EncryptedFile with a single AES256-GCM master
 * key built per instance. openFileInputStream and openFileOutputStream are the only places files
 * are decrypted or encrypted, and every other method goes through one of them. A copy decrypts the
 * source and re-encrypts it into the destination, while copyRaw leaves the destination decrypted.
 * Most methods lock the instance; because JVM monitors are reentrant, readImage(File) can call
 * readImage(Uri) under the same lock.
 */
package io.gallero.sdk.persistence.fileio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey

import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.util.copyToFileAndClose
import io.gallero.sdk.util.log.LoggerProvider

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.NoSuchPaddingException

internal class EncryptedFileIOProcessor(val context: Context) : FileIOProcessor {

    override val useEncryption = true

    /**
     * MasterKey keeps the key in the Android Keystore, so files written by one instance can be
     * read by another built from the same context.
     */
    private val mainKey: MasterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    override fun copy(source: File, destination: File) {
        if (!source.exists()) throw IOException("Source file does not exist")
        // EncryptedFile refuses to open an output on an existing file, so any old destination has
        // to be deleted first.
        if (destination.exists()) {
            destination.delete()
        }
        // NoSuchAlgorithmException is logged rather than rethrown, so the call can return without
        // a complete destination.
        try {
            openFileInputStream(source).use { input ->
                openFileOutputStream(destination).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    @Synchronized
    @Throws(SourceFileDoesNotExistException::class, FileNotFoundException::class)
    override fun copyRaw(encryptedSource: File, destination: File) {
        // The decrypted stream goes to copyToFileAndClose, which writes to destination directly
        // rather than through openFileOutputStream.
        val source = if (encryptedSource.exists()) encryptedSource else throw SourceFileDoesNotExistException()
        val bufferedInputStream = openFileInputStream(source)
        bufferedInputStream.copyToFileAndClose(destination)
    }

    override fun move(source: File, destination: File) {
        copy(source, destination)
        // The source is deleted whenever copy returns without throwing, including after it logged
        // an exception.
        source.delete()
    }

    @Synchronized
    override fun openFileInputStream(sourceFile: File): InputStream {
        // AES256_GCM_HKDF_4KB encrypts the file as a stream of 4 KB segments, so it can be read
        // without decrypting it all at once.
        val encryptedFile = EncryptedFile.Builder(
            context,
            sourceFile,
            mainKey,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build()
        return BufferedInputStream(encryptedFile.openFileInput())
    }

    @Synchronized
    @Throws(IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun openFileOutputStream(destinationFile: File): OutputStream {
        val encryptedFile = EncryptedFile.Builder(
            context,
            destinationFile,
            mainKey,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build()
        // The stream is not buffered, and opening it fails if destinationFile already exists.
        return encryptedFile.openFileOutput()
    }

    @Synchronized
    @Throws(SourceFileDoesNotExistException::class)
    override fun read(source: File): ByteArray {
        val src = if (source.exists()) source else throw SourceFileDoesNotExistException()
        var toRead = ByteArray(0)
        // readBytes loads the whole decrypted file into memory.
        openFileInputStream(File(src.path)).use { stream ->
            toRead = stream.readBytes()
        }
        return toRead
    }

    @Synchronized
    override fun readImage(source: File, options: BitmapFactory.Options?): Bitmap? {
        // The File is turned into a file Uri so the Uri overload does the work.
        val sourceUri = Uri.fromFile(source)
        return readImage(sourceUri, options)
    }

    @Synchronized
    override fun write(byteArray: ByteArray, destination: File) {
        if (destination.exists()) {
            destination.delete()
        }
        val fos = openFileOutputStream(destination)
        fos.write(byteArray)
        fos.flush()
        fos.close()
    }

    @Synchronized
    override fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, destination: File) {
        // Compression happens in memory first, and then the whole byte array is encrypted in a
        // single write; quality is the 0 to 100 scale of Bitmap.compress.
        ByteArrayOutputStream().use { os ->
            bitmap.compress(compressFormat, quality, os)
            val bytes = os.toByteArray()
            write(bytes, destination)
        }
    }

    @Synchronized
    override fun readImage(sourceUri: Uri, options: BitmapFactory.Options?): Bitmap? {
        // Only the Uri's path is used; a Uri without a path throws NullPointerException.
        val src = if (File(sourceUri.path!!).exists()) File(sourceUri.path!!) else throw SourceFileDoesNotExistException()
        var bitmap: Bitmap?
        openFileInputStream(src).use { stream ->
            bitmap = BitmapFactory.decodeStream(stream, null, options)
        }
        return bitmap
    }
}
