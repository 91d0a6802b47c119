/*
 * Models camera setup as a sealed choice of three variants: mutable CameraX settings, a
 * setting-free CwacConfig singleton, and an immutable MockConfig built around a ResourceProvider.
 */
package camera.preview

sealed class CameraConfig {

    /**
     * Fields are var, so callers can change an existing instance in place.
     */
    data class CameraXConfig(
        var cameraModule: CameraModule = CameraModule.BACK,
        var mirrorAnalyzerFrame: Boolean = false,
        var forceMaxSnappingSize: Boolean = false,
        var forceMaxSnappingQuality: Boolean = false,
        var customAnalyzerFpsLimit: Float? = null,
        var saveDebugFramesSequence: Boolean = false,
        var saveDebugFramesSequenceCount: Int = 15
    ) : CameraConfig()

    data object CwacConfig : CameraConfig()

    /**
     * Only resourceProvider has no default; changing any field needs copy().
     */
    data class MockConfig(
        val resourceProvider: ResourceProvider,
        val forceImageUploadOnSamePath: Boolean = false,
        val showDebugImage: Boolean = false,
        val tryHideFinderView: Boolean = true,
        val tryHidePolygonView: Boolean = false,
        val delayBetweenFramesMs: Long = 250,
        val imageFileReadAttemptLimit: Int = 15,
        val imageFileReadAttemptDelay: Long = 500
    ) : CameraConfig()
}
