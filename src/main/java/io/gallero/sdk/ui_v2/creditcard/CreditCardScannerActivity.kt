package io.gallero.sdk.ui_v2.creditcard

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition as TerminateConditionImpl
import app.valvono.base.BaseActivity
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerUiResult
import app.valvono.base.ScannerComponent
import io.gallero.sdk.ui.view.base.TerminateCondition
import creditcard.screen.BaseCreditCardScannerActivity
import creditcard.view.CreditCardScannerView

/**
 * An Activity that shows the credit card scanner screen for a given
 * [CreditCardScannerScreenConfiguration]. Call [Companion.start] to open the activity and use
 * [ResultContract] to process its result.
 */
class CreditCardScannerActivity : BaseCreditCardScannerActivity() {

  override val createView:
      @Composable
      (configuration: CreditCardScannerScreenConfiguration) -> Unit =
      @Composable {
        // Success is handed to returnResult; a failure or close reason goes through
        // onCancelScanning, so both paths end the scanning screen.
        CreditCardScannerView(
            Modifier.fillMaxSize(),
            configuration = it,
            onResult = { result -> returnResult(result) },
            onFailure = { closeReason -> onCancelScanning(closeReason) },
        )
      }
  override val terminateCondition: TerminateCondition = TerminateConditionImpl()

  /**
   * Closing from outside is reported as an OperationCanceledError, the same route a user cancel
   * takes through onCancelScanning.
   */
  override fun forceClose() {
    onCancelScanning(Result.OperationCanceledError("Force close invoked"))
  }

  /**
   * An [ActivityResultContract] that can be used to register a result callback. it returns a
   * [CreditCardScannerUiResult] in a Result When the activity was closed successfully. Or other
   * kinds of Results otherwise.
   */
  class ResultContract :
      BaseCreditCardScannerActivity.ScannerResultContract(CreditCardScannerActivity::class.java) {
    companion object {
      /** Request code of this contract, taken over from the base contract. */
      val requestCode = BaseCreditCardScannerActivity.ScannerResultContract.requestCode
    }

    /**
     * Success needs both RESULT_OK and a non-null result; RESULT_OK without a result falls through
     * to the failure branch.
     */
    override fun handleResult(
        resultCode: Int,
        result: CreditCardScannerUiResult?,
        failure: Result.Failure?
    ): Result<*> =
        if (resultCode == Activity.RESULT_OK && result != null) {
          Result.Success(result)
        } else {
          // When no failure was delivered either, an UnknownError is returned so callers never
          // receive null.
          failure ?: Result.UnknownError("No result available")
        }
  }

  companion object {
    /** Launches this activity. */
    fun start(context: Context) {
      // Starts through the shared ScannerComponent launcher with this activity class and false as
      // the third argument.
      ScannerComponent.Companion.start(context, CreditCardScannerActivity::class.java, false)
    }

    /** Closes an open credit card scanner screen; with [keepResult] it submits what it has. */
    @JvmStatic
    fun forceClose(context: Context, keepResult: Boolean = false) =
        BaseActivity.forceCloseInternal(context, CreditCardScannerActivity::class.java, keepResult)
  }
}
