/*
 * Starts the medical certificate scanner screen and turns its outcome into a typed result. The
 * companion builds the launch intent, packing the configuration into a nested bundle, and exposes
 * the same result parsing that ResultContract uses. The activity builds its Dagger components from
 * the application SDK module to inject itself. It hands onCreate to the base class's
 * performOnCreate.
 */
package io.gallero.sdk.ui.view.mc

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.ApplicationSdkModule
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerMedicalCertificateScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateScannerConfiguration

class MedicalCertificateScannerActivity : BaseMedicalCertificateScannerActivity() {

    companion object : NFBaseActivity.RtuCompanion<MedicalCertificateScannerActivity.Result> {

        /**
         * Constructs a new MedicalCertificateScannerActivity intent (use it for `startActivityForResult`) with a new configuration instance.
         *
         * @param context The package context.
         * @param scannerConfiguration Medical certificate scanner configuration
         * @return The intent for the mc scanner activity.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            scannerConfiguration: MedicalCertificateScannerConfiguration
        ): Intent =
            Intent(context, MedicalCertificateScannerActivity::class.java).apply {
                // Both parameter sets go into one nested bundle stored under the
                // "CUSTOM_CONFIGURATION" extra, so the reading side has to unpack this bundle with
                // these same keys.
                val bundle = Bundle().apply {
                    putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
                    putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeParams)
                }
                putExtra("CUSTOM_CONFIGURATION", bundle)
            }

        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, MedicalCertificateScannerActivity::class.java)
        }

        /**
         * Parses through ResultContract, so launching through the companion and launching through
         * the contract yield identical Result values.
         */
        @Suppress("UNCHECKED_CAST")
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            return ResultContract().parseResult(resultCode, data)
        }
    }

    /**
     * Bundles the raw result code with the parsed scanning result and two flags derived from that
     * code.
     */
    data class Result(
        override val resultCode: Int,
        override val result: MedicalCertificateScanningResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
    ) : GalleroActivityResult<MedicalCertificateScanningResult>

    class ResultContract : ActivityResultContract<MedicalCertificateScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: MedicalCertificateScannerConfiguration): Intent {
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // The scanning result is present only for RESULT_OK with an intent; an OK intent
            // without the "rtuResult" extra throws at the non-null assertion.
            val result = if (resultCode == RESULT_OK && intent != null) {
                intent.getParcelableExtra<MedicalCertificateScanningResult>("rtuResult")!!
            } else {
                null
            }
            // For example, result code 501 gives a null result, isLicenseInvalid true and
            // sdkIsNotInitialized false, while 502 sets only sdkIsNotInitialized.
            return Result(
                resultCode,
                result,
                resultCode == 501,
                resultCode == 502
            )
        }
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Builds the SDK UI component over the application's SDK component, then builds the screen
     * component on top of it and injects this activity.
     */
    override fun initDependencies() {
        val component = DaggerSDKUIComponent
            .builder()
            .sdkComponent(ApplicationSdkModule(application).sdkComponent())
            .build()

        DaggerMedicalCertificateScannerComponent
            .builder()
            .sDKUIComponent(component)
            .build()
            .inject(this)
    }

    /**
     * The missing-super-call lint check is suppressed here, so any work of super.onCreate has to
     * happen inside performOnCreate.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

}
