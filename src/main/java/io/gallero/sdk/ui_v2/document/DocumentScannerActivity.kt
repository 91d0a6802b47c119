package io.gallero.sdk.ui_v2.document

import activity.ActivityLauncher
import activity.ResultSubmitter
import activity.TerminateCondition
import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.valvono.host.BaseDocumentScannerActivity
import app.ui.document.DocumentScannerView
import condition.TerminateConditionImpl
import context.ContextHolder
import io.gallero.common.Result
import io.gallero.sdk.SdkFacade
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import java.lang.ref.WeakReference

/**
 * Activity that hosts the document scanning flow.
 */
internal class DocumentScannerActivity : BaseDocumentScannerActivity() {
    override val terminateCondition: TerminateCondition = TerminateConditionImpl()

    /**
     * Held weakly so the activity does not keep the view's submitter alive; after collection,
     * forceClose and submitCurrentResult do nothing.
     */
    var forceCloseCallback: WeakReference<ResultSubmitter> = WeakReference(null)

    override fun forceClose() {
        forceCloseCallback.get()?.forceClose()
    }

    override fun submitCurrentResult() {
        forceCloseCallback.get()?.submitCurrentResult()
    }

    override val createView: @Composable ((DocumentScanningFlow) -> Unit) = {
       DocumentScannerView(
            modifier = Modifier.fillMaxSize(),
            configuration = it,
            onDocumentSaved = { documentUuid -> finishWithDocument(documentUuid) },
            onCancel = { closeReason -> onCancelScanning(closeReason) },
            onForceCloseCallback = { forceCloseCallback = WeakReference(it) }
        )
    }

    companion object {
        /**
         * Starts the DocumentScannerActivity.
         */
        fun start(context: Context, documentsLimit: Boolean) {
            ActivityLauncher.startIntent(
                context, DocumentScannerActivity::class.java, documentsLimit
            )
        }
    }

    class DocumentScannerResultContract : BaseDocumentScannerActivity.DocumentScannerContract(DocumentScannerActivity::class.java) {
        override fun toResult(
            resultCode: Int,
            uuid: String?,
            failure: Result.Failure?
        ): Result<*> {
            // On success only the document uuid comes back, and the document is loaded from
            // storage with whichever context is available. If neither context is set, a generic
            // error is returned instead of a document.
            return if (resultCode == Activity.RESULT_OK && uuid != null) {
                (appContext ?: ContextHolder.getContext())
                    ?.let { SdkFacade(it).documentApi.loadDocument(uuid) }
                    ?: Result.UnknownError("No result available")
            } else failure ?: Result.UnknownError("No result available")
        }
    }
}
