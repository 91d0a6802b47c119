package io.gallero.sdk_wrapper.document.operations.setup

import androidx.core.net.toFile
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk_wrapper.SBWrapper

/**
 * Applies the settings to this initializer and returns the same instance for chaining.
 */
internal fun GalleroSDKInitializer.fromWrapperConfig(scannerSDKConfiguration: SBDSdkConfiguration): GalleroSDKInitializer =
    apply {
        p(
            scannerSDKConfiguration.loggingEnabled,
            scannerSDKConfiguration.enableNativeLogging
        )

        // license key

        scannerSDKConfiguration.licenseKey?.let { license ->
            g(SBWrapper.application!!, license)
        }

        // Storage settings

        val settings = PageStorageSettings.Builder()

        // Format and quality left null are not set on the builder, so the builder's own defaults
        // apply.
        scannerSDKConfiguration.storageImageFormat?.let {
            settings.imageFormat(it)
        }

        scannerSDKConfiguration.storageImageQuality?.let {
            // toInt drops any fractional part of the quality value.
            settings.imageQuality(it.toInt())
        }

        o(settings.build())

        scannerSDKConfiguration.storageBaseDirectoryUri?.let {
            // toFile throws for URIs whose scheme is not file.
            l(SBWrapper.application!!, it.toFile())
        }

        scannerSDKConfiguration.fileEncryptionMode?.let {
            // Encryption is configured only when a mode is given. A missing password is passed as
            // an empty string.
            n(true, AESEncryptedFileIOProcessor(
                scannerSDKConfiguration.fileEncryptionPassword ?: "", it))
        }

        // Recognition settings

        scannerSDKConfiguration.performanceHintApi?.let {
            m(it)
        }

        scannerSDKConfiguration.allowXnnpackAcceleration?.let {
            e(it)
        }

        scannerSDKConfiguration.allowGpuAcceleration?.let {
            d(it)
        }

        j(true)
    }
