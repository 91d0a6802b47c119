/*
 * Configures and starts the SDK through a chained builder whose setters store fields or push
 * storage settings straight into StorageModule, after which initialize does the work in a fixed
 * order. It installs a logger, loads the native libraries, starts the license manager, marks the
 * companion as initialized, builds a GalleroSDK from the stored fields, then starts blob
 * preparation, TensorFlow setup, performance hints and image decoder registration. Background work
 * runs on one single-thread dispatcher held in the companion, so those tasks execute one at a time
 * in launch order. Stored values are read during initialize or by the tasks it launches, so they
 * are set before calling it.
 */
package io.gallero.sdk

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.PerformanceHintManager
import android.util.Log

import app.di2.StorageModule

import app.blobstore.Blob
import app.blobstore.BlobFileStore
import app.blobstore.BlobListBuilder
import app.blobstore.BlobType

import io.gallero.sap.SapManagerProvider

import io.gallero.common.util.NativeLogger
import io.gallero.common.util.PerformanceHintSessionAdapter
import io.gallero.common.util.TensorFlowUtils
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk.documentscanner.DocumentScannerEngineMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.util.log.DebugLog
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.log.StubLogger

import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Each setter wraps its body in apply and returns this instance, so calls chain before initialize.
 */
class GalleroSDKInitializer : UseCaseProvider {
    private var nativeLoggingEnabled: Boolean = false
    private var debugLogging: Boolean = false
    private var logger: Logger? = null
    private var license: String? = null
    private var ocrLanguagesPath: String? = null
    private var sdkFilesDirectory: File? = null
    /**
     * Read on the background thread inside BlobPreparer, not when initialize itself runs.
     */
    private var prepareOcrBlobs: Boolean = false
    /**
     * Gates the GpuModelPrecompiler launch in setupTensorFlow.
     */
    private var prepareBlobs: Boolean = false
    private var sdkState: BlockFunction? = null
    private var draftExtractor: DocumentDraftExtractor? = null
    /**
     * Both TensorFlow flags default to true and are handed to TensorFlowUtils.prepareTensorFlow.
     */
    private var useTensorFlowGpu: Boolean = true
    private var useTensorFlowNnapi: Boolean = true
    private var usePerformanceHints: Boolean = true
    private var scannerEngineMode: DocumentScannerEngineMode = DocumentScannerEngineMode.ML
    private var ocrSettings: OcrSettings = OcrSettings.Builder().build()
    private var pdfImagesExtractorSettings: PdfImagesExtractorSettings =
        PdfImagesExtractorSettings(PdfImagesExtractor.Type.ANDROID_PDF_WRITER)
    private var fileStorageSettings: FileStorageSettings =
        FileStorageSettings.Builder().useFileEncryption(false).build()
    /**
     * The scope's launches below override its dispatcher with singleThreadDispatcher, so their
     * work leaves the main thread.
     */
    private val coroutineScope: CoroutineScope = MainScope()

    fun setUseTensorFlowNnapi(enable: Boolean): GalleroSDKInitializer =
        apply { this.useTensorFlowNnapi = enable }

    fun setUseTensorFlowGpu(enable: Boolean): GalleroSDKInitializer =
        apply { this.useTensorFlowGpu = enable }

    override fun initialize(application: Application): LicenseInfo {
        // An explicit logger field wins; otherwise debugLogging picks DebugLog or StubLogger.
        // After setLogging(true, ...) alone the field is null, so DebugLog is built here.
        val configuredLogger: Logger = this.logger ?: if (debugLogging) {
            DebugLog(application)
        } else {
            StubLogger()
        }

        LoggerProvider.setLogger(configuredLogger)
        loadNativeLibraries()

        // Read back from LoggerProvider and used for native logging, the license error handler and
        // the status message.
        val logger: Logger = LoggerProvider.getLogger()
        // Runs after loadNativeLibraries, so the native side is already loaded when it is hooked
        // to the logger.
        if (nativeLoggingEnabled) {
            NativeLogger.setNativeLogger(logger)
        }

        // The license is null here unless setLicense was called, and is passed on as is.
        SapManagerProvider.initialize(application, license)

        SapManagerProvider.getSapManager().setLicenseErrorHandler(LicenseErrorHandler(null, logger = logger))

        // Set before the SDK object is built, so isInitialized already reports true if
        // construction below throws.
        initialized = true

        return GalleroSDK(
            application, GalleroSDK.SdkConfiguration(
                ocrLanguagePackagePath = this.ocrLanguagesPath,
                sdkFilesDirectory = this.sdkFilesDirectory,
                documentDraftExtractor = this.draftExtractor,
                ocrSettings = this.ocrSettings,
                pdfImagesExtractorSettings = this.pdfImagesExtractorSettings,
                documentScannerConfig = DocumentScannerConfiguration(engineMode = this.scannerEngineMode)
            )
        )
            .let { galleroSDK ->
                launchBlobsTask(galleroSDK)
                // Launched after the blobs task on the same single thread, so blob preparation
                // finishes before any GPU precompile starts.
                setupTensorFlow(application)
                // This licenseInfo is the value initialize returns; the following also blocks pass
                // it through unchanged.
                galleroSDK.licenseInfo.also {
                    logger.i("GalleroSDKInitializer", it.licenseStatusMessage)
                }
            }.also {
                // PerformanceHintManager exists only from API 31 (S); the safe cast hands over
                // null if the service is absent.
                if (usePerformanceHints && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PerformanceHintSessionAdapter.Companion.setPerformanceHintManager(
                        application.getSystemService(Context.PERFORMANCE_HINT_SERVICE) as? PerformanceHintManager
                    )
                }
            }.also {
                // A second GalleroSDK is built from the application alone, to read its
                // fileIOProcessor; the encryption check uses that processor, not the
                // fileStorageSettings field of this builder.
                val fileIOProcessor: FileIOProcessor = GalleroSDK(application).fileIOProcessor

                // The crypting provider is registered only when the processor reports encryption.
                if (fileIOProcessor.useEncryption) {
                    ImageRef.setStorageCryptingProvider(fileIOProcessor)
                }

                // Decoders are registered whether or not encryption is on.
                ImageRef.registerPlatformImageDecoders()
            }
    }

