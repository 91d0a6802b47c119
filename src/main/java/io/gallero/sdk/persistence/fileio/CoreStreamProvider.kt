/*
 * Two stream factories, one for reading a stored file and one for writing it; FileIOProcessor
 * extends this interface.
 */
package io.gallero.sdk.persistence.fileio

import java.io.File
import java.io.InputStream
import java.io.OutputStream

/** Opens the streams through which stored files are read and written (decrypting / encrypting them). */
interface CoreStreamProvider {
    fun openFileInputStream(sourceFile: File): InputStream

    fun openFileOutputStream(destinationFile: File): OutputStream
}
