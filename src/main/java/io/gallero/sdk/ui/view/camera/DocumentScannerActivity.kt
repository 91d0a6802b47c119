/*
 * Hosts the document scanner screen and carries its output back to the caller through intent
 * extras. The caller launches it with the intent from newIntent or ResultContract.createIntent,
 * which packs the configuration into a nested bundle. On close, closeSnapping stores the snapped
 * pages under "rtuResult" and the toggle states under "rtuSettings". parseResult reads those same
 * keys back into a Result, so the key strings on both sides must stay identical.
 */
package io.gallero.sdk.ui.view.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.ApplicationSdkModule
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerDocumentScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration

class DocumentScannerActivity : BaseDocumentScannerActivity(), HasComponent<SDKUIComponent> {

    override fun initDependencies() {

        // This builds its own SDKUIComponent for injection, separate from the lazy sdkUIComponent
        // that getComponent returns.
        val sdkDaggerComponent = DaggerSDKUIComponent.builder().sdkComponent(
            ApplicationSdkModule(application).sdkComponent()).build()

        DaggerDocumentScannerComponent.builder()
            .sDKUIComponent(sdkDaggerComponent)
            .build()
            .inject(this)

    }

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    /**
     * This is built on the first getComponent call, when application is already available.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(ApplicationSdkModule(application).sdkComponent())
            .build()
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // performOnCreate is called in place of super.onCreate, which is why the MissingSuperCall
        // lint check is suppressed.
        performOnCreate(savedInstanceState)
    }

    override fun closeSnapping(event: DocumentScannerNavigationEvent.CloseSnapping) {
        val result = Intent()

        // The list becomes an array because the extra is stored as a Parcelable array; parseResult
        // casts each element back to Page.
        val pages = event.snappedPages.toTypedArray<Page>()
        result.putExtra("rtuResult", pages)

        val snappingSettings =  DocumentScannerSettings(
            flashEnabled = event.flashEnabled,
            multiPageEnabled = event.multiPageEnabled,
            autoSnappingEnabled = event.autoSnappingEnabled
        )
        result.putExtra("rtuSettings", snappingSettings)

        // The result must be set before finish so the caller receives RESULT_OK with both extras.
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    data class DocumentScannerSettings(
        val flashEnabled: Boolean,
        val multiPageEnabled: Boolean,
        val autoSnappingEnabled: Boolean
    ) : Parcelable {

        /**
         * Each Boolean is written as 1 or 0 in field order, and createFromParcel must read them in
         * the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (flashEnabled) 1 else 0)
            parcel.writeInt(if (multiPageEnabled) 1 else 0)
            parcel.writeInt(if (autoSnappingEnabled) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<DocumentScannerSettings> {
            override fun createFromParcel(parcel: Parcel): DocumentScannerSettings {
                // Any nonzero int reads as true, so 1 becomes true and 0 becomes false.
                val flashEnabled = parcel.readInt() != 0
                val multiPageEnabled = parcel.readInt() != 0
                val autoSnappingEnabled = parcel.readInt() != 0

                return DocumentScannerSettings(
                    flashEnabled,
                    multiPageEnabled,
                    autoSnappingEnabled
                )
            }

            override fun newArray(size: Int): Array<DocumentScannerSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each static helper creates a fresh ResultContract, so the Java callers and the
     * activity-result API share one intent format.
     */
    companion object : NFBaseActivity.RtuCompanion<Result> {

        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean) {
            NFBaseActivity.forceCloseInternal(context, DocumentScannerActivity::class.java, keepResult)
        }

        @JvmStatic
        fun newIntent(context: Context, documentScannerConfiguration: DocumentScannerConfiguration): Intent {
            return ResultContract().createIntent(context, documentScannerConfiguration)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            return ResultContract().parseResult(resultCode, data);
        }
    }

    class ResultContract : ActivityResultContract<DocumentScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: DocumentScannerConfiguration): Intent {
            return Intent(context, DocumentScannerActivity::class.java).apply {

                val bundle = Bundle().apply {
                    // Both configurations go into a nested bundle, which is itself stored under
                    // the same "CUSTOM_CONFIGURATION" key.
                    putParcelable("CUSTOM_CONFIGURATION", input.config)
                    putParcelable("NATIVE_CUSTOM_CONFIGURATION", input.nativeParams)
                }

                putExtra("CUSTOM_CONFIGURATION", bundle)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            var pages: List<Page>? = null

            // pages stays null unless the code is RESULT_OK and an intent is present, so a
            // cancelled scan yields a null result.
            if (resultCode == Activity.RESULT_OK) {
                intent?.let {
                    val parcelableExtra: Array<Parcelable> =
                        intent.getParcelableArrayExtra("rtuResult") as Array<Parcelable>
                    val list = ArrayList<Page>(parcelableExtra.size)
                    parcelableExtra.forEach {
                        list += it as Page
                    }
                    pages = list
                }
            }

            // Settings are read whatever the result code; if the intent or extra is missing, every
            // toggle defaults to false.
            val settings = intent?.getParcelableExtra<DocumentScannerSettings>("rtuSettings") ?: DocumentScannerSettings(
                flashEnabled = false,
                multiPageEnabled = false,
                autoSnappingEnabled = false
            )

            // 501 signals an invalid license, 502 an uninitialized SDK
            return Result(
                resultCode = resultCode,
                result = pages,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502,
                settings = settings
            )
        }
    }

    /**
     * The result field is non-null only for RESULT_OK, and the two flags come straight from codes
     * 501 and 502.
     */
    data class Result(
        override val resultCode: Int,
        override val result: List<Page>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,

        val settings: DocumentScannerSettings
    ) : GalleroActivityResult<List<Page>>
}
