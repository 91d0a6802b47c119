/*
 * Shows a centered, scrollable screen that asks for the camera permission and offers a close
 * action. Every text, color and visibility setting comes from a CameraPermissionScreen config.
 * CameraPermissionView applies padding, background and scrolling, then hands the config to
 * PermissionView. PermissionView stacks the icon, title, explanation and two buttons, adding each
 * element's trailing spacer only when that element is visible. The enable button keeps a saveable
 * flag of whether a request was launched, so it can tell a first denial from a permanent one and
 * send the user either to the system dialog or to the app settings page.
 */
package app.button

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.ui.common.styledTextValue
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.OverlayTheme
import ui.theme.LocalGalleroTheme
import ui.theme.withShadow

/**
 * Preset look for the permission screen with fixed English texts and palette colors;
 * CameraPermissionView uses its own permissionConfig argument, which defaults to a fresh
 * CameraPermissionScreen, not this value.
 */
private val permissionScreen: CameraPermissionScreen = CameraPermissionScreen().apply {

    enableCameraTitle.apply {
        text = "Enable Camera Permissions"
        color = GalleroColor(Color.Black)
    }
    enableCameraExplanation.apply {
        text = "Gallero SDK needs access to your camera to scan documents."
        color = GalleroColor(Color.DarkGray)
    }
    enableCameraButton.apply {
        text = "Enable Permissions"
        foreground = ForegroundStyle(color = GalleroColor(Color.White))
        background = BackgroundStyle(fillColor = GalleroColor(Color.Red), strokeWidth = 0.0)
    }
    closeButton.apply {
        text = "Close"
        background = BackgroundStyle(fillColor = GalleroColor(Color.Transparent), strokeColor = GalleroColor(Color.Transparent), strokeWidth = 0.0)
        foreground = ForegroundStyle(color = GalleroColor(Color.Red))
    }
}

/**
 * Only forwards to openAppSettings; both denial branches of the enable button's click handler go
 * through it.
 */
private fun requestOpenAppSettings(context: Context){
    openAppSettings(context = context)
}

/**
 * Opens this app's details page in the system Settings, identified by a "package:<packageName>"
 * Uri built from the given context's package name.
 */
