/*
 * Concrete VIN scanner screen that builds its own dependency graph and exposes the API for
 * launching it and reading its result. The SDK UI component is built lazily from the application's
 * SDK module; getComponent returns it, and initDependencies uses it to inject this activity. The
 * companion packs a VinScannerConfiguration into a nested bundle under the keys the base class
 * reads. ResultContract turns the returned code and intent into a Result, and extractResult
 * delegates to that same contract.
 */
package io.gallero.sdk.ui.view.vin

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.ApplicationSdkModule
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.DaggerVinScannerComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import io.gallero.sdk.vin.VinScannerResult

class VinScannerActivity : BaseVinScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Lazy, so a single component is built per activity instance and shared by getComponent and
     * initDependencies.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(ApplicationSdkModule(application).sdkComponent())
            .build()
    }

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun initDependencies() {
        DaggerVinScannerComponent.builder().sDKUIComponent(sdkUIComponent).build().inject(this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        /**
         * Creates a new Intent to start this [VinScannerActivity].
         */
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: VinScannerConfiguration): Intent {
            val intent = Intent(context, VinScannerActivity::class.java)
            val bundle = Bundle()
            // These keys must match those read in BaseVinScannerActivity.create. The outer extra
            // and the inner JSON entry share the name CUSTOM_CONFIGURATION.
            bundle.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
            bundle.putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeParams)
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, VinScannerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Creates a fresh contract on each call. Parsing uses no contract state, so callers
            // without an ActivityResultLauncher get the same mapping.
            return ResultContract().parseResult(resultCode, data)
        }
    }

    class ResultContract: ActivityResultContract<VinScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: VinScannerConfiguration): Intent {
            return newIntent(context, input)
        }

        /**
         * The payload is read only when the code is RESULT_OK. For example, code 501 yields result
         * null, isLicenseInvalid true and sdkIsNotInitialized false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result =
            Result(
                resultCode = resultCode,
                result = if (resultCode == android.app.Activity.RESULT_OK) intent?.getParcelableExtra("rtuResult") else null,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502
            )
    }

    data class Result(
        override val resultCode: Int,
        override val result: VinScannerResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
        ) : GalleroActivityResult<VinScannerResult>
}
