/*
 * Shares one mutable CameraConfig, CameraXConfig by default, through a static instance.
 */
package camera.preview

class CameraConfigHolder { var config: CameraConfig = CameraConfig.CameraXConfig()

    companion object {
        @JvmStatic
        val instance = CameraConfigHolder()
    }
}
