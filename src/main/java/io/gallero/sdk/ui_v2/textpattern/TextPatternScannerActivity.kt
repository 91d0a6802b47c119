/*
 * Hosts the text pattern scanner screen in a ScannerComponent activity and turns its outcome into
 * a typed Result. The Compose screen reports either a finished UI result, which goes to
 * finishWithResult, or a Failure, which goes to onCancelScanning. forceClose uses that same cancel
 * call. ResultContract rebuilds a Result from the activity's result code, optional result and
 * optional failure, and the companion starts or force-closes the activity by its class.
 */
package io.gallero.sdk.ui_v2.textpattern

import app.valvono.base.BaseActivity
import app.valvono.base.ScannerComponent
import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition as TerminateConditionImpl
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerUiResult
import io.gallero.sdk.ui.view.base.TerminateCondition
import app.textpattern.vm.TextPatternScannerScreen

class TextPatternScannerActivity :
    ScannerComponent<TextPatternScannerScreenConfiguration, TextPatternScannerUiResult>() {

    /**
     * Each screen callback is mapped to exactly one way of ending the activity: results finish it,
     * failures cancel it.
     */
    override val createView: @Composable (TextPatternScannerScreenConfiguration) -> Unit =
        { config ->
            TextPatternScannerScreen(
                Modifier.fillMaxSize(),
                config,
                onResult = { result: TextPatternScannerUiResult ->
                    finishWithResult(result)
                },
                onClose = { closeReason: Result.Failure ->
                    onCancelScanning(closeReason)
                }
            )
        }

    override val terminateCondition: TerminateCondition = TerminateConditionImpl()

    override fun forceClose() {
        // A forced close is reported as an OperationCanceledError, so callers see it the same way
        // as a close from the screen.
        onCancelScanning(
            Result.OperationCanceledError("Force close invoked")
        )
    }

    class ResultContract :
        ScannerComponent.ResultContract<TextPatternScannerScreenConfiguration, TextPatternScannerUiResult>(
            TextPatternScannerActivity::class.java
        ) {

        override fun toResult(
            code: Int,
            result: TextPatternScannerUiResult?,
            failure: Result.Failure?
        ): Result<TextPatternScannerUiResult> {
            // Success needs both RESULT_OK and a non-null result; RESULT_OK with a null result
            // falls through to the failure branch below.
            if (code == Activity.RESULT_OK && result != null) {
                return Result.Success(result)
            }

            return when (failure) {
                // With no result and no failure, for example a cancel that carried no failure, the
                // caller still gets a Result, here an UnknownError.
                null -> Result.UnknownError("No result available")
                else -> failure
            }
        }
    }

    companion object {
        fun launch(context: Context) {
            // Starts the activity by its class alone; launch passes no configuration here.
            ScannerComponent.start(
                context,
                TextPatternScannerActivity::class.java,
                false
            )
        }

        /** Closes an open text pattern scanner screen; with [keepResult] it submits what it has. */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean = false) =
            BaseActivity.forceCloseInternal(context, TextPatternScannerActivity::class.java, keepResult)
    }
}