private fun openAppSettings(context: Context){
    val intent = Intent(
        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", context.packageName, null)
    )
    // The caller passes the application context, which is not an Activity, and starting an
    // activity from such a context requires FLAG_ACTIVITY_NEW_TASK.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/**
 * onClose is invoked only by the close button; the enable button handles the permission flow on
 * its own.
 */
@Composable
fun CameraPermissionView(modifier: Modifier = Modifier, permissionConfig: CameraPermissionScreen = CameraPermissionScreen(), bottomPadding: Dp = 0.dp, onClose: () -> Unit) {
    // Padding comes before background in the modifier chain, so the bottomPadding strip is not
    // painted with the config background. verticalScroll lets content taller than the available
    // height scroll, and contentAlignment centers it otherwise.
    Box(
        modifier = modifier
            .padding(bottom = bottomPadding)
            .background(permissionConfig.background.colorOrPalette())
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center
    ) {
        PermissionView(permissionConfig, onClose)
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun PermissionView(screen: CameraPermissionScreen,  onClose: () -> Unit) {
    // The status bar is made transparent rather than removed; light icons are requested for the
    // DARK overlay theme, and HIDDEN hides the bar entirely.
    GalleroSystemBar(
        statusBarColor = Color.Transparent,
        lightStatusBarIcons = screen.statusBarMode == OverlayTheme.DARK,
        showStatusBar = screen.statusBarMode != OverlayTheme.HIDDEN,
    ) {
        // The column wraps its content, capped at 500dp tall, with 16dp side padding and a bottom
        // inset so nothing sits under the navigation bar.
        Column(modifier = Modifier
            .wrapContentSize()
            .heightIn(max = 500.dp)
            .padding(16.dp, 0.dp)
            .navigationBarsPadding(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally) {

            // A 100dp circle filled with iconBackground holds a 45dp camera icon tinted by
            // icon.color. contentDescription is null, so the icon carries no accessibility label.
            if (screen.icon.visible) {
                Box(modifier = Modifier
                    .size(100.dp)
                    .background(screen.iconBackground.colorOrPalette(), shape = CircleShape),
                    contentAlignment = Alignment.Center) {
                    Icon(modifier = Modifier
                        .size(45.dp),
                        painter = painterResource(R.drawable.camera),
                        contentDescription = null,
                        tint = screen.icon.color.colorOrPalette())
                }
                Spacer(Modifier
                    .height(24.dp))
            }

            // Each section adds its spacer only inside its own visible check, so hiding an element
            // also removes its gap. The title is cut to two lines with an ellipsis.
            if (screen.enableCameraTitle.visible) {
                Text(
                    text = screen.enableCameraTitle.styledTextValue(),
                    color = screen.enableCameraTitle.color.colorOrPalette(),
                    style = LocalGalleroTheme.current.typography.subtitle1.withShadow(screen.enableCameraTitle),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Spacer(Modifier
                    .height(12.dp))
            }

            // The explanation allows up to five lines before it is ellipsized.
            if (screen.enableCameraExplanation.visible) {
                Text(
                    text = screen.enableCameraExplanation.styledTextValue(),
                    color = screen.enableCameraExplanation.color.colorOrPalette(),
                    style = LocalGalleroTheme.current.typography.body1.withShadow(screen.enableCameraExplanation),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 5
                )
                Spacer(Modifier
                    .height(24.dp))
            }

            if (screen.enableCameraButton.visible) {
                // In inspection mode no context or permission state is touched, and the handler is
                // null, which falls back to the no-op click passed to the button below.
                val isPreview = LocalInspectionMode.current
                val cameraPermissionOnClick: (()-> Unit)? = if (isPreview) null else {
                    val context = LocalContext.current.applicationContext
                    // The remembered handler reads this state's status at click time, so it sees
                    // the current permission without being rebuilt on recomposition.
                    val cameraPermissionState = rememberPermissionState(Manifest.permission.CAMERA)
                    // Set once a request has been launched from this screen.
                    var permissionRequested by rememberSaveable { mutableStateOf(false) }
                    // The first tap asks; a denial with rationale, or one without rationale after a
                    // request was already made, sends the user to the app settings.
                    remember {
                        {
                            // Denied values are compared by equals, so each branch matches one
                            // exact shouldShowRationale value. A granted status falls to else, and
                            // the tap then does nothing. Example: the first tap with Denied(false)
                            // and the flag false sets the flag and shows the system dialog. If the
                            // user then denies permanently, the status stays Denied(false), so the
                            // next tap opens the settings page.
                            when (cameraPermissionState.status) {
                                // Without rationale, the system dialog is shown if no request was
                                // made yet; otherwise the permission is permanently denied and the
                                // app settings page is opened instead.
                                PermissionStatus.Denied(shouldShowRationale = false) -> if (permissionRequested) {
                                    requestOpenAppSettings(context)
                                } else {
                                    permissionRequested = true
                                    cameraPermissionState.launchPermissionRequest()
                                }
                                PermissionStatus.Denied(shouldShowRationale = true) -> requestOpenAppSettings(context)
                                else -> {}
                            }
                        }
                    }
                }
                // In previews, remember { {} } keeps the same no-op lambda instance across
                // recompositions.
                GalleroButton(
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxWidth(),
                    config = screen.enableCameraButton,
                    onClick = cameraPermissionOnClick ?: remember { {} }
                )
                Spacer(Modifier
                    .height(15.dp))
            }

            // Close only calls the caller's onClose; this view never dismisses itself.
            if (screen.closeButton.visible) {
                GalleroButton(
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxWidth(),
                    config = screen.closeButton,
                    onClick = onClose,
                )
            }
        }
    }
}
