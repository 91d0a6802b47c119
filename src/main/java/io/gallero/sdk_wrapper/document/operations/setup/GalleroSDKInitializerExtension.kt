/*
 * Copies a wrapper configuration onto a GalleroSDKInitializer and returns the same initializer so
 * calls can be chained. Each optional setting is applied only when the configuration gives a
 * non-null value, so the initializer keeps its own setting otherwise.
 */
package io.gallero.sdk_wrapper.document.operations.setup

import androidx.core.net.toFile
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk_wrapper.SBWrapper

internal fun GalleroSDKInitializer.fromWrapperConfig(scannerSDKConfiguration: SBDSdkConfiguration): GalleroSDKInitializer =
    apply {
        setLogging(
            scannerSDKConfiguration.loggingEnabled,
            scannerSDKConfiguration.enableNativeLogging
        )

        // license key

        scannerSDKConfiguration.licenseKey?.let { license ->
            setLicense(SBWrapper.application!!, license)
        }

        // Storage settings

        val settings = PageStorageSettings.Builder()

        scannerSDKConfiguration.storageImageFormat?.let {
            settings.imageFormat(it)
        }

        scannerSDKConfiguration.storageImageQuality?.let {
            settings.imageQuality(it.toInt())
        }

        // Page storage is always set, even with neither format nor quality given, in which case it
        // gets an unmodified builder.
        setPageStorage(settings.build())

        scannerSDKConfiguration.storageBaseDirectoryUri?.let {
            setSdkFilesDirectory(SBWrapper.application!!, it.toFile())
        }

        // File encryption is switched on only when an encryption mode is present; the mode and the
        // password go together into the AES processor.
        scannerSDKConfiguration.fileEncryptionMode?.let {
            setFileStorage(true, AESEncryptedFileIOProcessor(
                scannerSDKConfiguration.fileEncryptionPassword ?: "", it))
        }

        // Recognition settings

        scannerSDKConfiguration.performanceHintApi?.let {
            setUsePerformanceHints(it)
        }

        scannerSDKConfiguration.allowXnnpackAcceleration?.let {
            setUseTensorFlowNnapi(it)
        }

        scannerSDKConfiguration.allowGpuAcceleration?.let {
            setUseTensorFlowGpu(it)
        }

        // OCR language data is prepared on every initialization, whatever the configuration says.
        prepareOCRLanguagesBlobs(true)
    }
