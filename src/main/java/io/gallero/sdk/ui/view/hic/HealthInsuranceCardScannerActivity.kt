/*
 * An activity that hosts the health insurance card scanner. It builds a Dagger graph from the
 * application's SDK component and injects itself through a camera component. Its companion starts
 * the activity with a configuration bundle, closes it on demand and decodes its outcome.
 * ResultContract pairs intent creation with parsing the result code and the "rtuResult" extra into
 * a Result.
 */
package io.gallero.sdk.ui.view.hic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.ApplicationSdkModule
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerHealthInsuranceCardCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration

class HealthInsuranceCardScannerActivity : BaseHealthInsuranceCardScannerActivity(),
    HasComponent<SDKUIComponent> {
    /**
     * Built on first access and kept, so getComponent and initDependencies share one instance per
     * activity.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(ApplicationSdkModule(application).sdkComponent())
            .build()
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * The camera component takes the shared SDK UI component as its dependency and fills this
     * activity's injected members.
     */
    override fun initDependencies() {
        DaggerHealthInsuranceCardCameraComponent.builder()
            .sDKUIComponent(getComponent())
            .build()
            .inject(this)
    }

    /**
     * The lint check is suppressed because this override hands all creation work to
     * performOnCreate instead of calling super.onCreate itself.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @JvmStatic
        fun newIntent(
            context: Context,
            scannerConfiguration: HealthInsuranceCardScannerConfiguration
        ) = Intent(context, HealthInsuranceCardScannerActivity::class.java).apply {
            // Both parcelables go into one nested bundle, stored as an extra under the same
            // CUSTOM_CONFIGURATION key that its first entry uses.
            val configurationBundle = Bundle()
            configurationBundle.putParcelable(
                "CUSTOM_CONFIGURATION",
                scannerConfiguration.params
            )
            configurationBundle.putParcelable(
                "NATIVE_CUSTOM_CONFIGURATION",
                scannerConfiguration.nativeParams
            )
            putExtra(
                "CUSTOM_CONFIGURATION",
                configurationBundle
            )
        }

        /**
         * Lets callers that start the activity without the contract decode its outcome by the same
         * rules.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result =
            ResultContract().parseResult(resultCode, data)

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, HealthInsuranceCardScannerActivity::class.java)
        }
    }

    data class Result(
        override val resultCode: Int,
        override val result: EuropeanHealthInsuranceCardRecognitionResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<EuropeanHealthInsuranceCardRecognitionResult>

    /**
     * parseResult yields a recognition result only for RESULT_OK with an intent present; for
     * example, code 501 gives a null result, isLicenseInvalid true and sdkIsNotInitialized false.
     */
    class ResultContract : ActivityResultContract<HealthInsuranceCardScannerConfiguration, Result>() {
        override fun createIntent(
            context: Context,
            input: HealthInsuranceCardScannerConfiguration
        ): Intent = newIntent(context, input)

        // 501 marks an invalid license, 502 an uninitialized SDK
        override fun parseResult(resultCode: Int, intent: Intent?): Result =
            Result(
                resultCode,
                if (resultCode == RESULT_OK && intent != null) intent.getParcelableExtra<EuropeanHealthInsuranceCardRecognitionResult>("rtuResult")!! else null,
                resultCode == 501,
                resultCode == 502
            )
    }
}
