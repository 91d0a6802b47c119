/*
 * Launches the text-pattern scanning screen and turns its finished state into a typed result. The
 * activity builds one Dagger UI component lazily from the application's SDK component, injects
 * itself through a scanner component layered on it, and exposes that same instance through
 * getComponent. Callers create the launch intent with newIntent and decode the outcome with
 * ResultContract.parseResult, which extractResult reuses so both entry points agree.
 */
package io.gallero.sdk.ui.view.textpattern

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.ApplicationSdkModule
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.DaggerTextPatternScannerComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.textpattern.configuration.TextPatternScannerConfiguration
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStepResult

class TextPatternScannerActivity : BaseTextPatternScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Built on first access, after the activity has its application; initDependencies and
     * getComponent share this single instance.
     */
    private val sdkUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(ApplicationSdkModule(application).sdkComponent())
            .build()
    }

    /**
     * Building the scanner component reads sdkUIComponent, which triggers its lazy creation, and
     * then fills this activity's injected fields.
     */
    override fun initDependencies() {
        DaggerTextPatternScannerComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .build()
            .inject(this)
    }

    override fun getComponent(): SDKUIComponent = sdkUIComponent


    @SuppressLint("MissingSuperCall") // onCreate is handled in performOnCreate
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override val terminateCondition: TerminateCondition =  GalleroSdkTerminateCondition()

    /**
     * Outcome given to callers: the scanned step results appear only when the activity finished OK
     * with data, and the two flags come straight from the result code.
     */
    data class Result(
        override val resultCode: Int,
        override val result: List<TextPatternScannerStepResult>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
    ) : GalleroActivityResult<List<TextPatternScannerStepResult>?>

    class ResultContract : ActivityResultContract<TextPatternScannerConfiguration, Result>() {

        override fun createIntent(context: Context, configuration: TextPatternScannerConfiguration): Intent {
            return newIntent(context, configuration)
        }

        // Example: RESULT_OK with an intent yields the list from the "rtuResult" array; code 501
        // yields a null result with isLicenseInvalid true; 502 yields null with
        // sdkIsNotInitialized true; a cancel yields null with both flags false.
        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val results = when {
                resultCode == Activity.RESULT_OK && intent != null -> {
                    // Each array element is cast to TextPatternScannerStepResult, so the extra has
                    // to hold only that type.
                    intent.getParcelableArrayExtra("rtuResult")!!
                        .map { it as TextPatternScannerStepResult }
                        .toList()
                }
                else -> null
            }
            return Result(
                resultCode = resultCode,
                result = results,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502
            )
        }

    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // A new contract object is built per call so non-contract callers get exactly the
            // decoding the registered contract performs.
            return ResultContract().parseResult(resultCode, data)
        }

        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: TextPatternScannerConfiguration): Intent {
            val intent = Intent(context, TextPatternScannerActivity::class.java)
            val bundle = Bundle()
            // Both configurations go into one inner bundle stored under the CUSTOM_CONFIGURATION
            // extra, so a reader must fetch that bundle first and then its two keys.
            bundle.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.config)
            bundle.putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeConfig)
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, TextPatternScannerActivity::class.java)
        }
    }
}
