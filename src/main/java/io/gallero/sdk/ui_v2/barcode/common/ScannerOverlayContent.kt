package io.gallero.sdk.ui_v2.barcode.common

import actions.CameraAction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dimens.ScannerDimens
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import widgets.cameraActionBar

// Hint (when the view finder is hidden) above the camera action bar.
internal class ScannerOverlayContent(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val model: BaseBarcodeViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The hint is shown here only when the view finder is hidden, and it sits above the
            // action bar.
            if (!configuration.viewFinder.visible) {
                Hint(
                    modifier = Modifier.wrapContentSize().padding(bottom = 16.dp),
                    configuration = configuration,
                )
            }

            // Fixed height keeps the action bar from growing and shifting the hint when its
            // contents change.
            Box(
                modifier = Modifier.height(ScannerDimens.actionBarHeight),
                contentAlignment = Alignment.TopStart,
            ) {
                // Each flow is collected as State and passed unread, so only the action bar
                // recomposes when a value changes.
                val flashEnabled = model.flashEnabled.collectAsState()
                val flashAvailable = model.flashButtonEnabled.collectAsState()
                val zoomSteps = model.zoomFactorUi.collectAsState()
                val cameraModule = model.cameraModule.collectAsState()
                // Remembered per model so a stable callback is passed to the action bar on every
                // recomposition.
                val onAction =
                    remember(model) {
                        { action: CameraAction -> model.onAction(action) }
                    }

                cameraActionBar(
                    configuration = configuration.actionBar,
                    flashEnabled = flashEnabled,
                    cameraModule = cameraModule,
                    flashAvailable = flashAvailable,
                    zoomSteps = zoomSteps,
                    onAction = onAction,
                )
            }
        }
    }
}
