/*
 * A thin wrapper: its only method passes a bitmap straight to the wrapped processor's writeImage.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import java.io.File

/** Writes the images of pages and camera frames through the SDK's [FileIOProcessor]. */
class ImageFileIOProcessor(private val fileIOProcessor: FileIOProcessor) {

    fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, file: File) =
        fileIOProcessor.writeImage(bitmap, compressFormat, quality, file)
}
