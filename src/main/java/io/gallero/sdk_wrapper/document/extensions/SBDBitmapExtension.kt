/*
 * Writes a bitmap as a new image file in a given directory and returns a file URI for it. The
 * one-argument overload turns SBDWrapper's storage format and quality settings into a
 * Bitmap.CompressFormat and passes them to the three-argument overload. That overload builds a
 * random file name and hands the actual encoding and writing to SBDWrapper.fileIOProcessor.
 */
package io.gallero.sdk_wrapper.document.extensions

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk_wrapper.document.SBDWrapper
import java.io.File
import java.util.Locale
import java.util.UUID

internal fun Bitmap.storeAsFile(destinationDirectory: File): Uri {
    // The when has no else branch, so adding a CameraImageFormat value stops compilation here
    // until it gets a mapping.
    val imageExportFormat = when (SBDWrapper.storageImageFormat) {
        CameraImageFormat.JPG -> Bitmap.CompressFormat.JPEG
        CameraImageFormat.PNG -> Bitmap.CompressFormat.PNG
    }
    return storeAsFile(
        destinationDirectory = destinationDirectory,
        compressFormat = imageExportFormat,
        quality = SBDWrapper.storageImageQuality
    )
}

internal fun Bitmap.storeAsFile(
    destinationDirectory: File,
    compressFormat: Bitmap.CompressFormat,
    quality: Int,
): Uri {
    val fileName = buildString {
        append(UUID.randomUUID().toString())
        append(".")
        // The extension is the enum name in lowercase, so CameraImageFormat.JPG maps to JPEG and
        // gives "<uuid>.jpeg", not ".jpg", while PNG gives "<uuid>.png".
        append(compressFormat.toString().lowercase(Locale.ROOT))
    }
    // A random UUID name means each call creates a separate file and never reuses a name on
    // purpose.
    val rawFile = File(destinationDirectory, fileName)
    SBDWrapper.fileIOProcessor.writeImage(
        bitmap = this,
        compressFormat = compressFormat,
        quality = quality,
        outputFile = rawFile
    )
    return Uri.fromFile(rawFile)
}
