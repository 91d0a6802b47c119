/*
 * Draws the shared top bar configured by configuration.topBar and turns its back action into an
 * OperationCanceledError passed to onCanceled.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import app.button.commonTopBar

// Top bar whose back action reports a user cancellation to the caller.
internal class TopBarCancelContent(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val onCanceled: (Result<*>) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keyed on onCanceled, so the lambda is rebuilt only when the callback changes. Each back
        // press creates a new error with the message "Canceled by user".
        val onBack =
            remember(onCanceled) {
                { onCanceled(Result.OperationCanceledError("Canceled by user")) }
            }

        commonTopBar(
            modifier = Modifier,
            config = configuration.topBar,
            goBack = onBack,
        )
    }
}
