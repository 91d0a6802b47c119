package camera.preview

/**
 * Process-wide shared config, defaulting to CameraX with its defaults; changes affect all later
 * readers.
 */
object CameraConfigHolder { var config: CameraConfig = CameraConfig.CameraX() }
