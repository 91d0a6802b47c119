/*
 * Provides the public barcode scanner screen on top of the internal scanner activity and maps its
 * outcome to a public Result. Callers build a launch Intent with newIntent, read the outcome with
 * extractResult, and can close an open screen with forceClose. A creation check closes the screen
 * when the SDK is not initialized.
 */
package io.gallero.sdk.ui.view.barcode

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import io.gallero.sdk.ApplicationSdkModule
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition

class BarcodeScannerActivity : InternalBarcodeScannerActivity() {

    /**
     * Holds the outcome for the caller: the result code, an optional scan result, optional image
     * paths, and flags for an invalid license, a missing SDK initialization, or cancellation by
     * timeout.
     */
    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScannerResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean,
        override val barcodeImagePath: String?,
        override val barcodePreviewFramePath: String?
    ) : InternalResult

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Lets the base contract parse the Intent, then turns the parsed fields into this class's
     * Result in declared order.
     */
    internal class ResultContract : InternalResultContract<Result>(BarcodeScannerActivity::class.java) {
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?
        ): Result = Result(
            resultCode, result, isLicenseInvalid, sdkIsNotInitialized, isAutoCancelledByTimeout, barcodeImagePath, barcodePreviewFramePath
        )
    }

    override fun initDependencies() {
        // Nests the application's SDK component inside the UI component and adds a barcode module.
        // Each injection gets a new BarcodeScanningSession, so results do not carry over between
        // launches.
        DaggerBarcodeCameraComponent.builder()
                .sDKUIComponent(
                        DaggerSDKUIComponent.builder()
                                .sdkComponent(
                                        ApplicationSdkModule(application).sdkComponent()
                                ).build()
                )
                .barcodeModule(
                        BarcodeModule(
                                BarcodeScanningSession()
                        )
                )
                .build().inject(this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(state: Bundle?) {
        // Calls performOnCreate instead of super.onCreate, which is why the missing super call
        // warning is suppressed.
        super.performOnCreate(state)
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result =
                ResultContract().parseResult(resultCode, data)

        @JvmStatic
        fun forceClose(context: Context) {
            // Passes this class so the shared close logic acts on this screen type.
            NFBaseActivity.forceCloseInternal(context, BarcodeScannerActivity::class.java)
        }

        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: BarcodeScannerConfiguration): Intent =
                InternalBarcodeScannerActivity.newIntentInternal(context, BarcodeScannerActivity::class.java, scannerConfiguration)
    }
}
