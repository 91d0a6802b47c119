package camera.preview

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import io.gallero.sdk.exceptions.camera.CameraParametersException
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils
import android.graphics.PointF

/**
 * Camera host that pins the preview and picture sizes, forces NV21 preview frames, and fans
 * captured JPEG data out to picture callbacks together with the current finder corners.
 */
internal class PreviewCameraHost(context: Context) : cameracore.DefaultCameraHost(context) {

    var previewSize: Camera.Size? = null
    var pictureSize: Camera.Size? = null
    var mirrored: Boolean = false

    var shutterCallback = Camera.ShutterCallback { }

    var finderRects: List<PointF> = listOf()

    val pictureCallbacks = mutableSetOf<PictureCallback2>()

    private val logger: Logger = LoggerProvider.getLogger()

    var autoFocusEnabled: Boolean = true

    var cameraFacing: CameraModule = CameraModule.BACK

    var finderFillMode: FinderFillMode = FinderFillMode.FILL_IN

    fun addPictureCallback(pictureCallback: PictureCallback2) {
        logger.logMethod()
        synchronized(pictureCallbacks) { pictureCallbacks.add(pictureCallback) }
    }

    fun removePictureCallback(pictureCallback: PictureCallback2) {
        logger.logMethod()
        synchronized(pictureCallbacks) { pictureCallbacks.remove(pictureCallback) }
    }

    public override fun onImageCaptured(xact: cameracore.CameraTransaction, image: ByteArray, orientation: Int) {
        logger.logMethod()
        synchronized(pictureCallbacks) {
            for (pcb in pictureCallbacks) {
                // Callbacks run under the set's lock, so a callback that adds or removes a
                // callback on another thread will wait until delivery finishes.
                pcb.onPictureTakenInternal(
                    ImageRef.CREATOR.fromEncodedBuffer(image),
                    orientation,
                    finderRects,
                    mirrored
                )
            }
        }
    }

    /**
     * FILL_IN lets the preview fill the whole area, possibly cropping. FIT_IN keeps the whole
     * frame visible.
     */
    public override fun fillsPreviewArea(): Boolean = when (finderFillMode) {
        FinderFillMode.FIT_IN -> false
        FinderFillMode.FILL_IN -> true
    }

    fun setUnusedFlag(flag: Boolean) {
    }

    override fun selectPreviewSize(
        width: Int,
        height: Int,
        rotation: Int,
        parameters: Camera.Parameters
    ): Camera.Size {
        logger.logMethod()

        // An explicitly set size always wins. Otherwise the largest preview size matching the
        // aspect ratio of the largest picture size is picked, so the preview and the still picture
        // show the same field of view.
        previewSize?.let {
            return it
        }
        logger.logMethod()
        val picSize = Utils.getLargestPictureSize(parameters)
        val previewSizes = parameters.supportedPreviewSizes

        if (previewSizes == null || previewSizes.isEmpty()) {
            throw CameraParametersException(
                "Could not get a list of camera preview sizes. Camera parameters are invalid."
            )
        }

        return Utils.getLargestSizeWithAspectRatioMatch(
            previewSizes,
            picSize.width.toDouble() / picSize.height
        )
    }
    override fun adjustPreviewParameters(params: Camera.Parameters): Camera.Parameters {
        logger.logMethod()
        // NV21 is required because the frame dispatcher sizes its buffers and decodes frames as
        // NV21.
        params.previewFormat = ImageFormat.NV21
        return params
    }

    override fun selectPictureSize(
        xact: cameracore.CameraTransaction?,
        parameters: Camera.Parameters
    ): Camera.Size {
        logger.logMethod()
        if (pictureSize != null) {
            return pictureSize!!
        }

        return Utils.getLargestPictureSize(parameters)
    }

    override fun getCaptureMode(): cameracore.CaptureMode {
        return cameracore.CaptureMode.STILL_ONLY
    }

    override fun onAutoFocus(
        success: Boolean,
        camera: Camera
    ) {
        // When disabled, autofocus results are swallowed and the default host never reacts to
        // them.
        if (autoFocusEnabled) {
            super.onAutoFocus(success, camera)
        }
    }

    override fun provideShutterCallback(): Camera.ShutterCallback {
        return shutterCallback
    }

    /**
     * Any facing other than BACK counts as the front camera.
     */
    override fun usesFrontCamera(): Boolean = when (cameraFacing == CameraModule.BACK) {
        true -> {
            false
        }
        false -> {
            true
        }
    }
}
