package io.gallero.sdk.ui_v2.vin

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import base.ScannerComponent
import conditions.TerminateConditionImpl
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerUiResult
import scanflow.ActivityLauncher
import scanflow.TerminateCondition
import screens.ScreenContent

class VinScannerActivity : ScannerComponent() {

    companion object {
        fun launch(context: Context) {
            // The final argument is passed as false to the launcher; its meaning lies with
            // ActivityLauncher.
            ActivityLauncher.start(context, VinScannerActivity::class.java, false)
        }
    }

    override val createView: @Composable (VinScannerScreenConfiguration) -> Unit = { configuration ->
        ScreenContent(
            modifier = Modifier.fillMaxSize(),
            configuration = configuration,
            onResult = { result ->
                finishWithResult(result)
            },
            onCancel = { failure ->
                onCancelScanning(failure)
            }
        )
    }

    override val terminateCondition: TerminateCondition = TerminateConditionImpl()

    /**
     * Closing from outside is reported as a cancellation rather than a result.
     */
    override fun forceClose() {
        onCancelScanning(Result.OperationCanceledError("Force close invoked"))
    }

    class VinScannerResultContract : ScannerComponent.ResultContract<VinScannerUiResult, VinScannerActivity>(
        activityClass = VinScannerActivity::class.java
    ) {
        override fun Int.toResult(result: VinScannerUiResult?, failure: Result.Failure?): Result<VinScannerUiResult> {
            // A non-OK result code, or OK without a result, yields the reported failure, falling
            // back to an unknown error when none was given.
            return if (this != Activity.RESULT_OK || result == null) {
                failure ?: Result.UnknownError("No result available")
            } else {
                Result.Success(result)
            }
        }
    }
}
