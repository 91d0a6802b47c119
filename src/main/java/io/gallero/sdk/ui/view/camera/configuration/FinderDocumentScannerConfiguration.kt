package io.gallero.sdk.ui.view.camera.configuration

import camera.preview.CameraModule
import camera.preview.CameraPreviewMode

import android.view.KeyEvent

import androidx.annotation.ColorInt
import androidx.annotation.Px

import com.google.gson.reflect.TypeToken

import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonV1
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.camera.configuration.json.CapturePhotoQualityPrioritization
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerNativeConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.toJson
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters

import io.gallero.sdk.util.ContextHolder

import kotlin.math.roundToInt

/**
 * Settings are split between params, which go through the JSON configuration, and nativeParams,
 * which are kept as typed values outside that JSON. Setters write straight into these objects, so
 * later calls overwrite earlier ones and nothing is validated except imageScale.
 */
class FinderDocumentScannerConfiguration private constructor(val params: FinderDocumentScannerJsonConfiguration,
                                         val nativeParams: FinderDocumentScannerNativeConfiguration = FinderDocumentScannerNativeConfiguration()) {
    /**
     * Configures an instance of [FinderDocumentScannerConfiguration] with default configurations bundled from JSON asset file.
     */
    constructor() : this(loadDefaultParams())

    /**
     * Configures whether the Hardware volume key is treated as a Snap button.
     */
    fun enableHardwareSnapButton(key: Int = KeyEvent.KEYCODE_VOLUME_DOWN) {
        // This is stored only in nativeParams, not in the JSON params. The default is the
        // volume-down key code.
        nativeParams.hardwareSnapButton = key
    }

    /**
     * Configures the "Angle Score Threshold" which describes the minimum accuracy of the detected angles for a valid document.
     *
     * For better understanding, this is what the scores represents:
     *  - AngleScore = 0.5 means (270 - 360 or 0 - 90) or (90 - 180 or 180 - 270) degrees angle difference.
     *  - AngleScore = 0.75 means (225 - 315) or (315 - 45) or (45 - 135) or (135 - 225) degrees angle difference.
     *  - AngleScore = 1.0 means all corners are in perfect angles.
     *
     * Note that this check will have effect only if [polygonEnabled] is set to `true` and [autoSnappingEnabled] is set to either `true` or `false`.
     *
     * @param acceptedAngleScore the minimum accuracy of the document corners' angles in range `0.0 .. 1.0`
     * (higher angle score means more strict, for `0.0 being accept all angle scores` and for `1.0 being reject all angle degrees besides 90 degree`).
     */
    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        params.acceptedAngleScore = acceptedAngleScore
    }

    /**
     * Configures the acceptable brightness threshold of a document.
     * This threshold describes the minimum value of the captured image's brightness and contrast.
     *
     * Note: to disable the check set the value to `0.0`.
     * This check will work only if [autoSnappingEnabled] is set to `true`.
     *
     * @param acceptedBrightnessThreshold the minimum accuracy of the document's brightness in range `0.0 .. 1.0`.
     */
    fun setAcceptedBrightnessThreshold(acceptedBrightnessThreshold: Double) {
        params.acceptedBrightnessThreshold = acceptedBrightnessThreshold
    }

    /**
     * Configures the document acceptable size score.
     *
     * Size score measurement is done by comparing the document's size to the size of the image.
     * An acceptable document size score means the detected document meets the size criteria required by the computer vision algorithm.
     *
     * If you want to disable this check, you can set this parameter to 0.0.
     *
     * Note that this check will have effect only if [polygonEnabled] is set to `true` and [autoSnappingEnabled] is set to either `true` or `false`.
     *
     * @param acceptedSizeScore the accepted document size score in range from `0.0 .. 1.0`
     * (higher size score means more strict, for `0.0 being accept all sized documents` and for `1.0 being reject all sized documents besides only maxed sized info`).
     */
    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        params.acceptedSizeScore = acceptedSizeScore
    }

    /**
     * The accessibility settings are converted to their JSON form at call time, so later changes
     * to the passed object are not reflected here.
     */
    fun setAccessibilityConfiguration(accessibilityConfiguration: FinderDocumentScannerAccessibilityConfiguration) {
        params.accessibilityConfiguration = accessibilityConfiguration.toJson()
    }

    /**
     * Configures the finder highlighted border color.
     *
     * Note that setting this value will have effect only if [autoSnappingEnabled], [finderEnabled] and [polygonAutoSnapProgressEnabled] are set to `true`
     *
     * @param polygonAutoSnapProgressColor the polygon autoSnap progress Color
     */
    fun setAutoSnapProgressColor(@ColorInt polygonAutoSnapProgressColor: Int) {
        params.autoSnapProgressColor = polygonAutoSnapProgressColor.toJsonColor()
    }

    /**
     * Configures whether the Progress bar will display and count down, until the next snap on th **AutoSnapper** activation.
     *
     * @param enabled `true` to enable Polygon Progress Bar, `false` to disable Polygon Progress Bar.
     */
    fun setAutoSnapProgressEnabled(enabled: Boolean) {
        params.autoSnapProgressEnabled = enabled
    }

    /**
     * Configures the finder highlighted border line width. Measured on DPI=160, auto scaled to actual device DPI.
     * If set to 0 the optimal line width will be detected by SDK to fit best on current device.
     *
     * @param polygonProgressLineWidth the polygonProgressLineWidth
     */
    fun setAutoSnapProgressLineWidth(@Px polygonProgressLineWidth: Int) {
        val context = ContextHolder.instance.context()
        // The pixel width is converted to a 160 DPI baseline by dividing by xdpi / 160 and
        // rounding to a whole number. For example, 4 px at xdpi 320 gives 4 / 2 = 2.0, and 4 px at
        // xdpi 480 gives 4 / 3 ≈ 1.33, which rounds to 1.0. If no context is available, the stored
        // width becomes null rather than keeping its previous value. A width of 0 stays 0.
        params.autoSnapProgressLineWidth = context?.let {
            (polygonProgressLineWidth / (it.resources.displayMetrics.xdpi / 160)).roundToInt().toDouble()
        }
    }

    /**
     * Configures if the auto snapping will take place after the specified amount of time, whether the camera has detected a valid document.
     *
     * @param autoSnappingEnabled `true` to enable auto snapping, `false` to disable auto snapping.
     */
    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        params.autoSnappingEnabled = autoSnappingEnabled
    }

    /**
     * Configures the Auto Snapper sensitivity, controlling the time span until Auto Snapper initiates the capture.
     *
     * @param autoSnappingSensitivity the Auto snapping Sensitivity. This is a floating point number between `0.0` and `1.0`.
     * `0.0` being the lowest sensitivity that means to delay the snap and `1.0` being the highest sensitivity that means
     * to speed up the auto snap shooting to as fast as possible.
     */
    fun setAutoSnappingSensitivity(autoSnappingSensitivity: Float) {
        // The Float is widened to Double for the JSON model. No range check is applied here.
        params.autoSnappingSensitivity = autoSnappingSensitivity.toDouble()
    }

    /**
     * Configures the camera background color.
     * Defines the color of the camera background while the preview is launching.
     *
     * @param cameraBackgroundColor the camera background color.
     */
    fun setCameraBackgroundColor(@ColorInt cameraBackgroundColor: Int) {
        params.cameraBackgroundColor = cameraBackgroundColor.toJsonColor()
    }

    /**
     * Configures the Track Camera module
     *
     * @param cameraModule the camera module to use
     */
    fun setCameraModule(cameraModule: CameraModule) {
        params.cameraModule = cameraModule.toJson()
    }

    /**
     * Configures the preview overlay color.
     *
     * Note: Setting this configuration will allow you to insert any color and any alpha value between `0` and `1` using the `#rrggbbaa`
     *
     * @param cameraOverlayColor the camera overlay color.
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    /**
     * Configures the camera's preview scaling.
     *
     * @param cameraPreviewMode sets the camera's preview scaling.
     * For more details: [CameraPreviewMode]
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    /**
     * Configures the cancel button title.
     *
     * @param cancelButtonTitle the cancel button's title.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    /**
     * Configures the delay in ms after autofocus (tap to focus or auto focus) completion.
     * When autofocus is completed - delay is the time interval, skipped by autosnapper regardless of configuration [autoSnappingSensitivity].
     * This delay gives camera enough time to focus on document in case if states for starting snapping conveyor were collected during autofocus.
     * **0** - to disable delay.
     *
     * @param delay delay in ms to skip snapping conveyor start after focus completion.
     */
    fun setDelayAfterFocusCompleteMs(delay: Long) {
        nativeParams.delayAfterFocusCompleteMs = delay
    }

    /**
     * Configures the document image size limit.
     *
     * Note that this configuration is responsible for down-scaling the final document after cropping and processing it.
     *
     * @param documentImageHeightLimit Maximum height of the image in pixels.
     * @param documentImageWidthLimit Maximum width of the image in pixels.
     */
    fun setDocumentImageSizeLimit(documentImageHeightLimit: Int, documentImageWidthLimit: Int) {
        // JsonSize takes width first, so the two arguments are swapped relative to this method's
        // height-then-width parameter order.
        params.documentImageSizeLimit = io.gallero.sdk.ui.configuration.json.JsonSize(documentImageWidthLimit.toDouble(),
                documentImageHeightLimit.toDouble())
    }

    /**
     * Configures whether the SDK should draw shadows on top of the snapped page to simulate paper angle view.
     *
     * @param drawPolygonShadows bool to enable/disable drawing polygon shadows
     */
    fun setDrawPolygonShadows(drawPolygonShadows: Boolean) {
        nativeParams.drawPolygonShadows = drawPolygonShadows
    }

    /**
     * Configures the camera permission button title.
     *
     * @param enableCameraButtonTitle the camera permission button's title.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    /**
     * Configures the camera permission dialog explanation text.
     *
     * @param enableCameraExplanationText the camera permission explanation text.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    /**
     * Configures the aspect ratio of the finder.
     *
     * @param finderAspectRatio aspect ratio of the finder.
     */
    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        params.finderAspectRatio = finderAspectRatio.toJsonV1()
    }

    /**
     * Configures whether the finder view grid layout is shown or hidden.
     *
     * Note: Hiding the finder requires [polygonEnabled] to be `true`, Otherwise, the scanner will be invisible.
     *
     * @param enabled `true` to show the finder view grid layout, `false` to hide the finder view grid layout.
     */
    fun setFinderEnabled(enabled: Boolean) {
        params.finderEnabled = enabled
    }

    /**
     * Configures the finder grid line color.
     *
     * @param finderLineColor the finder grid line color.
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }

    /**
     * Configures the finder line width. Measured on 160 DPI and auto scaled to actual device DPI.
     * If set to 0 then SDK optimal line width will be applied to current device.
     *
     * @param finderLineWidth the finder line width in pixels
     */
    fun setFinderLineWidth(@Px finderLineWidth: Int) {
        val context = ContextHolder.instance.context()
        // This uses the same 160 DPI conversion as the progress line width. For example, 3 px at
        // xdpi 240 gives 3 / 1.5 = 2.0. Without a context the stored value becomes null.
        params.finderLineWidth = context?.let {
            (finderLineWidth / (it.resources.displayMetrics.xdpi / 160)).roundToInt().toDouble()
        }
    }

    /**
     * Configures whether the flash button is hidden.
     *
     * @param flashButtonHidden `true` to hide the flash button, `false` to show the flash button.
     */
    fun setFlashButtonHidden(flashButtonHidden: Boolean) {
        params.flashButtonHidden = flashButtonHidden
    }

    /**
     * Configures whether the flash is enabled when the camera module is activated.
     *
     * @param flashEnabled the default flash state when camera scanner is initialized
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        params.flashEnabled = flashEnabled
    }

    /**
     * Configures whether to force Max Finder Size at start or not.
     *
     * @param enabled `true` to force to start with Max Finder Size, `false` to force to start with Min Finder Size.
     */
    fun setForceMaxSnappingSize(enabled: Boolean) {
        nativeParams.forceMaxSnappingSize = enabled
    }

    /**
     * Configures whether to show guidance message to make user capture document with the size of finder visually overlapping the detected document.
     *
     * @param enabled `true` to enable the guidance message, `false` to disable the guidance message.
     */
    fun setForceUserGuidance(enabled: Boolean) {
        params.forceUserGuidance = enabled
    }

    /**
     * Configures whether the orientation mismatch is ignored.
     *
     * @param ignoreOrientationMismatch `true` to ignore the orientation mismatch, `false` to take it into account.
     */
    fun setIgnoreOrientationMismatch(ignoreOrientationMismatch: Boolean) {
        params.ignoreOrientationMismatch = ignoreOrientationMismatch
    }

    /**
     * Configures the default image filter type.
     *
     * @param imageFilterType the filter you want to apply by default.
     */
    fun setImageFilterType(imageFilterType: ImageFilterType) {
        params.defaultPageFilter = imageFilterType.toJson()
    }

    /**
     * Configures a scale for the cropped image, calculated as `scale * original image size`.
     * For better quality images and bigger size use a higher scale.
     *
     * @param imageScale A scale for the resulting page image calculated as `scale * original image size`. value accepts a range from `0.0 .. 1.0`
     */
    fun setImageScale(imageScale: Float) {
        // Values outside 0.0..1.0 are clamped rather than rejected. For example, 1.5 is stored as
        // 1.0 and -0.2 as 0.0.
        params.imageScale = imageScale.toDouble().coerceIn(0.0..1.0)
    }

    /**
     * Configures whether the document's aspect ratio should be locked to the finder aspect ratio.
     *
     * @param enabled `true` to lock the document's aspect ratio to the finder aspect ratio,
     * `false` to use the document's own aspect ratio.
     */
    fun setLockDocumentAspectRatioToFinder(enabled: Boolean) {
        params.lockDocumentAspectRatioToFinder = enabled
    }

    /**
     * Configures which screen orientation to lock (portrait vertically or landscape horizontally).
     *
     * @param cameraOrientationMode the type of the orientation locking of the camera.
     */
    fun setOrientationLockMode(cameraOrientationMode: OrientationMode) {
        params.orientationLockMode = cameraOrientationMode.toJson()
    }

    /**
     * Configures photo quality and speed.
     * It will override AutoSnappingSensitivity value if you switch to INSANE_QUALITY level.
     * To support all Camera X devices use SPEED photo quality level.
     *
     * @param value - new photo Quality Prioritization value
     * */
    fun setPhotoQualityPrioritization(value: CapturePhotoQualityPrioritization) {
        params.photoQualityPrioritization = value.toJson()
    }

    /**
     * Configures the background color of the detected polygon overlay.
     *
     * Note that setting this value will have effect only if [polygonEnabled] is set to `true`
     *
     * @param polygonBackgroundColor the Polygon background.
     */
    fun setPolygonBackgroundColor(@ColorInt polygonBackgroundColor: Int) {
        params.polygonBackgroundColor = polygonBackgroundColor.toJsonColor()
    }

    /**
     * Configures the background color of the detected polygon overlay for perfect detection state.
     *
     * Note that setting this value will have effect only if [polygonEnabled] is set to `true`
     *
     * @param polygonBackgroundColorOK the Polygon background color OK.
     */
    fun setPolygonBackgroundColorOK(@ColorInt polygonBackgroundColorOK: Int) {
        params.polygonBackgroundColorOK = polygonBackgroundColorOK.toJsonColor()
    }

    /**
     * Configures the polygon color
     *
     * Note that setting this value will have effect only if [polygonEnabled] is set to `true`
     *
     * @param polygonColor the polygon color.
     */
    fun setPolygonColor(@ColorInt polygonColor: Int) {
        params.polygonColor = polygonColor.toJsonColor()
    }

    /**
     * Configures the polygon OK color
     *
     * Note that setting this value will have effect only if [polygonEnabled] is set to `true`
     *
     * @param polygonColorOK the polygon OK color.
     */
    fun setPolygonColorOK(@ColorInt polygonColorOK: Int) {
        params.polygonColorOK = polygonColorOK.toJsonColor()
    }

    /**
     * Configures the polygon corner radius in **DPI independent pixels** (device agnostic).
     *
     * Note that this configuration has effect only if [polygonEnabled] is set to `true`
     *
     * @param polygonCornerRadius the polygon corner radius in DPI independent pixels
     */
    fun setPolygonCornerRadius(@Px polygonCornerRadius: Int) {
        // Unlike the line widths, the radius is stored as given, with no DPI conversion and no
        // dependence on a context.
        params.polygonCornerRadius = polygonCornerRadius.toDouble()
    }

    /**
     * Configures whether the document edges be detected and drawn as a polygon on the screen.
     *
     * @param enabled `true` to enable showing polygon, `false` to disable showing polygon.
     */
    fun setPolygonEnabled(enabled: Boolean) {
        params.polygonEnabled = enabled
    }

    /**
     * Configures the polygon line width in px
     * If set to 0 then SDK optimal line width will be applied to current device.
     *
     * Note that this configuration has effect only if [polygonEnabled] is set to `true`
     *
     * @param polygonLineWidth the polygon line width in Pixel
     */
    fun setPolygonLineWidth(@Px polygonLineWidth: Int) {
        val context = ContextHolder.instance.context()
        // This uses the same 160 DPI conversion as the other line widths. For example, 6 px at
        // xdpi 320 gives 3.0. Without a context the stored value becomes null.
        params.polygonLineWidth = context?.let {
            (polygonLineWidth / (it.resources.displayMetrics.xdpi / 160)).roundToInt().toDouble()
        }
    }

    /**
     * Configures the inner color of the shutter button (camera capture button).
     *
     * Note that setting this value will have effect only if [shutterButtonHidden] is set to `false` and [autoSnappingEnabled] is set to `true`
     *
     * @param shutterButtonAutoInnerColor the color of the shutter button when the AutoSnapping is enabled  .
     */
    fun setShutterButtonAutoInnerColor(@ColorInt shutterButtonAutoInnerColor: Int) {
        params.shutterButtonAutoInnerColor = shutterButtonAutoInnerColor.toJsonColor()
    }

    /**
     * Configures the ring color that surrounds the shutter button (camera capture button).
     *
     * Note that setting this value will have effect only if [shutterButtonHidden] is set to `false` and [autoSnappingEnabled] is set to `true`
     *
     * @param shutterButtonAutoOuterColor the color of the shutter button when the AutoSnapping is enabled  .
     */
    fun setShutterButtonAutoOuterColor(@ColorInt shutterButtonAutoOuterColor: Int) {
        params.shutterButtonAutoOuterColor = shutterButtonAutoOuterColor.toJsonColor()
    }

    /**
     * Configures whether the shutter button (camera capture button) should be displayed or not.
     *
     * @param shutterButtonHidden `true` to hide the shutter button, `false` to show the shutter button.
     */
    fun setShutterButtonHidden(shutterButtonHidden: Boolean) {
        params.shutterButtonHidden = shutterButtonHidden
    }

    /**
     * Configures the inner background color of the shutter button (camera capture button).
     *
     * Note that setting this value will have effect only if [shutterButtonHidden] is set to `false` and [autoSnappingEnabled] is set to `false`
     *
     * @param shutterButtonManualInnerColor the inner circle color of the shutter button  .
     */
    fun setShutterButtonManualInnerColor(@ColorInt shutterButtonManualInnerColor: Int) {
        params.shutterButtonManualInnerColor = shutterButtonManualInnerColor.toJsonColor()
    }

    /**
     * Configures the outer ring color that surrounds the shutter button (camera capture button).
     *
     * Note that setting this value will have effect only if [shutterButtonHidden] is set to `false` and [autoSnappingEnabled] is set to `false`
     *
     * @param shutterButtonManualOuterColor the outer ring color of the shutter button  .
     */
    fun setShutterButtonManualOuterColor(@ColorInt shutterButtonManualOuterColor: Int) {
        params.shutterButtonManualOuterColor = shutterButtonManualOuterColor.toJsonColor()
    }

    /**
     * Configures whether a shutter-like sound will be played when a picture is taken or not.
     *
     * Note: regardless of this configuration the shutter sound will be played when a document page is captured using [autoSnappingEnabled].
     *
     * @param shutterSoundEnabled `true` to play the shutter sound, `false` to silence the sound.
     */
    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        nativeParams.shutterSoundEnabled = shutterSoundEnabled
    }

    /**
     * Configures the text that appears when none of the corner angles match the set score threshold.
     *
     * @param textBadAngles text message that appears when the camera detects a wrong angle of poly.
     */
    fun setTextHintBadAngles(textBadAngles: String) {
        params.textHintBadAngles = textBadAngles
    }

    /**
     * Configures the text that appears when the captured Document's aspect ratio does not match the given accepted [ImageParameters.aspectRatio].
     *
     * @param textHintBadAspectRatio text message that appears when the camera detects a bad aspect ratio.
     */
    fun setTextHintBadAspectRatio(textHintBadAspectRatio: String) {
        params.textHintBadAspectRatio = textHintBadAspectRatio
    }

    /**
     * Configures the text that appears when no document was detected.
     *
     * @param textHintNothingDetected text message that appears when the camera doesn't detect a document
     */
    fun setTextHintNothingDetected(textHintNothingDetected: String) {
        params.textHintNothingDetected = textHintNothingDetected
    }

    /**
     * Configures the text that appears when a document is detected as correct by the camera.
     *
     * @param textHintOK text message that appears when the camera detects a good scanning state
     */
    fun setTextHintOK(textHintOK: String) {
        params.textHintOK = textHintOK
    }

    /**
     * Configures the text that appears when document's off centered either horizontally or vertically
     *
     * @param textHintOffCenter text message that appears when the camera detects a document thats not at the center
     */
    fun setTextHintOffCenter(textHintOffCenter: String) {
        params.textHintOffCenter = textHintOffCenter
    }

    /**
     * Configures the text that appears when the document image is too dark.
     *
     * @param textHintTooDark text message that appears when the camera detects a document that is too dark
     */
    fun setTextHintTooDark(textHintTooDark: String) {
        params.textHintTooDark = textHintTooDark
    }

    /**
     * Configures the text that appears when the document image is too noisy.
     *
     * @param textHintTooNoisy text message that appears when the camera detects a document that is too noisy
     */
    fun setTextHintTooNoisy(textHintTooNoisy: String) {
        params.textHintTooNoisy = textHintTooNoisy
    }

    /**
     * @param textHintTooSmall text message that appears when the camera detects a document that is too small
     */
    fun setTextHintTooSmall(textHintTooSmall: String) {
        params.textHintTooSmall = textHintTooSmall
    }

    /**
     * Configures the top bar button's background color.
     *
     * @param topBarBackgroundColor the top bar background.
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    /**
     * Configures the active buttons Color in the top bar.
     *
     * @param topBarButtonsActiveColor the active buttons Color.
     */
    fun setTopBarButtonsActiveColor(@ColorInt topBarButtonsActiveColor: Int) {
        params.topBarButtonsActiveColor = topBarButtonsActiveColor.toJsonColor()
    }

    /**
     * Configures the inactive buttons Color in the top bar.
     *
     * @param topBarButtonsInactiveColor the inactive buttons Color.
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        params.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    /**
     * Configures whether the user can use touch to focus with the camera.
     *
     * @param enabled `true` to enable the touch focus, `false` to disable it.
     */
    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.touchToFocusEnabled = enabled
    }

    /**
     * Configures whether the buttons in this screen should be capitalized or not.
     *
     * @param allCaps `true` to capitalize all buttons texts, `false` to display buttons as they are.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.useButtonsAllCaps = allCaps
    }

    /**
     * Configures the user guidance hint view background color
     * The color of user guide view is different for different cases: For bad polygon the color is red,
     * for almost good polygon the color is yellow, for good polygon color is green.
     *
     * @param userGuidanceBackgroundColor the user guidance hint view's background color.
     */
    fun setUserGuidanceBackgroundColor(@ColorInt userGuidanceBackgroundColor: Int) {
        params.userGuidanceBackgroundColor = userGuidanceBackgroundColor.toJsonColor()
    }

    /**
     * Configures the user guidance hint view text color
     * The color of user guide view is different for different cases: For bad polygon the color is red,
     * for almost good polygon the color is yellow, for good polygon color is green.
     *
     * @param userGuidanceTextColor the user guidance hint view's text color.
     */
    fun setUserGuidanceTextColor(@ColorInt userGuidanceTextColor: Int) {
        params.userGuidanceTextColor = userGuidanceTextColor.toJsonColor()
    }

    companion object {
        /**
         * This asset supplies the defaults for both the no-argument constructor and fromJson.
         */
        private const val assetFileJson = "FinderDocumentScreen.json"

        /**
         * initialise the configuration with a json string, takes into account the default values if not specified
         * @param input the json containing the parameters to be used, following the configuration schema
         */
        fun fromJson(input: String): FinderDocumentScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            // The asset is always read, even when the input sets every key, because the defaults
            // form the base the input is merged onto. The reader is closed by use once the
            // configuration is built.
            val conf = getJsonReader(ContextHolder.instance.context(), assetFileJson).use { reader ->
                val defaults: MutableMap<String, Any?> =
                    gson.fromJson(reader.readText(), object : TypeToken<MutableMap<String, Any?>>() {}.type)
                // The input must be a JSON object, because it is read into a string-keyed map. Any
                // parse failure propagates from Gson to the caller.
                val changes: Map<String, Any> = gson.fromJson(input, object : TypeToken<Map<String, Any>>() {}.type)
                // the values given in the input override the bundled defaults
                updateParameters(changes, defaults)
                // The merged map is serialised back to JSON and parsed into the typed
                // configuration. Keys missing from the input therefore keep their bundled default,
                // and the asset JSON is the base for every field.
                gson.fromJson(gson.toJson(defaults), FinderDocumentScannerJsonConfiguration::class.java)
            }
            // The native params are left at their defaults, since the JSON input only fills the
            // JSON-backed params.
            return FinderDocumentScannerConfiguration(conf)
        }

        /**
         * Loads the default configuration bundled in the JSON asset file.
         */
        private fun loadDefaultParams(): FinderDocumentScannerJsonConfiguration {
            // This requires a context from ContextHolder so the bundled asset can be opened. It
            // runs on every call to the no-argument constructor.
            val context = ContextHolder.instance.context()
            val gson = GsonHelper.prepareGson()
            return getJsonReader(context, assetFileJson).use { reader ->
                val defaults: MutableMap<String, Any?> =
                    gson.fromJson(reader.readText(), object : TypeToken<MutableMap<String, Any?>>() {}.type)
                // This takes a round trip through a generic map, as fromJson does, so that
                // defaults pass through the same Gson setup and conversion path as merged input.
                gson.fromJson(gson.toJson(defaults), FinderDocumentScannerJsonConfiguration::class.java)
            }
        }
    }
}
