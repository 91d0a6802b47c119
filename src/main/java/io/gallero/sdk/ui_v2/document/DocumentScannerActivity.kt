/*
 * Hosts the document scanning flow. The view from createView reports a finished document uuid to
 * onDocumentCompleted and failures to onCancelScanning. It also hands over a ResultSubmitter
 * through onResult, which is kept weakly in forceCloseCallback. forceClose and submitCurrentResult
 * both delegate to that submitter. DocumentScannerResultContract turns a successful uuid into the
 * document loaded through GalleroSDK's documentApi.
 */
package io.gallero.sdk.ui_v2.document

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.valvono.base.BaseActivity
import app.valvono.base.ScannerComponent
import app.valvono.host.BaseDocumentScannerActivity
import app.ui.document.DocumentScannerView
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.util.ContextHolder
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import java.lang.ref.WeakReference
import result.ResultSubmitter

/**
 * Activity that hosts the document scanning flow.
 */
internal class DocumentScannerActivity : BaseDocumentScannerActivity() {
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Starts empty and is replaced on each onResult call. The weak reference means a submitter
     * that has been collected reads as absent.
     */
    var forceCloseCallback: WeakReference<ResultSubmitter> = WeakReference(null)

    override fun forceClose() {
        // Does nothing if the view has not yet supplied a submitter or it has been collected.
        forceCloseCallback.get()?.forceClose()
    }

    override fun submitCurrentResult() {
        // Same as forceClose, this is a no-op while no submitter is held.
        forceCloseCallback.get()?.submitCurrentResult()
    }

    override val createView: @Composable ((DocumentScanningFlow) -> Unit) = {
       DocumentScannerView(
            modifier = Modifier.fillMaxSize(),
            configuration = it,
            onText = { documentUuid -> onDocumentCompleted(documentUuid) },
            onFailure = { closeReason -> onCancelScanning(closeReason) },
            onResult = { forceCloseCallback = WeakReference(it) }
        )
    }

    companion object {
        /**
         * Starts the DocumentScannerActivity.
         */
        fun start(context: Context, documentsLimit: Boolean) {
            ScannerComponent.start(
                context, DocumentScannerActivity::class.java, documentsLimit
            )
        }

        /** Closes an open document scanner; with [keepResult] it submits the document scanned so far. */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean = false) =
            BaseActivity.forceCloseInternal(context, DocumentScannerActivity::class.java, keepResult)
    }

    class DocumentScannerResultContract : BaseDocumentScannerActivity.DocumentScannerContract(DocumentScannerActivity::class.java) {
        override fun toResult(
            resultCode: Int,
            uuid: String?,
            failure: Result.Failure?
        ): Result<*> {
            // On RESULT_OK with a uuid, the document is loaded with appContext, or with
            // ContextHolder's context when appContext is null. If neither context exists, or the
            // load yields null, the result is an unknown error. Any other code returns the given
            // failure or that same unknown error.
            return if (resultCode == Activity.RESULT_OK && uuid != null) {
                (appContext ?: ContextHolder.getContext())
                    ?.let { GalleroSDK(it).documentApi.loadDocument(uuid) }
                    ?: Result.UnknownError("No result available")
            } else failure ?: Result.UnknownError("No result available")
        }
    }
}
