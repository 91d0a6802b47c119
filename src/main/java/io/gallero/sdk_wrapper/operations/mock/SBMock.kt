/*
 * Switches the shared camera configuration to a mock one whose frame and captured images come from
 * paths given in the JSON arguments. camera runs the work through SBWrapper.runFunction with the
 * license info. The block deserializes the arguments, installs a MockConfig on
 * CameraConfigHolder.instance and then reports success on the main thread. The installed config
 * stays in the holder after the call returns, until something else replaces it.
 */
package io.gallero.sdk_wrapper.operations.mock

import camera.preview.CameraConfig
import camera.preview.CameraConfigHolder
import camera.preview.ResourceProvider
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

/**
 * Functions that can be called from outside to mock some specific input
 */
object SBMock {

    /**
     * Provide path for images for the first frame and the captured frame
     */
    private fun runCamera(json: JSONObject, delegate: SBResultDelegate) {
        val params = json.deserialize(SBMockCameraArguments::class.java)
        val frameImagePath = params.frameImagePath
        val capturedImagePath = params.capturedImagePath
        CameraConfigHolder.instance.config = CameraConfig.MockConfig(
            resourceProvider = object : ResourceProvider {
                override val frameImagePath = frameImagePath
                // With no capture URI given, the captured image falls back to the frame image, so
                // both come from one file.
                override val capturedImagePath = capturedImagePath ?: frameImagePath
            },
            forceImageUploadOnSamePath = params.refreshOnEachFrame,
            showDebugImage = true,
            tryHidePolygonView = true
        )
        SBResultDelegate.sendSuccessOnMainThread(delegate)
    }

    fun camera(
        licenseInfo: LicenseInfo,
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            runCamera(argsAsJson, resultDelegate)
        }
    }
}
