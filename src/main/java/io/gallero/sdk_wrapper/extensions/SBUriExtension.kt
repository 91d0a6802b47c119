/*
 * Extension functions on Uri that open, identify and copy image content. withHash tags a file Uri
 * with a "minihash" query parameter, built from the file's size and a sampled chunk of its bytes.
 * toImageRef loads an ImageRef from either a file path or a ContentResolver stream, and toBitmap
 * builds on it to decode a Bitmap. contentToFile copies a "content" Uri into a new file in the
 * temporary directory.
 */
package io.gallero.sdk_wrapper.extensions

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.UUID
import androidx.core.net.toFile

/**
 * Computes an MD5 over the file length plus one 32 KB sample and appends it as "minihash", so
 * files that differ in size or sampled bytes get different strings.
 */
internal fun Uri.withHash(): String {
    return try {
        val file = this.toFile()
        val digest = MessageDigest.getInstance("MD5")
        // The length goes in as 8 big-endian bytes (the ByteBuffer default), so a size change
        // alters the hash even when the sampled bytes match.
        val bufSize = ByteBuffer.allocate(java.lang.Long.BYTES)
        val fileLength = file.length()
        bufSize.putLong(fileLength)
        digest.update(bufSize.array())
        // Hash the file size together with a 32 KB chunk taken from the middle of the file
        RandomAccessFile(file, "r").use { raf ->
            val minHashSize = 32 * 1024
            val min = ByteArray(minHashSize)
            // For a 100000-byte file the seek lands at (100000 - 32768) / 2 = 33616; files of
            // 32768 bytes or less are read from the start, and the unread tail of the buffer stays
            // zero but is still hashed.
            if (fileLength > minHashSize) {
                raf.seek((fileLength - minHashSize) / 2)
            }
            raf.read(min)
            digest.update(min)
            // Signum 1 keeps the value positive; toString(16) drops leading zeros, so the hex
            // string can be shorter than 32 characters.
            val hash = BigInteger(1, digest.digest()).toString(16)
            buildUpon().appendQueryParameter("minihash", hash).build().toString()
        }
    } catch (e: Throwable) {
        // Any failure, such as toFile throwing for a non-file scheme, falls back to the unchanged
        // Uri string.
        LoggerProvider.logger.e(SBWrapper.loggerTag,e.message ?: "Error while hashing the URI")
        toString()
    }
}

/**
 * The "file" scheme uses the path directly; any other scheme is read through the resolver, and
 * both null cases throw SBWrapperError.
 */
internal fun Uri.toImageRef(contentResolver: ContentResolver = SBWrapper.application!!.contentResolver): ImageRef {
    return when (this.scheme) {
        "file" -> {
            path?.let { ImageRef.fromPath(it) } ?: throw SBWrapperError.InvalidPath(toString())
        }
        else -> {
            val input = contentResolver.openInputStream(this)
                ?: throw SBWrapperError.InvalidUri(toString(), "Input stream cannot be opened")

            // The stream is closed once fromInputStream returns or throws.
            input.use { stream ->
                ImageRef.fromInputStream(stream) ?: throw SBWrapperError.InvalidUri(toString(), "Input stream cannot be opened")
            }
        }
    }
}

/**
 * The ImageRef is closed after decoding, and getOrThrow rethrows a failed decode.
 */
internal fun Uri.toBitmap(contentResolver: ContentResolver = SBWrapper.application!!.contentResolver): Bitmap =
    toImageRef(contentResolver).use { it.toBitmap().getOrThrow() }

internal fun Uri.contentToFile(contentResolver: ContentResolver = SBWrapper.application!!.contentResolver): File {
    if (scheme != "content") throw SBWrapperError.InvalidUri(toString(), "Uri lacks 'content' scheme")
    // The extension comes from the resolver's MIME type, and a random UUID keeps each copy's name
    // distinct.
    return (contentResolver.openInputStream(this)
        ?: throw SBWrapperError.InvalidUri(toString(), "Input stream cannot be opened")).use { inputStream ->
        // Extension from the content's MIME type
        val fileExtFromMime =
            MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(this))


        val file = File(
            SBStorageUtils.getTmpFilesDirectory(),
            UUID.randomUUID().toString() + "." + fileExtFromMime
        )

        FileOutputStream(file).use { output ->
            val buffer = ByteArray(4 * 1024) // or other buffer size
            var read: Int

            // Copies in 4 KB chunks until read returns -1 at end of stream.
            while (inputStream.read(buffer).also { read = it } > 0) {
                output.write(buffer, 0, read)
            }

            output.flush()
        }
        return@use file
    }
}
