package io.gallero.sdk.ui_v2.barcode.common

import K3.c_2

/**
 * Usable wherever a () -> Unit is expected, for example as a click handler.
 */
internal class CameraPermissionAction(
    private val cameraPermissionState: c_2
) : () -> Unit {
    /**
     * Delegates so direct callers and function-type callers start the same request.
     */
    override fun invoke() {
        launchPermissionRequest()
    }

    fun launchPermissionRequest() {
        cameraPermissionState.b()
    }
}
