/*
 * Hosts the document data extraction screen inside a ScannerComponent and maps its outcome to a
 * Result. createView renders DocumentDataExtractorView over the full screen, passing a finished
 * result to finishWithResult and a failure to onCancelScanning. forceClose also ends through
 * onCancelScanning, with a cancellation error. ResultContract turns the returned code, data and
 * error into one Result, and the companion starts or force-closes the screen by this class.
 */
package io.gallero.sdk.ui_v2.documentdata

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.valvono.base.BaseActivity
import app.valvono.base.ScannerComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition as TerminateConditionImpl
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorUiResult
import documentdata.ui.DocumentDataExtractorView

class DocumentDataExtractorActivity :
    ScannerComponent<DocumentDataExtractorScreenConfiguration, DocumentDataExtractorUiResult>() {

    override val terminateCondition: TerminateCondition = TerminateConditionImpl()

    /**
     * Success and failure take separate paths: only onResult delivers data, while onError passes
     * its failure on as the close reason.
     */
    override val createView: @Composable (configuration: DocumentDataExtractorScreenConfiguration) -> Unit =
        @Composable { configuration ->
            DocumentDataExtractorView(
                modifier = Modifier.fillMaxSize(),
                configuration = configuration,
                onResult = { uiResult: DocumentDataExtractorUiResult ->
                    finishWithResult(uiResult)
                },
                onError = { closeReason: Result.Failure ->
                    onCancelScanning(closeReason)
                }
            )
        }

    override fun forceClose() {
        onCancelScanning(Result.OperationCanceledError("Force close invoked"))
    }

    class ResultContract : ScannerComponent.ResultContract<DocumentDataExtractorScreenConfiguration, DocumentDataExtractorUiResult>(DocumentDataExtractorActivity::class.java) {
        override fun toResult(
            resultCode: Int,
            data: DocumentDataExtractorUiResult?,
            error: Result.Failure?,
        ): Result<DocumentDataExtractorUiResult> {
            // Branches are checked in order, so RESULT_OK with data wins even if an error is also
            // present. For example, RESULT_OK with null data and null error yields UnknownError,
            // and a cancelled code carrying an error returns that error unchanged.
            return when {
                resultCode == RESULT_OK && data != null -> {
                    Result.Success(data)
                }

                error == null -> {
                    Result.UnknownError("No result available")
                }

                else -> error
            }
        }
    }

    companion object {
        fun launch(context: Context) {
            ScannerComponent.start(context, DocumentDataExtractorActivity::class.java, false)
        }

        /** Closes an open document data extractor screen; with [keepResult] it submits what it has. */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean = false) =
            BaseActivity.forceCloseInternal(context, DocumentDataExtractorActivity::class.java, keepResult)
    }
}
