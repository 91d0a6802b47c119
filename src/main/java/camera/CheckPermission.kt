/*
 * Extension on an Accompanist permission state that reruns a callback whenever the permission's
 * status changes.
 */
package camera

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

/** Runs [onStatusChecked] on entering composition and each time the permission's status changes. */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionState.checkPermission(onStatusChecked: () -> Unit) {
    // The effect is keyed by status, so a new status value restarts it and calls the callback
    // again.
    LaunchedEffect(status) {
        onStatusChecked()
    }
}
