/*
 * Check scanner screen. The companion packs a configuration into a launch intent and can close a
 * running screen, and ResultContract turns the returned code and intent into a Result. The
 * activity wires its dependencies before creation runs through the base class. Callers may launch
 * with newIntent and decode with extractResult, or use ResultContract, which does both the same
 * way.
 */
package io.gallero.sdk.ui.view.check

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.ApplicationSdkModule
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerFennoNexComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.check.configuration.FennoNexConfiguration

class FennoNexActivity : BaseFennoNexActivity() {

    companion object : NFBaseActivity.RtuCompanion<FennoNexActivity.Result> {

        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: FennoNexConfiguration): Intent =
            Intent(context, FennoNexActivity::class.java).apply {
                // Both configuration parts go into one Bundle, and that Bundle becomes the extra,
                // all under the key "CUSTOM_CONFIGURATION". The reading side must therefore open
                // the extra as a Bundle first.
                val bundle = Bundle().apply {
                    putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
                    putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeParams)
                }
                putExtra("CUSTOM_CONFIGURATION", bundle)
            }

        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, FennoNexActivity::class.java)
        }

        override fun extractResult(resultCode: Int, data: Intent?): Result =
            ResultContract().parseResult(resultCode, data)
    }

    data class Result(
        override val resultCode: Int,
        override val result: CheckScanningResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
    ) : GalleroActivityResult<CheckScanningResult>

    class ResultContract : ActivityResultContract<FennoNexConfiguration, Result>() {
        override fun createIntent(context: Context, input: FennoNexConfiguration): Intent =
            newIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // Only RESULT_OK with an intent yields a result; every other case gives null.
            val result = if (resultCode == RESULT_OK && intent != null) {
                // Throws if a RESULT_OK intent carries no "rtuResult" extra.
                intent.getParcelableExtra<CheckScanningResult>("rtuResult")!!
            } else {
                null
            }
            // Codes 501 and 502 set the two flags. For example, 501 gives a null result,
            // isLicenseInvalid true and sdkIsNotInitialized false.
            return Result(resultCode, result, resultCode == 501, resultCode == 502)
        }
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * The SDK UI component is built first from the application's SDK component, because the
     * scanner's component takes it as a dependency.
     */
    override fun initDependencies() {
        val component = DaggerSDKUIComponent
            .builder()
            .sdkComponent(ApplicationSdkModule(application).sdkComponent())
            .build()

        DaggerFennoNexComponent
            .builder()
            .sDKUIComponent(component)
            .build()
            .inject(this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Creation is handed to performOnCreate, and the lint check for the missing super call is
        // suppressed.
        performOnCreate(savedInstanceState)
    }
}
