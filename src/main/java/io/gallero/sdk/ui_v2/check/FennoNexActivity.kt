/*
 * Hosts the check scanner screen as an activity on top of BaseFennoNexActivity, drawing
 * FennoNexView in Compose from the screen configuration. A finished scan goes to finishWithResult,
 * while a view failure or a forced close goes through onCancelScanning with a Result.Failure.
 * ResultParser turns the returned code and payload back into a Result for the caller. The
 * companion starts the screen through ScannerComponent and can close an open instance from
 * outside.
 */
package io.gallero.sdk.ui_v2.check

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fennonex.FennoNexView
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexUiResult
import app.check.scanner.BaseFennoNexActivity
import app.valvono.base.BaseActivity
import app.valvono.base.ScannerComponent
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition as TerminateConditionImpl

class FennoNexActivity : BaseFennoNexActivity() {

    companion object {
        fun launch(context: Context) {
            ScannerComponent.start(context, FennoNexActivity::class.java, false)
        }

        /** Closes an open check scanner screen; with [keepResult] it submits what it has. */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean = false) =
            BaseActivity.forceCloseInternal(context, FennoNexActivity::class.java, keepResult)
    }

    class ResultParser : BaseFennoNexActivity.FennoNexContract(FennoNexActivity::class.java) {
        override fun toResult(
            code: Int,
            intent: FennoNexUiResult?,
            failure: Result.Failure?,
        ): Result<FennoNexUiResult> {
            // Only RESULT_OK with a non-null payload counts as success; for example,
            // RESULT_CANCELED with a payload still gives null here.
            val result: FennoNexUiResult? = when {
                (code != Activity.RESULT_OK || intent == null) -> null
                else -> intent
            }
            if (result != null) {
                return Result.Success(result)
            }

            // With no success, the failure passed in is returned; if that is null as well, an
            // UnknownError is returned instead.
            return failure ?: Result.UnknownError("No result available")
        }
    }

    override val createView: @Composable (FennoNexScreenConfiguration) -> Unit = { config: FennoNexScreenConfiguration ->
        val modifier = Modifier.fillMaxSize()
        val onResult: (FennoNexUiResult) -> Unit =
            { result: FennoNexUiResult -> finishWithResult(result) }
        val onClose: (Result.Failure) -> Unit =
            { closeReason: Result.Failure -> onCancelScanning(closeReason) }

        FennoNexView(
            modifier,
            config,
            onResult = onResult,
            onFailure = onClose,
        )
    }

    override val terminateCondition: TerminateCondition = TerminateConditionImpl()

    /**
     * An outside close counts as a cancellation with OperationCanceledError, never as a finished
     * result.
     */
    override fun forceClose() {
        onCancelScanning(Result.OperationCanceledError("Force close invoked"))
    }
}
