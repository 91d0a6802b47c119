package io.gallero.sdk.ui.camera

import android.util.Size

/** Resolution of the live frames the camera hands to the frame handlers. */
enum class CameraLiveScannerResolution(val size: Size) {
    FULL_HD(Size(1920, 1080));

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): CameraLiveScannerResolution = valueOf(json)
    }
}
