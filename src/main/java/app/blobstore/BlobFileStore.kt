/*
 * Copies bundled asset blobs into local storage and resolves where each kind of blob lives on
 * disk. copyBlob consults isBlobUpToDate to skip copies whose size already matches. The getters
 * map a fixed BlobType to a File through blobStoreStrategy, and findOcrDataTypes reads back which
 * OCR languages the OCR data directory holds.
 */
package app.blobstore

import android.content.res.AssetManager
import android.net.Uri

import io.gallero.sdk.ocr.Language

import io.gallero.sdk.exceptions.files.blobManager.BlobsDirectoryException
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.util.copyToFileAndClose
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.util.EnumSet

internal class BlobFileStore(
    private val blobStoreStrategy: BlobStoreStrategy,
    private val assetManager: AssetManager,
    private val blobFactory: BlobListBuilder
) {

    private val log = LoggerProvider.getLogger()

    /**
     * When the copy is stale, the parent directory must exist or be creatable, else
     * BlobsDirectoryException is thrown before any copying.
     */
    fun copyBlob(blob: Blob) {
        if (!isBlobUpToDate(blob)) {
            val destinationDir = File(blob.localPath).parentFile
            if (!destinationDir.exists()) {
                if (!destinationDir.mkdirs()) {
                    throw BlobsDirectoryException("Can't create destination directory")
                }
            }

            // If assetPath parsed as a URI has no path component, the method returns without
            // copying or signalling anything.
            val path = Uri.parse(blob.assetPath).path
            if (path != null) {
                val inputStream = assetManager.open(path)
                inputStream.copyToFileAndClose(File(blob.localPath))
            }
        }
    }

    /**
     * These getters only delegate to blobStoreStrategy.getLocalFileFor; unlike getOcrDataDirectory
     * they create no directories.
     */
    fun getMrzTrainedDataFile(): File = blobStoreStrategy.getLocalFileFor(BlobType.MRZ_TRAINEDDATA)

    fun getBanksDataFile(): File = blobStoreStrategy.getLocalFileFor(BlobType.BANKS_DATA)

    fun getMrzCascadeFile(): File = blobStoreStrategy.getLocalFileFor(BlobType.MRZ_CASCADE)

    fun getImageProcessorModelsFolder(): File = blobStoreStrategy.getLocalFileFor(BlobType.IMAGE_PROCESSOR_MODELS)

    fun getIdCardScannerModelsFolder(): File = blobStoreStrategy.getLocalFileFor(BlobType.IDCARD_SCANNER_MODELS)

    fun getTextPatternScannerModelsFolder(): File = blobStoreStrategy.getLocalFileFor(BlobType.TEXT_PATTERN_SCANNER_MODELS)

    fun getDcFormModelsFolder(): File = blobStoreStrategy.getLocalFileFor(BlobType.DC_FORM_MODELS)

    fun getFilterPredictionModelFile(): File = blobStoreStrategy.getLocalFileFor(BlobType.FILTER_PREDICTION_MODEL)

    fun getCheckDigitRecognitionModelFile(): File = blobStoreStrategy.getLocalFileFor(BlobType.CHECK_DIGIT_RECOGNITION_MODEL)

    fun getDocDetectorModelFile(): File = blobStoreStrategy.getLocalFileFor(BlobType.DOC_DETECTOR_MODEL)

    fun getBarcodeScanningModelFile(): File = blobStoreStrategy.getLocalFileFor(BlobType.BARCODE_SCANNING_MODEL)

    fun getBarcodeBinarizationModelFile(): File = blobStoreStrategy.getLocalFileFor(BlobType.BARCODE_BINARIZATION_MODEL)

    fun getBlurEstimatorModelFile(): File = blobStoreStrategy.getLocalFileFor(BlobType.BLUR_ESTIMATOR_MODEL)

    /**
     * The directory is created on first use, so callers get an existing directory or an exception.
     */
    fun getOcrDataDirectory(): File {
        val destinationDir = blobStoreStrategy.ocrDataDirectory
        if (!destinationDir.exists()) {
            if (!destinationDir.mkdirs()) {
                throw BlobsDirectoryException("Can't get OCR blobs directory")
            }
        }
        return destinationDir
    }

    // A local copy counts as current when it exists and has the asset's size
    fun isBlobUpToDate(blob: Blob): Boolean {
        val localBlobFile = File(blob.localPath)
        // The asset is opened before the existence check, so a missing asset makes
        // AssetManager.open throw even when there is no local file; the finally block closes the
        // stream either way.
        val inputStream = assetManager.open(blob.assetPath)

        return try {
            localBlobFile.exists() && inputStream.available().toLong() == localBlobFile.length()
        } finally {
            inputStream.close()
        }
    }

    fun findOcrDataTypes(): Set<Language> {
        // A missing or unreadable directory makes listFiles return null, which ends in an empty
        // set.
        return blobStoreStrategy.ocrDataDirectory.listFiles()?.filter {
            !it.isDirectory
        }?.mapNotNull { file ->
            file.nameWithoutExtension.let {
                Language.fromFileName(it)
            }
        }?.toCollection(EnumSet.noneOf(Language::class.java))
            ?: EnumSet.noneOf(Language::class.java)
    }
}
