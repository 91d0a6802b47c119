/*
 * Launches the batch barcode scanner as an activity and hands its outcome back to the caller.
 * newIntent stores the configuration's optional formatted-data mapper class as an extra.
 * initDependencies reads that class back and passes it into the injection graph. extractResult
 * turns the returned code and intent into a Result through ResultContract.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.ApplicationSdkModule
import io.gallero.sdk.ui.di.components.DaggerBatchBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeScannerResult
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition

class BatchBarcodeScannerActivity : InternalBatchBarcodeScannerActivity() {

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * The SDK UI component is built first because the batch camera component takes it as a
     * dependency. Each call injects this activity with a new BarcodeScanningSession.
     */
    override fun initDependencies() {
        val sdkComponent: SDKUIComponent = DaggerSDKUIComponent
            .builder()
            .sdkComponent(ApplicationSdkModule(application).sdkComponent())
            .build()

        // The extra is present only when newIntent found a mapper in the configuration; otherwise
        // null reaches BatchBarcodeModule.
        val mapper = if (intent.hasExtra(FORMATTED_DATA_MAPPER)) {
            intent.getSerializableExtra(FORMATTED_DATA_MAPPER) as Class<out FormattedBarcodeDataMapper>
        } else null

        DaggerBatchBarcodeCameraComponent
            .builder()
            .sDKUIComponent(sdkComponent)
            .batchBarcodeModule(BatchBarcodeModule(mapper))
            .barcodeModule(BarcodeModule(BarcodeScanningSession()))
            .build()
            .inject(this)
    }

    /**
     * The warning is suppressed because onCreate only forwards to performOnCreate and does not
     * call super itself.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) = performOnCreate(savedInstanceState)

    companion object : NFBaseActivity.RtuCompanion<Result> {
        private const val FORMATTED_DATA_MAPPER = "FORMATTED_DATA_MAPPER"

        // keepResult defaults to false and is passed unchanged to forceCloseInternal along with
        // this activity's class.
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean = false) {
            NFBaseActivity.forceCloseInternal(
                context,
                BatchBarcodeScannerActivity::class.java,
                keepResult
            )
        }

        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: BatchBarcodeScannerConfiguration): Intent =
            newIntentInternal(context, BatchBarcodeScannerActivity::class.java, scannerConfiguration).apply {
                // Nothing is put when no mapper is configured, so initDependencies can tell the
                // two cases apart with hasExtra.
                scannerConfiguration.nativeParams.formattedDataMapper?.let {
                    putExtra(FORMATTED_DATA_MAPPER, it)
                }
            }

        @JvmStatic
        override fun extractResult(
            resultCode: Int,
            data: Intent?
        ): Result = ResultContract().parseResult(resultCode, data)
    }

    /**
     * Pairs the nullable scanner result with the result code and flags for an invalid license, an
     * uninitialized SDK and a timeout auto-cancel.
     */
    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScannerResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean
    ) : InternalBatchBarcodeScannerActivity.InternalResult

    class ResultContract : InternalBatchBarcodeScannerActivity.InternalResultContract<Result>(BatchBarcodeScannerActivity::class.java) {

        /**
         * The shared contract calls this to build this activity's own Result, with the arguments
         * kept in the same order.
         */
        override fun instantiateResult(
            resultCode: Int, result: BarcodeScannerResult?, isLicenseInvalid: Boolean, sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ) = Result(resultCode, result, isLicenseInvalid, sdkIsNotInitialized, isAutoCancelledByTimeout)
    }
}
