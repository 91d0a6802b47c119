/*
 * Stores files encrypted with AES in CBC mode with PKCS5 padding, using a key derived once from a
 * password with PBKDF2. Every read path goes through openFileInputStream, which wraps the file in
 * a decrypting stream. Every write path goes through openFileOutputStream, which wraps it in an
 * encrypting stream. Byte, bitmap and copy operations therefore share one key, salt and
 * initialization vector held by the instance. The key is derived during construction, so the salt,
 * iteration count and vector must already be set when that runs.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.sdk.exceptions.crypto.EncryptionArgumentsException
import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.EncryptionMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.SaveImageOptions
import io.gallero.sdk.util.copyToFileAndClose
import io.gallero.sdk.util.log.LoggerProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Helper class to encrypt images when persisting to disk using a password based AES cipher.
 */
class AESEncryptedFileIOProcessor(password: String, val encrypterMode : AESEncrypterMode = AESEncrypterMode.AES256) : FileIOProcessor {

    /**
     * keySize is in bytes; getKey multiplies it by 8, so AES256 asks PBKDF2 for 32 * 8 = 256 bits.
     */
    enum class AESEncrypterMode(val keySize: Int) {
        AES128(kCCKeySizeAES128),
        AES256(kCCKeySizeAES256)
    }

    override val useEncryption = true
    /**
     * The getter returns a fresh copy on each access, so a caller that edits the returned array
     * cannot change the vector used by later streams; salt works the same way.
     */
    val initializationVector = "GalleroSDK rocks".toByteArray()
        get() = field.clone()
    val salt = "GalleroSDK rocks".toByteArray()
        get() = field.clone()
    val iterationCount = 5000

    /**
     * Declared after the vector, salt and iteration count because property initializers run in
     * declaration order and getKey reads them. The key is null when the key derivation algorithm
     * is unavailable.
     */
    val key: SecretKey? = getKey(password)

    init {
        // CBC needs a vector exactly one AES block, 16 bytes, long; failing here stops
        // construction before any stream can be opened.
        if(initializationVector.size != 16) {
            throw EncryptionArgumentsException("AESEncryptedImageFileIOProcessor: initialization vector length must be 16.")
        }
    }

    companion object {
        const val kCCKeySizeAES128 = 16
        const val kCCKeySizeAES256 = 32
        const val DEFAULT_KEY_ALGORITHM = "AES"
        const val DEFAULT_KEY_GENERATION_ALGORITHM = "PBKDF2WithHmacSHA1"
        const val DEFAULT_ENCRYPTION_ALGORITHM = "AES/CBC/PKCS5Padding"
    }

    /**
     * Decrypts source through openFileInputStream and re-encrypts it into destination, so source
     * must have been written with this instance's key. A missing cipher algorithm is only logged,
     * and the call returns without copying.
     */
    @Throws(IOException::class)
    override fun copy(source: File, destination: File) {
        if (!source.exists()) {
            throw IOException("Source file does not exist")
        }
        try {
            openFileInputStream(source).use { inp ->
                openFileOutputStream(destination).use { out ->
                    inp.copyTo(out)
                }
            }
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    @Throws(IOException::class)
    override fun copyRaw(encryptedSource: File, destination: File) {
        if (!encryptedSource.exists()) {
            throw IOException("Source file does not exist")
        }
        try {
            openFileInputStream(encryptedSource).copyToFileAndClose(destination)
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    @Throws(IOException::class)
    override fun move(source: File, destination: File) {
        // Deletion happens only after copy returns; if copy throws, source is kept.
        copy(source, destination)
        source.delete()
    }


    override fun openFileInputStream(sourceFile: File): InputStream {
        val fis = FileInputStream(sourceFile)

        // A new Cipher is built for each stream because a Cipher keeps state between blocks, so
        // streams opened at the same time don't interfere with each other.
        val ivSpecs = IvParameterSpec(initializationVector)
        val cipher = Cipher.getInstance(DEFAULT_ENCRYPTION_ALGORITHM)
        cipher.init(Cipher.DECRYPT_MODE, key, ivSpecs)

        return CipherInputStream(fis, cipher)
    }

    @Throws(FileNotFoundException::class, NoSuchAlgorithmException::class)
    override fun openFileOutputStream(destinationFile: File): OutputStream {
        val fos = FileOutputStream(destinationFile)

        val ivSpecs = IvParameterSpec(initializationVector)
        val cipher = Cipher.getInstance(DEFAULT_ENCRYPTION_ALGORITHM)
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpecs)

        // Ciphertext is complete only after this stream is closed, since close writes the final
        // padded block. With PKCS5, a 100-byte input becomes 112 bytes and an empty input becomes
        // 16.
        return CipherOutputStream(fos, cipher)
    }

    @Throws(IOException::class)
    override fun read(encryptedSource: File): ByteArray? {
        if (!encryptedSource.exists()) {
            throw SourceFileDoesNotExistException()
        }
        try {
            // use closes the stream even though the value is returned from inside the lambda.
            openFileInputStream(encryptedSource).use { `in` -> return `in`.readBytes() }
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
            return null
        }
    }

    override fun readImage(encryptedSource: File, options: BitmapFactory.Options?): Bitmap? {
        // Routes through the Uri overload, which turns the path back into a File.
        val src = Uri.fromFile(encryptedSource)
        return readImage(src, options)
    }

    override fun write(byteArray: ByteArray, destination: File) {
        if (destination.exists()) {
            destination.delete()
        }
        try {
            openFileOutputStream(destination).use { out ->
                out.write(byteArray)
                // flush does not emit the last padded block; the close performed by use does.
                out.flush()
            }
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    override fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, destination: File) {
        if (destination.exists()) {
            destination.delete()
        }
        // The bitmap is compressed fully into memory first, then encrypted as one byte array by
        // write.
        ByteArrayOutputStream().use { byteArrayOutputStream ->
            bitmap.compress(compressFormat, quality, byteArrayOutputStream as OutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()
            write(byteArray, destination)
        }
    }

    private fun getKey(password: String): SecretKey? {
        return try {
            // The key length is given in bits, hence keySize * 8.
            val pbKeySpec = PBEKeySpec(password.toCharArray(), salt, iterationCount, encrypterMode.keySize * 8)
            val keyFactory = SecretKeyFactory.getInstance(DEFAULT_KEY_GENERATION_ALGORITHM)
            val keyBytes = keyFactory.generateSecret(pbKeySpec).encoded
            SecretKeySpec(keyBytes, DEFAULT_KEY_ALGORITHM)
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
            null
        }
    }

    override fun readImage(encryptedSourceUri: Uri, options: BitmapFactory.Options?): Bitmap? {
        // The Uri's path is treated as a local file path.
        if (!File(encryptedSourceUri.path).exists()) {
            throw SourceFileDoesNotExistException()
        }
        try {
            // BitmapFactory decodes directly from the decrypting stream, so no plaintext copy is
            // written to disk; it returns null when the bytes don't decode.
            openFileInputStream(File(encryptedSourceUri.path)).use { `in` -> return BitmapFactory.decodeStream(`in`, null, options) }
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
            return null
        }
    }

    /**
     * Unlike the other writers, this hands encoding and saving to the ImageRef with
     * EncryptionMode.AUTO instead of going through openFileOutputStream.
     */
    override fun writeImage(image: ImageRef, encodeImageOptions: EncodeImageOptions, destination: File) {
        if (destination.exists()) {
            destination.delete()
        }
        image.saveImage(destination.absolutePath, SaveImageOptions(
                encryptionMode = EncryptionMode.AUTO
        ))
    }
}
