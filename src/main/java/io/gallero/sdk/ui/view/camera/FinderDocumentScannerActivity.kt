/*
 * Hosts the finder-style document scanner and hands its snapped pages and flash state back to the
 * caller. A caller launches it with an intent from newIntent or ResultContract.createIntent. When
 * the scanner raises CloseSnapping, closeSnapping writes the pages under "rtuResult" and the
 * settings under "rtuSettings", then finishes. parseResult reads those same keys back, so the key
 * strings must stay in step.
 */
package io.gallero.sdk.ui.view.camera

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
import io.gallero.sdk.ui.di.components.DaggerFinderDocumentScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.FinderDocumentScannerComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import kotlinx.parcelize.Parcelize

class FinderDocumentScannerActivity: BaseFinderDocumentScannerActivity(), HasComponent<SDKUIComponent>  {

    /**
     * Built lazily on the first getComponent call; initDependencies builds its own separate
     * SDKUIComponent, so injected objects do not come from this instance.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent
            .builder()
            .sdkComponent(ApplicationSdkModule(application).sdkComponent())
            .build()
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    override fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping) {
        val resultIntent = Intent()
        // The page list becomes an array because parseResult reads it with getParcelableArrayExtra
        // and keeps only the first element.
        resultIntent.putExtra("rtuResult", closeSnapping.snappedPages.toTypedArray())
        // Flash state travels back so the caller can reuse it; parseResult falls back to flash off
        // when this extra is missing.
        resultIntent.putExtra("rtuSettings", FinderDocumentScannerSettings(closeSnapping.flashEnabled))
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun initDependencies() {
        val sdkUIComponent: SDKUIComponent = DaggerSDKUIComponent
            .builder()
            .sdkComponent(ApplicationSdkModule(application).sdkComponent())
            .build()

        val finderDocumentScannerComponent: FinderDocumentScannerComponent = DaggerFinderDocumentScannerComponent
            .builder()
            .sDKUIComponent(sdkUIComponent)
            .build()

        // Injection needs the full chain to be built first: the SDK component feeds
        // SDKUIComponent, which feeds the scanner component.
        finderDocumentScannerComponent.inject(this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // All creation is delegated to performOnCreate and super.onCreate is not called here,
        // hence the lint suppression.
        performOnCreate(savedInstanceState)
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        @JvmStatic
        fun newIntent(context: Context, documentScannerConfiguration: FinderDocumentScannerConfiguration) =
            ResultContract().createIntent(context, documentScannerConfiguration)

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?) = ResultContract().parseResult(resultCode, data)

        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean) =
            NFBaseActivity.forceCloseInternal(context, FinderDocumentScannerActivity::class.java, keepResult)
    }

    @Parcelize
    data class FinderDocumentScannerSettings(val flashEnabled: Boolean) : Parcelable

    data class Result(
        override val resultCode: Int,
        override val result: Page?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        val settings: FinderDocumentScannerSettings
    ) : GalleroActivityResult<Page>

    class ResultContract : ActivityResultContract<FinderDocumentScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: FinderDocumentScannerConfiguration): Intent =
            Intent(context, FinderDocumentScannerActivity::class.java).apply {
                val bundle = Bundle().apply {
                    // Both configuration objects are nested in one Bundle, stored under the same
                    // key as the outer extra.
                    putParcelable("CUSTOM_CONFIGURATION", input.params)
                    putParcelable("NATIVE_CUSTOM_CONFIGURATION", input.nativeParams)
                }
                putExtra("CUSTOM_CONFIGURATION", bundle)
            }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            return Result(
                resultCode = resultCode,
                result = if (resultCode == Activity.RESULT_OK && intent != null) {
                    // The non-null assertion throws if an OK result lacks "rtuResult"; an empty
                    // array yields a null page.
                    intent.getParcelableArrayExtra("rtuResult")!!
                        .map { it as Page }
                        .firstOrNull()
                } else {
                    null
                },
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502,
                settings = intent?.getParcelableExtra("rtuSettings") ?: FinderDocumentScannerSettings(false)
            )
        }
    }
}
