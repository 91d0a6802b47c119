/*
 * Wraps a camera PermissionState as a no-argument function, so calling the object starts the
 * permission request.
 */
package io.gallero.sdk.ui_v2.barcode.common

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

@OptIn(ExperimentalPermissionsApi::class)
internal class CameraPermissionAction(
    private val cameraPermissionState: PermissionState
) : () -> Unit {
    /**
     * Lets the instance stand in for a plain () -> Unit callback.
     */
    override fun invoke() {
        launchPermissionRequest()
    }

    fun launchPermissionRequest() {
        cameraPermissionState.launchPermissionRequest()
    }
}
