/*
 * Hosts the MRZ scanner as a screen built on ScannerComponent, which takes an
 * MrzScannerScreenConfiguration and produces an MrzScannerUiResult. The companion either starts
 * the screen or asks BaseActivity to close it, and ResultContract turns the returned code, result
 * and error into a Result. createView draws MrzScannerView over the whole screen and passes its
 * callbacks to the base class's finishWithResult and onCancelScanning, and the instance forceClose
 * reuses onCancelScanning too.
 */
package io.gallero.sdk.ui_v2.mrz

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.valvono.base.BaseActivity
import app.valvono.base.ScannerComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition as TerminateConditionImpl
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerUiResult
import io.gallero.sdk.ui.view.base.TerminateCondition
import app.mrz.MrzScannerView

class MrzScannerActivity : ScannerComponent<MrzScannerScreenConfiguration, MrzScannerUiResult>() {

  companion object {
    fun launch(context: Context) {
      ScannerComponent.start(context, MrzScannerActivity::class.java, false)
    }

    /** Closes an open MRZ scanner screen; with [keepResult] it submits what it has. */
    @JvmStatic
    fun forceClose(context: Context, keepResult: Boolean = false) =
      BaseActivity.forceCloseInternal(context, MrzScannerActivity::class.java, keepResult)
  }

  public class ResultContract : ScannerComponent.ResultContract<MrzScannerScreenConfiguration, MrzScannerUiResult>(MrzScannerActivity::class.java) {
    public override fun toResult(resultCode: Int, result: MrzScannerUiResult?, error: Result.Failure?):
        Result<MrzScannerUiResult> {
      // Success needs both RESULT_OK and a non-null result. RESULT_OK with a null result falls to
      // the error branch, and if error is also null the caller gets UnknownError.
      return if (resultCode == Activity.RESULT_OK && result != null) {
        Result.Success(result)
      } else {
        error ?: Result.UnknownError("No result available")
      }
    }
  }

  override val terminateCondition: TerminateCondition = TerminateConditionImpl()

  override val createView: (@Composable (MrzScannerScreenConfiguration) -> Unit) =
      @Composable
  { configuration: MrzScannerScreenConfiguration ->

    MrzScannerView(
      modifier = Modifier.fillMaxSize(),
      configuration = configuration,
      onResult = this::finishWithResult,
      onFailure = this::onCancelScanning
    )
  }

  /**
   * Goes through the same onCancelScanning path the view uses for failures, passing an
   * OperationCanceledError that marks the close as forced.
   */
  override fun forceClose() {
    onCancelScanning(
      Result.OperationCanceledError(
        message = "Force close invoked"
      )
    )
  }
}
