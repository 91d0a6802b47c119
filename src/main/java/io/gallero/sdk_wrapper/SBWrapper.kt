/*
 * Holds process-wide wrapper state and the gate that operations run through. It keeps a Gson
 * instance with the barcode configuration adapter registered, and a cached thread pool for other
 * code to use. runFunction checks that the wrapper is initialized, then checks the license, then
 * runs the call; each failure becomes a main-thread failure callback and a null return.
 * setWrapperInitializationAndSendResult must run first, because it is the only place that sets the
 * initialized flag.
 */
package io.gallero.sdk_wrapper

import android.app.Application
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.barcode.json_helpers.SBBarcodeScannerConfigurationTypeAdapter
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import app.licensing.LicenseChecks

object SBWrapper {

    private val gsonBuilderLazy = lazy { createGsonBuilder() }

    internal val gsonBuilder: GsonBuilder by gsonBuilderLazy

    /**
     * This is built when SBWrapper is first touched, which also forces the lazy builder; the
     * internal setter lets wrapper code swap in another instance.
     */
    var gson: Gson = gsonBuilder.create()
        internal set

    private fun createGsonBuilder(): GsonBuilder {
        return GsonBuilder().apply {
            // Gson reads and writes BarcodeScannerConfiguration through the SDK's own JSON form
            // instead of reflecting over its fields.
            registerTypeAdapter(BarcodeScannerConfiguration::class.java, SBBarcodeScannerConfigurationTypeAdapter())
        }
    }

    private val threadPoolLazy = lazy { createThreadPool() }

    /**
     * The pool is created only on first use; it starts threads as tasks arrive and reuses idle
     * ones.
     */
    internal val threadPool by threadPoolLazy

    private fun createThreadPool() : ExecutorService = Executors.newCachedThreadPool()



    /**
     * Runs [functionCall] and reports a missing initialization, an invalid license
     * or a thrown error to [resultDelegate], returning null in those cases.
     */
    internal fun <T> runFunction(
        licenseInfo: LicenseInfo?,
        resultDelegate: SBResultDelegate,
        requiresInitialization: Boolean = true,
        requiresValidLicense: Boolean = true,
        functionCall: () -> T,
    ): T? {
        if (requiresInitialization && !initialized) {
            SBResultDelegate.sendFailureOnMainThread(
                resultDelegate, SBWrapperError.ApplicationNotSet()
            )
            return null
        }

        if (requiresValidLicense) {
            // When requiresValidLicense is true, licenseInfo must be non-null, because it is
            // asserted here.
            if (!LicenseChecks.isLicenseValid(licenseInfo!!)) {
                SBResultDelegate.sendFailureOnMainThread(
                    resultDelegate, io.gallero.common.Result.InvalidLicenseError()
                )
                return null
            }
        }

        return try {
            functionCall()
        } catch (error: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, error)
            null
        }
    }



    internal var application: Application? = null

    internal var loggerTag = "GalleroSDKWrapper"

    internal var sdkType: SBSDKType = SBSDKType.DS



    var initialized: Boolean = false
        private set

    internal fun setWrapperInitializationAndSendResult(licenseInfo: LicenseInfo, resultDelegate: SBResultDelegate) {
        // The flag is never reset afterwards, so later runFunction calls pass the initialization
        // check.
        initialized = true
        LoggerProvider.getLogger().i(loggerTag, "Gallero ${sdkType} initialized")
        SBResultDelegate.sendResultOnMainThread(resultDelegate, licenseInfo.toJson())
    }

}
