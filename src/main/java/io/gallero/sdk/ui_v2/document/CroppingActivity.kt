/*
 * Hosts the cropping screen. The composable in createView receives a CroppingConfiguration and
 * routes the view's done and cancel callbacks into the base activity's onCroppingFinish and
 * onCancelScanning. The companion launches the activity through ScannerComponent with a false
 * flag, and closes it through BaseActivity.forceCloseInternal. CroppingResultContract folds the
 * result code, the cropping result and the failure into one Result.
 */
package io.gallero.sdk.ui_v2.document

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.valvono.base.BaseActivity
import app.valvono.base.ScannerComponent
import app.valvono.host.BaseCroppingActivity
import app.ui.document.CroppingView
import io.gallero.common.Result
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.CroppingResult

/**
 * Activity that hosts the cropping screen.
 */
internal class CroppingActivity : BaseCroppingActivity() {

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * A forced close answers as a user cancel does, with an operation-canceled failure.
     */
    override fun forceClose() {
        onCancelScanning(Result.OperationCanceledError("Force close invoked"))
    }

    /**
     * The cancel callback drops its first two arguments and forwards only the close reason, so a
     * view cancel and a forced close end the same way.
     */
    override val createView: @Composable ((CroppingConfiguration) -> Unit) = {
        CroppingView(
            modifier = Modifier.fillMaxSize(),
            configuration = it,
            onDone = { documentUuid, pageUuid -> onCroppingFinish(documentUuid, pageUuid) },
            onCancel = { _, _, closeReason -> onCancelScanning(closeReason) }
        )
    }


    companion object {
        /**
         * Starts the CroppingActivity.
         */
        fun start(context: Context) = ScannerComponent.start(context, CroppingActivity::class.java, false)

        /** Closes an open cropping screen, which answers as a user cancel. */
        @JvmStatic
        fun forceClose(context: Context) = BaseActivity.forceCloseInternal(context, CroppingActivity::class.java)
    }

    /**
     * Binds the base contract to this activity class.
     */
    class CroppingResultContract : BaseCroppingActivity.CroppingResultContract(CroppingActivity::class.java) {
        override fun toResult(
            resultCode: Int,
            result: CroppingResult?,
            failure: Result.Failure?
        ): Result<CroppingResult> {
            // Success needs both RESULT_OK and a non-null result. RESULT_OK with a null result
            // falls through to the failure branch, and a canceled code with no failure gives the
            // "No result available" unknown error.
            val result = if (resultCode == Activity.RESULT_OK && result != null) {
                Result.Success(result)
            } else failure ?: Result.UnknownError("No result available")
            return result
        }
    }
}
