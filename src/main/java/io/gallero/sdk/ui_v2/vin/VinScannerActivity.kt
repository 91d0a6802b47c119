/*
 * Hosts the VIN scanner's Compose screen inside ScannerComponent. createView renders
 * StringScannerScreenContent with the screen configuration. A result finishes the activity through
 * finishWithResult, and a failure goes to onCancelScanning. The companion starts the screen or
 * closes an open one. The nested contract turns the activity's finish code, result and failure
 * into one Result.
 */
package io.gallero.sdk.ui_v2.vin

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.valvono.base.BaseActivity
import app.valvono.base.ScannerComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition as TerminateConditionImpl
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerUiResult
import io.gallero.sdk.ui.view.base.TerminateCondition
import vin.view.StringScannerScreenContent

class VinScannerActivity : ScannerComponent<VinScannerScreenConfiguration, VinScannerUiResult>() {

    companion object {
        fun launch(context: Context) {
            // The final argument is passed as false: the screen starts in the caller's task.
            ScannerComponent.start(context, VinScannerActivity::class.java, false)
        }

        /** Closes an open VIN scanner screen; with [keepResult] it submits what it has. */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean = false) =
            BaseActivity.forceCloseInternal(context, VinScannerActivity::class.java, keepResult)
    }

    override val createView: @Composable (VinScannerScreenConfiguration) -> Unit = { configuration ->
        StringScannerScreenContent(
            modifier = Modifier.fillMaxSize(),
            configuration = configuration,
            onResult = { result ->
                finishWithResult(result)
            },
            onFailure = { failure ->
                onCancelScanning(failure)
            }
        )
    }

    override val terminateCondition: TerminateCondition = TerminateConditionImpl()

    /**
     * Treats a force close as a cancellation and reports it as an OperationCanceledError.
     */
    override fun forceClose() {
        onCancelScanning(Result.OperationCanceledError("Force close invoked"))
    }

    /**
     * Bound to VinScannerActivity, so the base contract works with this screen's configuration and
     * result types.
     */
    class VinScannerResultContract : ScannerComponent.ResultContract<VinScannerScreenConfiguration, VinScannerUiResult>(
        activityClass = VinScannerActivity::class.java
    ) {
        /**
         * Success needs both RESULT_OK and a non-null result. Otherwise the delivered failure is
         * returned, or UnknownError when none was given. For example, RESULT_OK with a null result
         * and a null failure yields UnknownError.
         */
        override fun toResult(resultCode: Int, result: VinScannerUiResult?, failure: Result.Failure?): Result<VinScannerUiResult> {
            return if (resultCode != Activity.RESULT_OK || result == null) {
                failure ?: Result.UnknownError("No result available")
            } else {
                Result.Success(result)
            }
        }
    }
}
