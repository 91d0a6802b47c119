/*
 * Records the capability lists from a legacy Camera.Parameters object and renders them, together
 * with device build properties, as text built from string resources. loadCameraParameters must run
 * before toString(context) can include camera settings. Until then, only the device section is
 * produced. The fields can be read from outside but are set only by loadCameraParameters.
 */
package io.gallero.sdk.util

import android.content.Context
import android.hardware.Camera
import android.os.Build
import io.gallero.sdk.R

class CameraConfiguration {
    /**
     * Stays false until loadCameraParameters runs, and toString checks it to decide whether to
     * append the settings section.
     */
    var isConigured = false
        private set
    var supportedFlashModes: List<String>? = null
        private set
    var supportedFocusModes: List<String>? = null
        private set
    var supportedPreviewFormats: List<Int>? = null
        private set
    var supportedPictureFormats: List<Int>? = null
        private set
    var supportedPreviewSizes: List<Camera.Size>? = null
        private set
    var supportedPictureSizes: List<Camera.Size>? = null
        private set

    /**
     * Formats each size as "WxH", adding the separator only before the second and later entries.
     * For example, 640x480 and 1280x720 with ", " give "640x480, 1280x720". A null or empty list
     * gives an empty string.
     */
    private fun joinSizes(separator: String, sizes: List<Camera.Size>?): String {
        var result = ""
        sizes?.forEach {
            if (result.isNotEmpty()) {
                result += separator
            }
            result += "${it.width}x${it.height}"
        }

        return result
    }

    /**
     * Each call overwrites every field with whatever the parameters return, null lists included.
     */
    fun loadCameraParameters(parameters: Camera.Parameters) {
        supportedFlashModes = parameters.supportedFlashModes
        supportedFocusModes = parameters.supportedFocusModes
        supportedPreviewFormats = parameters.supportedPreviewFormats
        supportedPictureFormats = parameters.supportedPictureFormats
        supportedPreviewSizes = parameters.supportedPreviewSizes
        supportedPictureSizes = parameters.supportedPictureSizes
        isConigured = true
    }

    fun toString(context: Context): String =
        with(context) {
            var result =
                context.getString(
                    R.string.sb_camera_info_device,
                    Build.PRODUCT, Build.DEVICE, Build.BOARD, Build.HARDWARE, Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.HARDWARE, Build.SERIAL, Build.FINGERPRINT
                )
            // Null lists render as empty strings rather than failing, so a device lacking a
            // capability still produces the full settings text.
            if (isConigured) {
                result += context.getString(
                    R.string.sb_camera_info_settings,
                    supportedFlashModes?.joinToString(", ") ?: "",
                    supportedFocusModes?.joinToString(", ") ?: "",
                    supportedPreviewFormats?.joinToString(", ") ?: "",
                    supportedPictureFormats?.joinToString(", ") ?: "",
                    joinSizes(", ", supportedPreviewSizes),
                    joinSizes(", ", supportedPictureSizes),
                )
            }
            result
        }

}
