/*
 * Hosts the MRZ scanning screen and the plumbing to launch it and read back what it returns.
 * newIntent packs the scanner configuration into a nested bundle. ResultContract and the
 * companion's extractResult both decode the returned code and extra into Result. During injection,
 * a lazily built SDKUIComponent becomes the parent of a camera component that is given a new
 * MrzScanningSession each time.
 */
package io.gallero.sdk.ui.view.mrz

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.ApplicationSdkModule
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerMRZCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.MrzModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration

class MRZScannerActivity : BaseMRZScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * A new MrzModule and MrzScanningSession are created on every call, so this activity instance
     * does not share a session with another instance.
     */
    override fun initDependencies() {
        // Reading sdkUIComponent here triggers its lazy construction if getComponent has not
        // already done so.
        val mrzCameraComponent = DaggerMRZCameraComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .mrzModule(MrzModule(MrzScanningSession()))
            .build()
        mrzCameraComponent.inject(this)
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is not called here; setup is handed to performOnCreate, which is why the
        // lint warning is suppressed.
        performOnCreate(savedInstanceState)
    }

    data class Result(
        override val resultCode: Int,
        override val result: MrzScannerResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<MrzScannerResult>

    class ResultContract : ActivityResultContract<MRZScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: MRZScannerConfiguration): Intent =
            newIntent(context, input)

        /**
         * The extra is read only for RESULT_OK with a non-null intent, and then "rtuResult" must
         * be present, or the !! throws. For example, code 501 gives a null result with
         * isLicenseInvalid true, and 502 sets sdkIsNotInitialized instead.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val mrzScannerResult = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<MrzScannerResult>("rtuResult")!!
            } else {
                null
            }
            return Result(
                resultCode = resultCode,
                result = mrzScannerResult,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502
            )
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        @JvmStatic
        fun forceClose(context: Context) =
            forceCloseInternal(context, MRZScannerActivity::class.java)

        @JvmStatic
        fun newIntent(
            context: Context,
            scannerConfiguration: MRZScannerConfiguration
        ): Intent {
            val intent = Intent(context, MRZScannerActivity::class.java)
            // The configuration travels inside an inner bundle stored under the same
            // "CUSTOM_CONFIGURATION" key as the outer extra, so a reader has to unwrap the bundle
            // first.
            val configBundle = Bundle().apply {
                putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
                putParcelable(
                    "NATIVE_CUSTOM_CONFIGURATION",
                    scannerConfiguration.nativeParams
                )
            }
            intent.putExtra("CUSTOM_CONFIGURATION", configBundle)
            return intent
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result =
            ResultContract().parseResult(resultCode, data)
    }

    /**
     * This is built on first use and then reused for the rest of the activity's life.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        val component = DaggerSDKUIComponent.builder()
            .sdkComponent(ApplicationSdkModule(application).sdkComponent())
            .build()
        component
    }
    override fun getComponent(): SDKUIComponent = sdkUIComponent
}
