package io.gallero.sdk.ui.camera

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.Display
import android.view.Surface
import androidx.camera.camera2.Camera2Config
import s.N0_2
import s.i2_2
import z.H_2

/**
 * CameraX configuration provider that selects a device specific camera factory
 * where one is needed.
 */
internal interface GalleroCameraXConfigProvider : H_2.b_2 {

    /**
     * Builds the config on Camera2. On the two listed device models it uses the i2_2 camera
     * factory, and on all other devices N0_2.
     */
    @SuppressLint("RestrictedApi")
    override fun getCameraXConfig(): H_2 =
        H_2.a_2.b(Camera2Config.c())
            .f { context: Context, cameraConfig: Any?, availableCameraIds: Set<String> ->
                if (Build.MANUFACTURER == "Mitac_International_Corp" && (Build.MODEL == "Kiron RC9855W" || Build.MODEL == "Kiron RC9955W")) {
                    i2_2(context, cameraConfig, availableCameraIds)
                } else {
                    N0_2(context, cameraConfig, availableCameraIds)
                }
            }
            .a()


    companion object {
        @JvmStatic
        fun getCameraTargetRotation(display: Display, cameraSensorOrientation: Int?): Int {
            // Only the Kiron RC9955W gets this correction. The RC9855W uses the default display
            // rotation.
            if (Build.MANUFACTURER == "Mitac_International_Corp"
                && Build.MODEL == "Kiron RC9955W"
            ) {
                // On this device model the display rotation is turned by 180 degrees
                // for cameras with a 270 degree sensor orientation.
                if (cameraSensorOrientation != 270) return display.rotation

                // Adds 180 degrees. For example, ROTATION_90 becomes ROTATION_270. Any unknown
                // value passes through unchanged.
                return when (display.rotation) {
                    Surface.ROTATION_0 -> Surface.ROTATION_180
                    Surface.ROTATION_90 -> Surface.ROTATION_270
                    Surface.ROTATION_180 -> Surface.ROTATION_0
                    Surface.ROTATION_270 -> Surface.ROTATION_90
                    else -> display.rotation
                }
            }

            return display.rotation
        }
    }
}
