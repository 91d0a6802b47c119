/*
 * Writes a bitmap to a new JPEG file in the medical certificate image directory and returns the
 * path through a flow, so nothing is written until the flow is collected.
 */
package io.gallero.sdk.flutter.camera.usecase

import android.graphics.Bitmap
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import java.io.File
import java.util.UUID

class SaveCroppedMCUseCase(
    private val mcImageStorage: MedicalCertificateImageStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor
) {
    // Saves the frame as a JPEG into the certificate images directory and emits its path once.
    fun savePreviewFrame(previewFrame: Bitmap): Flow<String> =
        flow {
            // A random UUID names the file, so each save makes a new file instead of overwriting
            // an earlier one.
            val outFile = File(
                "${mcImageStorage.getMedicalCertificateImagesDirectory().path}/${
                    UUID.randomUUID()
                }.jpg"
            )

            // If writeImage throws, the flow fails with that exception and no path is emitted.
            imageFileIOProcessor.writeImage(
                previewFrame,
                Bitmap.CompressFormat.JPEG,
                100,
                outFile
            )

            emit(outFile.path)
        }.take(1)
}
