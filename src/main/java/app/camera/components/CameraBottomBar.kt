/*
 * Lays out the document camera's bottom-bar controls in a row or a column. Both layouts delegate
 * to one builder, so the two orientations show the same controls in the same order. Button configs
 * come from the CameraBottomBar configuration, while enable flags and click callbacks come from
 * the caller. The pages-preview box records its bounds in root coordinates into LocalBoundsSaver
 * under previewRectKey whenever it is placed, so those bounds follow every layout change.
 */
package app.camera.components

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.unit.dp
import app.button.GalleroBarButton
import app.camera.compose.LocalBoundsSaver
import app.camera.compose.previewRectKey
import coil.compose.AsyncImage
import io.gallero.sdk.ui_v2.document.configuration.CameraBottomBar

/** The camera's bottom bar laid out in a row (portrait). */
@Composable
fun CameraBottomBarHorizontal(
    modifier: Modifier,
    bottomBar: CameraBottomBar,
    guidanceVisible: Boolean,
    loading: Boolean,
    importEnabled: Boolean,
    snapModeButtonEnabled: Boolean,
    torchButtonEnabled: Boolean,
    pagesPreviewClickable: Boolean,
    snapModeEnabled: Boolean,
    onSnapModeClick: () -> Unit,
    onTorchClick: () -> Unit,
    onImportClick: () -> Unit,
    onCancelClick: () -> Unit,
    onPagesPreviewClick: () -> Unit,
    pagesCount: Int,
    lastImageUri: Uri?,
    pagesPreviewEnabled: Boolean,
) {
    // Padding is applied before arrangement. SpaceEvenly puts equal gaps around all five children,
    // and the shutter spacer is the third of them.
    Row(modifier.padding(8.dp), Arrangement.SpaceEvenly, Alignment.CenterVertically) {
        // The arguments are positional and many share a type, so their order must match
        // CameraBottomBarButtons' parameters exactly.
        CameraBottomBarButtons(
            bottomBar, guidanceVisible, loading, importEnabled, snapModeButtonEnabled, torchButtonEnabled,
            pagesPreviewClickable, snapModeEnabled, onSnapModeClick, onTorchClick, onImportClick, onCancelClick,
            onPagesPreviewClick, pagesCount, lastImageUri, pagesPreviewEnabled,
        )
    }
}

/** The camera's bottom bar laid out in a column at the end (landscape). */
@Composable
fun CameraBottomBarVertical(
    modifier: Modifier,
    bottomBar: CameraBottomBar,
    guidanceVisible: Boolean,
    loading: Boolean,
    importEnabled: Boolean,
    snapModeButtonEnabled: Boolean,
    torchButtonEnabled: Boolean,
    pagesPreviewClickable: Boolean,
    snapModeEnabled: Boolean,
    onSnapModeClick: () -> Unit,
    onTorchClick: () -> Unit,
    onImportClick: () -> Unit,
    onCancelClick: () -> Unit,
    onPagesPreviewClick: () -> Unit,
    pagesCount: Int,
    lastImageUri: Uri?,
    pagesPreviewEnabled: Boolean,
) {
    // Same children from top to bottom, centred horizontally instead of vertically.
    Column(modifier.padding(8.dp), Arrangement.SpaceEvenly, Alignment.CenterHorizontally) {
        // Passes the same positional arguments in the same order as the row version.
        CameraBottomBarButtons(
            bottomBar, guidanceVisible, loading, importEnabled, snapModeButtonEnabled, torchButtonEnabled,
            pagesPreviewClickable, snapModeEnabled, onSnapModeClick, onTorchClick, onImportClick, onCancelClick,
            onPagesPreviewClick, pagesCount, lastImageUri, pagesPreviewEnabled,
        )
    }
}

// Import, snap mode (auto/manual), torch, and the pages preview with the page count; a progress while loading.
@Suppress("UNUSED_PARAMETER")
@Composable
private fun CameraBottomBarButtons(
    bottomBar: CameraBottomBar,
    guidanceVisible: Boolean,
    loading: Boolean,
    importEnabled: Boolean,
    snapModeButtonEnabled: Boolean,
    torchButtonEnabled: Boolean,
    pagesPreviewClickable: Boolean,
    snapModeEnabled: Boolean,
    onSnapModeClick: () -> Unit,
    onTorchClick: () -> Unit,
    onImportClick: () -> Unit,
    onCancelClick: () -> Unit,
    onPagesPreviewClick: () -> Unit,
    pagesCount: Int,
    lastImageUri: Uri?,
    pagesPreviewEnabled: Boolean,
) {
    // Import is disabled while loading even when importEnabled is true.
    GalleroBarButton(config = bottomBar.importButton, enabled = importEnabled && !loading, onClick = onImportClick)
    // Shows the auto-snapping button config when snap mode is on and the manual one otherwise. A
    // click goes to onSnapModeClick either way.
    GalleroBarButton(
        config = if (snapModeEnabled) bottomBar.autoSnappingModeButton else bottomBar.manualSnappingModeButton,
        enabled = snapModeButtonEnabled,
        onClick = onSnapModeClick,
    )
    // Room for the shutter, which DocumentCameraView lays over the bar's middle.
    Spacer(Modifier.size(72.dp))
    // Enabled by torchButtonEnabled alone; loading does not disable it, unlike import.
    GalleroBarButton(config = bottomBar.torchOffButton, enabled = torchButtonEnabled, onClick = onTorchClick)
    // Read during composition. The map is written later, on placement, not during composition.
    val boundsSaver = LocalBoundsSaver.current
    // The pages preview's place, where the funnel snap feedback (app.intro.DocumentPreviewAnimation) lands the page.
    Box(
        Modifier.size(48.dp).onPlaced { boundsSaver[previewRectKey] = it.boundsInRoot() }.clickable(enabled = pagesPreviewEnabled && pagesPreviewClickable, onClick = onPagesPreviewClick),
        contentAlignment = Alignment.Center,
    ) {
        // The loading spinner takes precedence over the thumbnail. With no pages and no loading,
        // the box stays empty but still takes 48 dp and reports its bounds.
        if (loading) {
            CircularProgressIndicator(color = Color.White)
        } else if (pagesCount > 0) {
            // The count text follows the image in the box, so it draws on top of it, centred.
            AsyncImage(model = lastImageUri, contentDescription = null, modifier = Modifier.size(48.dp))
            Text(pagesCount.toString(), color = Color.White)
        }
    }
}
