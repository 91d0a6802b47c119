/*
 * Hosts the data extraction screen. It builds its dependency graph from the application, injects
 * itself, and defines how callers start it and read its result. newIntent packs both configuration
 * parts into a nested bundle. ResultContract and extractResult both turn a finished activity's
 * code and intent into a Result, so both launch styles parse results the same way.
 */
package io.gallero.sdk.ui.view.documentdata

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.ApplicationSdkModule
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerDocumentDataComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.documentdata.configuration.DocumentDataExtractorConfiguration

class DocumentDataExtractorActivity : BaseDocumentDataExtractorActivity(), HasComponent<SDKUIComponent> {

    /**
     * Built lazily from the application on first use, so initDependencies and getComponent share
     * one instance.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        val app = application
        return@lazy DaggerSDKUIComponent.builder()
            .sdkComponent(ApplicationSdkModule(app).sdkComponent())
            .build()
    }

    override fun initDependencies() {
        DaggerDocumentDataComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .build()
            .inject(this)
    }


    /**
     * Creation is delegated to the inherited performOnCreate, and the annotation silences the lint
     * check that expects super.onCreate here.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun getComponent() = sdkUIComponent

    data class Result(
        override val resultCode: Int,
        override val result: List<DocumentDataExtractionResult>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<List<DocumentDataExtractionResult>>

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: DocumentDataExtractorConfiguration): Intent {
            return Intent(context, DocumentDataExtractorActivity::class.java).apply {
                // Both parameter sets travel in one inner bundle stored under the same key as the
                // outer extra, so readers must unwrap that bundle first.
                val bundle = Bundle().apply {
                    putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
                    putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeParams)
                }
                this.putExtra("CUSTOM_CONFIGURATION", bundle)
            }
        }

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, DocumentDataExtractorActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            return ResultContract().parseResult(resultCode, data)
        }
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    class ResultContract : ActivityResultContract<DocumentDataExtractorConfiguration, Result>() {
        override fun createIntent(context: Context, input: DocumentDataExtractorConfiguration): Intent {
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // A list is returned only for RESULT_OK with an intent; that intent must carry the
            // list under rtuResult, or the non-null assertion throws.
            val result: ArrayList<DocumentDataExtractionResult>? = if ((resultCode == Activity.RESULT_OK) && intent != null) {
                intent.getParcelableArrayListExtra<DocumentDataExtractionResult>("rtuResult")!!
            } else null

            // Codes 502 and 501 set the two flags; any other code, such as a cancel, leaves both
            // flags false and the list null.
            val isSdkNotInitialized = resultCode == 502
            val isLicenseInvalid = resultCode == 501
            return Result(resultCode, result, isLicenseInvalid, isSdkNotInitialized)
        }

    }
}