    /**
     * The key is only stored; initialize passes it to SapManagerProvider.initialize.
     */
    fun setLicense(application: Application, license: String): GalleroSDKInitializer =
        apply {
            this.license = license
        }

    /**
     * System.loadLibrary throws UnsatisfiedLinkError if a library is missing, which stops
     * initialize before the license manager starts.
     */
    private fun loadNativeLibraries() {
        System.loadLibrary("tflite")
        System.loadLibrary("gallerosdk")
    }

    private fun launchBlobsTask(galleroSDK: GalleroSDK) {
        // The coroutine runs on the shared single thread, so the file copying and deletion below
        // stay off the main thread.
        coroutineScope.launch(singleThreadDispatcher) {
            BlobPreparer(galleroSDK).prepareBlobs()
        }
    }

    /**
     * Inner so it can read prepareOcrBlobs from the enclosing initializer at run time.
     */
    private inner class BlobPreparer(
        private val galleroSDK: GalleroSDK
    ) {

        /**
         * secondaryCache serves as the file store and primaryCache as the blob lister; the
         * deletion step runs whether or not OCR blobs are fetched.
         */
        fun prepareBlobs() {
            val fileStore: BlobFileStore = galleroSDK.secondaryCache
            val blobListBuilder: BlobListBuilder = galleroSDK.primaryCache
            val logger: Logger = LoggerProvider.getLogger()

            if (this@GalleroSDKInitializer.prepareOcrBlobs) {
                fetchBlobsForTypes(
                    listOf(BlobType.OCR_BLOBS, BlobType.PDF_FONT),
                    blobListBuilder,
                    fileStore,
                    logger
                )
            }

            deleteSdkFiles(fileStore)
        }

        private fun fetchBlobsForTypes(
            types: List<BlobType>,
            blobListBuilder: BlobListBuilder,
            fileStore: BlobFileStore,
            logger: Logger
        ) {
            // Listings from all types are gathered first; if listing PDF_FONT throws, the OCR
            // blobs already listed are still copied.
            val blobs = mutableListOf<Blob>()
            types.forEach {
                try {
                    blobs.addAll(blobListBuilder.listBlobs(it))
                } catch (ioe: IOException) {
                    logger.logException(ioe)
                    logger.e("PrepareBlobsTask", "Could not fetch $it blobs!")
                }
            }
            fetchBlobs(blobs, fileStore, logger)
        }

        private fun fetchBlobs(blobs: Collection<Blob>, fileStore: BlobFileStore, logger: Logger) {
            // Each blob is copied on its own, so one failed copy is logged with both paths and the
            // rest continue.
            blobs.forEach {
                try {
                    fileStore.copyBlob(it)
                } catch (ioe: IOException) {
                    logger.logException(ioe)
                    logger.e(
                        "PrepareBlobsTask",
                        "Could not fetch blob! /n Blob local path: ${it.localPath} /n Blob remote path: ${it.assetPath}"
                    )
                }
            }
        }

        // Removes model files and folders kept in the blob file store
        private fun deleteSdkFiles(fileStore: BlobFileStore) {
            // Each removal has its own try, so an IOException from one getter does not skip the
            // others. File.delete and deleteRecursively report failure through a Boolean that is
            // not checked here.
            try {
                fileStore.getDocDetectorModelFile().delete();
            } catch (ignored: IOException) {
            }
            try {
                fileStore.getBarcodeBinarizationModelFile().delete()
            } catch (ignored: IOException) {
            }
            try {
                fileStore.getFilterPredictionModelFile().delete()
            } catch (ignored: IOException) {
            }
            try {
                fileStore.getBarcodeScanningModelFile().delete()
            } catch (ignored: IOException) {
            }
            try {
                fileStore.getMrzCascadeFile().delete()
            } catch (ignored: IOException) {
            }
            try {
                fileStore.getMrzTrainedDataFile().delete()
            } catch (ignored: IOException) {
            }
            try {
                // deleteRecursively removes the folder together with everything inside it.
                fileStore.getIdCardScannerModelsFolder().deleteRecursively()
            } catch (ignored: IOException) {
            }
            try {
                fileStore.getTextPatternScannerModelsFolder().deleteRecursively()
            } catch (ignored: IOException) {
            }
            try {
                fileStore.getDcFormModelsFolder().deleteRecursively()
            } catch (ignored: IOException) {
            }
            try {
                fileStore.getBlurEstimatorModelFile().delete()
            } catch (ignored: IOException) {
            }
            try {
                fileStore.getCheckDigitRecognitionModelFile().delete()
            } catch (ignored: IOException) {
            }
            try {
                fileStore.getBanksDataFile().delete()
            } catch (ignored: IOException) {
            }
            try {
                fileStore.getImageProcessorModelsFolder().deleteRecursively()
            } catch (ignored: IOException) {
            }
        }
    }

