/*
 * Barcode scanner screen built on Compose. The composable sends a finished result to
 * finishWithResult and a failure to onCancelScanning, and ResultContract later fetches the result
 * from the repository by id. Both the activity and the contract find that repository by scanning
 * the SDK component's type set for the one whose acceptedType is BarcodeScannerUiResultInternal.
 */
package io.gallero.sdk.ui_v2.barcode

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.Composable
import app.valvono.base.BaseActivity
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult

/**
 * The barcode scanner screen. Its result is kept in the SDK's result repository; the result intent
 * carries only its id, which [ResultContract] reads back.
 */
class BarcodeScannerActivity : BaseBarcodeScannerActivity() {

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Looked up on first read and then kept; while the lookup finds nothing, the field stays null
     * and every read searches again.
     */
    override var resultsRepository: ResultRepository<BarcodeScannerUiResultInternal>? = null
        get() = field ?: barcodeResultsRepository(this).also { field = it }

    override val createView: @Composable (BarcodeScannerScreenConfiguration) -> Unit =
        @Composable { configuration: BarcodeScannerScreenConfiguration ->
            BarcodeScannerView(
                configuration = configuration,
                onResult = this::finishWithResult,
                onFailure = this::onCancelScanning,
            )
        }

    /** Closing from outside is reported as an OperationCanceledError. */
    override fun forceClose() {
        // Goes through the same cancel path as a failure the screen reports itself.
        onCancelScanning(Result.OperationCanceledError("Force close invoked"))
    }

    /**
     * Success needs RESULT_OK and a result found in the repository; otherwise the failure the
     * screen reported, falling back to an unknown error.
     */
    class ResultContract : InternalResultContract<Result<BarcodeScannerUiResult?>>(BarcodeScannerActivity::class.java) {
        /**
         * Null when appContext is null, and also when no matching repository is registered.
         */
        override val resultsRepository: ResultRepository<BarcodeScannerUiResultInternal>?
            get() = appContext?.let { barcodeResultsRepository(it) }

        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerUiResult?,
            error: Result.Failure?,
        ): Result<BarcodeScannerUiResult?> =
            if (resultCode == Activity.RESULT_OK && result != null) {
                Result.Success(result)
            } else {
                error ?: Result.UnknownError("No result available")
            }
    }

    companion object {
        /** Closes the open barcode scanner screen, keeping what it has so far when [keepResult]. */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean) {
            BaseActivity.forceCloseInternal(context, BarcodeScannerActivity::class.java, keepResult)
        }

        @Suppress("UNCHECKED_CAST")
        private fun barcodeResultsRepository(context: Context): ResultRepository<BarcodeScannerUiResultInternal>? =
            GalleroSDK(context.applicationContext).sdkComponent.typeSet
                .filterIsInstance<ResultRepository<*>>()
                .firstOrNull { it.acceptedType == BarcodeScannerUiResultInternal::class.java }
                as ResultRepository<BarcodeScannerUiResultInternal>?
    }
}
