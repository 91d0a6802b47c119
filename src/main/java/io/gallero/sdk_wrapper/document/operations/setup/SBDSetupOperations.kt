/*
 * Entry points for SDK setup and teardown. initializeSdk fills the shared SBWrapper state, reads
 * the JSON configuration, picks the storage directories, initializes the SDK and reports the
 * license result through the delegate. cleanup first requires license info. It then deletes the
 * snapped, draft, legacy, wrapper and document data on the wrapper thread pool. Success or the
 * first failure is reported on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.setup

import android.app.Application
import android.util.Log
import androidx.core.net.toFile
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONObject
import java.io.File

object SBDSetupOperations {

    @JvmStatic
    fun initializeSdk(
        application: Application, configurationAsJSON: JSONObject, resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(null, resultDelegate, false, false) {
        configureAndInitialize(application, configurationAsJSON, resultDelegate)
    }

    private fun configureAndInitialize(
        application: Application, jsonConfig: JSONObject, delegate: SBResultDelegate,
    ) {

        val wrapper = SBWrapper
        // These fields must be set before fromWrapperConfig runs, because it reads
        // SBWrapper.application for the license and the files directory.
        with(wrapper) {
            this.application = application
            sdkType = SBSDKType.DS
            gson = SBDWrapper.gsonBuilder.create()
        }

        val configuration: SBDSdkConfiguration = jsonConfig.deserialize(SBDSdkConfiguration::class.java)

        if (configuration.loggingEnabled) {
            Log.i(wrapper.loggerTag, "Wrapper v8.0.1.4")
        }

        // This only configures the initializer; it is initialized further down, after the storage
        // directories are set.
        val config = GalleroSDKInitializer()
            .fromWrapperConfig(configuration)

        // use the storage folder from the configuration if one was provided, otherwise the app's files folder
        configuration.storageBaseDirectoryUri?.let {
            // toFile accepts only file-scheme URIs, so a configured URI with any other scheme
            // throws here.
            SBStorageUtils.setBaseNativeStorageDirectory(it.toFile())
            SBStorageUtils.setBaseWrapperDirectory(it.buildUpon()
                .appendPath("gallero_sdk_wrapper").build().toFile())
        } ?: run {
            // Without a configured base, the native and wrapper folders are siblings under
            // filesDir rather than nested.
            SBStorageUtils.setBaseNativeStorageDirectory(File(
                application.filesDir, "gallero-sdk"
            ))
            SBStorageUtils.setBaseWrapperDirectory(File(
                application.filesDir, "gallero_sdk_wrapper"
            ))
        }
        val licenseInfo = config.initialize(application)
        // The wrapper keeps its current image format and quality unless the configuration names them.
        configuration.storageImageFormat?.let { SBDWrapper.storageImageFormat = it }
        configuration.storageImageQuality?.let { SBDWrapper.storageImageQuality = it }
        // The license info from initialize decides what is reported to the delegate.
        wrapper.setWrapperInitializationAndSendResult(licenseInfo, delegate)
    }

    @JvmStatic
    fun cleanup(resultDelegate: SBResultDelegate) {
        // If no license info is available, nothing is cleaned and the method returns at once.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(
            licenseInfo = licenseInfo,
            resultDelegate = resultDelegate,
        ) {
            cleanStorageFolder(resultDelegate)
        }
    }

    /**
     * Deletion runs on the thread pool, so this returns before any data is removed; the result
     * arrives later through the delegate.
     */
    private fun cleanStorageFolder(delegate: SBResultDelegate) {
        val logger = LoggerProvider.getLogger()
        logger.i(SBWrapper.loggerTag, "Cleaning storage folder ...")
        SBWrapper.threadPool.execute {
            cleanAllStorage(
                delegate = delegate,
            )
        }
    }

    /**
     * The steps run in order, and the first one that throws stops the rest; data already deleted
     * stays deleted and the failure goes to the delegate. getOrThrow turns a failed Result from
     * deleteAllDocuments into a throw, so it lands in the same catch.
     */
    private fun cleanAllStorage(
        delegate: SBResultDelegate,
    ) = try {
        // Delete all Snapped Scans data
        SBDWrapper.cleaner.cleanUpSnappedDocumentsData()

        // Delete all Draft Pages data
        SBDWrapper.cleaner.cleanUpAllDraftPagesData()

        // Delete all legacy Pages
        SBDWrapper.legacyPageFileStorage.removeAll()

        // Delete whole Gallero SDK wrapper data folder
        SBStorageUtils.cleanupWrapperStorage()

        // Delete all Documents
        SBDWrapper.documentApi.deleteAllDocuments().getOrThrow()

        SBResultDelegate.sendSuccessOnMainThread(delegate)
    } catch (throwable: Throwable) {
        SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
    }

}