    /**
     * Only stored; BlobPreparer reads it later on the background thread.
     */
    fun prepareOCRLanguagesBlobs(prepareOCRLanguagesBlobs: Boolean): GalleroSDKInitializer = apply {
        this.prepareOcrBlobs = prepareOCRLanguagesBlobs
    }

    private fun setupTensorFlow(application: Application) {
        // Runs synchronously on the thread that called initialize, unlike the precompile task
        // below.
        TensorFlowUtils.prepareTensorFlow(useTensorFlowGpu, useTensorFlowNnapi)
        if (prepareBlobs) {
            coroutineScope.launch(
                singleThreadDispatcher,
                block = GpuModelPrecompiler(application, this)
            )
        }
    }

    /**
     * The directory is created eagerly; for a missing nested path mkdirs builds every level, and
     * if that fails an IOException is thrown and the field keeps its old value.
     */
    fun setSdkFilesDirectory(
        application: Application,
        sdkFilesDirectory: File
    ): GalleroSDKInitializer = apply {
        if (!sdkFilesDirectory.exists()) {
            if (!sdkFilesDirectory.mkdirs()) {
                throw IOException(
                    "Can't create custom SDK files directory, please provide the absolute path by using either the File(getFilesDir(), \"custom_dir/path\") or File(getExternalFilesDir(null), \"custom_dir/path\""
                )
            }
        }
        this.sdkFilesDirectory = sdkFilesDirectory
    }

    override fun setUsePerformanceHints(enabled: Boolean): GalleroSDKInitializer = apply {
        this.usePerformanceHints = enabled
    }

    /**
     * Each call replaces the settings wholesale; the custom processor is attached only when
     * non-null, and the result goes to StorageModule at once rather than at initialize.
     */
    fun setFileStorage(
        enableFileEncryption: Boolean,
        fileIOProcessor: FileIOProcessor?
    ): GalleroSDKInitializer =
        apply {
            this.fileStorageSettings =
                FileStorageSettings.Builder().useFileEncryption(enableFileEncryption)
                    .apply {
                        if (fileIOProcessor != null) {
                            useCustomFileIOProcessor(fileIOProcessor)
                        }
                    }.build()

            StorageModule.Companion.setFileStorageSettings(fileStorageSettings)
        }

    /**
     * Nothing is stored on the builder; the settings go straight to StorageModule.
     */
    fun setPageStorage(pageStorageSettings: PageStorageSettings): GalleroSDKInitializer = apply {
        StorageModule.Companion.setPageStorageSettings(pageStorageSettings)
    }

    /**
     * With useLog true a warning goes to the Android log and the logger field is left as it was,
     * so setLogging(false, ...) followed by setLogging(true, ...) still ends with StubLogger.
     */
    override fun setLogging(useLog: Boolean, enableNativeLogging: Boolean): GalleroSDKInitializer = apply {
        if (useLog) {
            Log.w("Gallero SDK", "Logging enabled in non-debug build, consider switching it off")
        }

        this.debugLogging = useLog
        this.nativeLoggingEnabled = enableNativeLogging

        if (!useLog) {
            this.logger = StubLogger()
        }
    }

    /**
     * Shared across every initializer instance; it exposes the initialized flag through
     * SdkInitializationState.
     */
    companion object : SdkInitializationState
    {
        // Only this class can set it, and nothing shown resets it to false.
        var initialized = false
            private set

        // One thread created when the companion loads; tasks from every initialize call queue on
        // it in launch order.
        val singleThreadDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        override fun isInitialized(): Boolean = initialized
    }
}
