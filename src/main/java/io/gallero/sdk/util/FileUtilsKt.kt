/*
 * Top-level file helpers: copying a stream into a file with both streams closed, free and total
 * bytes of a path's filesystem, and a path without its extension.
 */
@file:JvmName("FileUtilsKt")

package io.gallero.sdk.util

import java.io.File
import java.io.IOException
import java.io.InputStream

import android.os.StatFs

@Throws(IOException::class)
inline fun InputStream.copyToFileAndClose(outputFile: File) {
    use {
        outputFile.outputStream().use { out ->
            copyTo(out)
        }
    }
}

fun getStorageFreeSpaceBytes(path: String): Long {
    val stat = StatFs(path)
    // Bytes are block size times available blocks, e.g. 4096 × 1000 gives 4,096,000.
    return stat.blockSizeLong * stat.availableBlocksLong
}

fun getStorageTotalSpaceBytes(path: String): Long {
    val stat = StatFs(path)
    return stat.blockSizeLong * stat.blockCountLong
}

/**
 * Returns the file path up to the last dot
 */
fun File.pathWithoutExtension(): String = path.substringBeforeLast(".")
