/*
 * Concrete cropping screen that wires dependency injection and defines how the screen is launched
 * and how its result is read. newIntent packs the JSON and native configurations into one bundle,
 * which initDependencies and the base class unpack again; the native configuration's page seeds
 * the EditPolygonModule. ResultContract turns the returned code and intent into a Result, reading
 * the page only on RESULT_OK and flagging codes 501 and 502.
 */
package io.gallero.sdk.ui.view.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.ApplicationSdkModule
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerEditPolygonComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.EditPolygonComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.EditPolygonModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration

/**
 * Cropping activity.
 */
class CroppingActivity : BaseCroppingActivity(), HasComponent<SDKUIComponent> {

    /**
     * Result of the activity.
     */
    data class Result(
        override val resultCode: Int,
        override val result: Page?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<Page>

    override fun initDependencies() {
        // Get the custom configuration from the extra data.
        val customCroppingConfiguration =
            intent.getBundleExtra("CUSTOM_CONFIGURATION")
                ?.getParcelable<CroppingNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")

        /**
         * Injection happens only when the native configuration carries a page; with no
         * configuration or no page, no component is built and nothing is injected here.
         */
        customCroppingConfiguration?.page?.let {
            editPolygonComponent =
                DaggerEditPolygonComponent
                    .builder()
                    .editPolygonModule(EditPolygonModule(it))
                    .sDKUIComponent(sdkUIComponent)
                    .build()
            editPolygonComponent.inject(this)
        }
    }

    /**
     * Built on first access, whether from getComponent or from initDependencies, then reused for
     * the activity's lifetime.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent
            .builder()
            .sdkComponent(ApplicationSdkModule(application).sdkComponent())
            .build()
    }

    /**
     * Terminate condition of this activity, see [GalleroSdkTerminateCondition].
     */
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    private lateinit var editPolygonComponent: EditPolygonComponent

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Delegates to performOnCreate instead of calling super.onCreate directly, which is why
        // the MissingSuperCall lint check is suppressed.
        performOnCreate(savedInstanceState)
    }

    companion object: NFBaseActivity.RtuCompanion<Result> {
        /**
         * Creates Intent for that activity.
         * @param context The context to send this intent from.
         * @param croppingConfiguration The configuration for the activity.
         * @return The intent.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            croppingConfiguration: CroppingConfiguration
        ): Intent {
            val intent = Intent(context, CroppingActivity::class.java)
            // Add the configuration to the extra data.
            val bundle = Bundle()
            // Both configurations share one bundle stored under CUSTOM_CONFIGURATION, the same key
            // the base activity reads with getBundleExtra.
            bundle.putParcelable(
                "CUSTOM_CONFIGURATION",
                croppingConfiguration.params
            )
            bundle.putParcelable(
                "NATIVE_CUSTOM_CONFIGURATION",
                croppingConfiguration.nativeParams
            )
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?) = ResultContract().parseResult(resultCode, data)

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, CroppingActivity::class.java)
        }
    }

    class ResultContract: ActivityResultContract<CroppingConfiguration,Result>(){
        override fun createIntent(context: Context, input: CroppingConfiguration): Intent {
            return newIntent(context,input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // Any code other than RESULT_OK, or a missing intent, gives a null page.
            val page = if (resultCode == Activity.RESULT_OK && intent != null) {
                // On RESULT_OK the rtuResult extra must be present, otherwise the non-null
                // assertion throws.
                intent.getParcelableExtra<Parcelable>("rtuResult")!! as Page
            } else {
                null
            }
            // Example: code 501 gives Result(501, null, true, false), and RESULT_OK with a page
            // leaves both flags false.
            return Result(resultCode, page, resultCode == 501, resultCode == 502)
        }
    }
}
