package io.gallero.sdk.ui.view.camera.configuration

import android.util.DisplayMetrics
import android.view.KeyEvent
import androidx.annotation.ColorInt
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.JsonSize
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.camera.configuration.json.CapturePhotoQualityPrioritization
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerNativeConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.toJson
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.math.roundToInt
import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import io.gallero.sdk.util.ContextHolder

/**
 * This class is used to customize the SDK's Document Scanner UI.
 * @param config - the instance of [DocumentScannerJsonConfiguration] to configure
 * @param nativeParams - the instance of [DocumentScannerNativeConfiguration] to configure
 */
class DocumentScannerConfiguration private constructor(val config: DocumentScannerJsonConfiguration,
                                   val nativeParams: DocumentScannerNativeConfiguration = DocumentScannerNativeConfiguration()) {

    companion object {
        private const val assetFileJson = "DocumentScreen.json"

        /**
         * Reads the default configuration from the asset and overrides its values with the given JSON.
         */
        fun fromJson(input: String): DocumentScannerConfiguration {
            // Defaults come from the bundled asset, and only keys present in the given JSON
            // replace them. Keys the input omits keep their asset values.
            val gson = GsonHelper.prepareGson()
            // The reader is closed by use even if parsing throws. An unreadable asset or malformed
            // input JSON fails the whole call.
            val configuration = getJsonReader(ContextHolder.instance.context(), assetFileJson).use {
                // This map is the one converted into the config below, so the merge must write
                // into it. That is why it is declared mutable.
                val oldConf: MutableMap<String, Any?> =
                    gson.fromJson(it.readText(), object : TypeToken<MutableMap<String, Any?>>() {}.type)
                // The caller's values are parsed as a plain map first, so a partial JSON object is
                // accepted and its missing fields are not filled with typed defaults that would
                // overwrite the asset.
                val refConf: Map<String, Any?> =
                    gson.fromJson(input, object : TypeToken<Map<String, Any?>>() {}.type)
                // The order matters: the asset map must be fully loaded before the caller's keys
                // are applied to it. Otherwise the caller's values would be overwritten by
                // defaults.
                updateParameters(refConf, oldConf)
                // Going from map to JSON tree to class lets Gson's registered adapters build the
                // typed configuration from the merged untyped data.
                gson.fromJson(gson.toJsonTree(oldConf), DocumentScannerJsonConfiguration::class.java)
            }
            // Only the JSON part is built from input. nativeParams gets a fresh default instance,
            // so native-only settings must still be set through the setters.
            return DocumentScannerConfiguration(configuration)
        }
    }

    /**
     * The default constructor will look for **DocumentScreen.json** asset and try to read default configuration options.
     */
    constructor() : this(
        run {
            // The context holder must already be initialised when this constructor runs, because
            // the asset is read through it.
            val context = ContextHolder.instance.context()
            val gson = GsonHelper.prepareGson()
            // This reads the asset defaults unchanged, with no merge step. It is the same result
            // fromJson gives for an empty JSON object.
            getJsonReader(context, assetFileJson).use {
                val refConf: MutableMap<String, Any?> =
                    gson.fromJson(it.readText(), object : TypeToken<MutableMap<String, Any?>>() {}.type)
                // The same map-to-tree-to-class round trip as in fromJson, so both paths produce
                // the configuration the same way.
                gson.fromJson(gson.toJsonTree(refConf), DocumentScannerJsonConfiguration::class.java)
            }
        }
    )

    /**
     * Brightness threshold value to be used for snapping, images with brightness below
     * given limit will not be automatically accepted.
     */
    fun setAcceptedBrightnessThreshold(acceptedBrightnessThreshold: Double) {
        this.config.acceptedBrightnessThreshold = acceptedBrightnessThreshold
    }

    /**
     * Updates the accepted size score value
     */
    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        this.config.acceptedSizeScore = acceptedSizeScore
    }

    /**
     * Updates the accepted angle score value
     */
    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        this.config.acceptedAngleScore = acceptedAngleScore
    }

    /**
     * Parametric filter. It is used to render document preview and the filtered images are then used
     * for the auto snapping.
     *
     * @see ParametricFilter
     */
    fun setParametricFilter(parametricFilter: ParametricFilter) {
        // This is stored in nativeParams, not in the JSON config, so it is not part of what
        // fromJson can set.
        nativeParams.defaultPageParametricFilter = parametricFilter
    }

    /**
     * Image filter type. It is used to render document preview and the filtered images is then used
     * for the auto snapping.
     *
     * @see ImageFilterType
     */
    @Deprecated("Use setParametricFilter instead.")
    fun setImageFilterType(imageFilterType: ImageFilterType) {
        // Writes the JSON-side filter. setParametricFilter writes a separate field in nativeParams
        // instead.
        this.config.defaultPageFilter = imageFilterType.toJson()
    }

    /**
     * Title of the cancel button.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        this.config.cancelButtonTitle = cancelButtonTitle
    }

    /**
     * Used to limit image size of auto-snapped documents
     */
    fun setDocumentImageSizeLimit(documentImageHeightLimit: Int, documentImageWidthLimit: Int) {
        // The parameters arrive as height, then width, but JsonSize takes width first. For
        // example, a call with (2000, 1500) stores width 1500 and height 2000.
        this.config.documentImageSizeLimit = JsonSize(documentImageWidthLimit.toDouble(), documentImageHeightLimit.toDouble())
    }


    /**
     * Determines whether auto snapping or manual snapping is enabled at start time
     */
    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        this.config.autoSnappingEnabled = autoSnappingEnabled
    }

    /**
     * Sensitivity of autoSnapping, where less means less sensitive and higher is more sensitive.
     */
    fun setAutoSnappingSensitivity(autoSnappingSensitivity: Float) {
        // Widening Float to Double keeps the float's binary value. For example, 0.1f is stored as
        // about 0.10000000149, not exactly 0.1.
        this.config.autoSnappingSensitivity = autoSnappingSensitivity.toDouble()
    }

    /**
     * Enables or disables the auto snap progress on the polygon of document detection.
     */
    fun setPolygonAutoSnapProgressEnabled(enabled: Boolean) {
        this.config.polygonAutoSnapProgressEnabled = enabled
    }

    /**
     * Sets [ColorInt] [polygonColor] for polygon color of document detection.
     */
    fun setPolygonColor(@ColorInt polygonColor: Int) {
        this.config.polygonColor = polygonColor.toJsonColor()
    }

    /**
     * Sets [ColorInt] [polygonColorOK] for polygon color of document detection when a document can be auto snapped.
     */
    fun setPolygonColorOK(@ColorInt polygonColorOK: Int) {
        this.config.polygonColorOK = polygonColorOK.toJsonColor()
    }

    /**
     * Sets [polygonLineWidth] for polygon lines of document detection.
     */
    fun setPolygonLineWidth(polygonLineWidth: Int) {
        // The pixel width is divided by xdpi/160 to get a density-independent value, rounded to a
        // whole number. For example, 9 px at xdpi 480 gives 9 / 3 = 3.0. If the context is null,
        // the stored width becomes null.
        this.config.polygonLineWidth = ContextHolder.instance.context()?.let {
            // This uses xdpi, the physical horizontal density, rather than the density bucket, so
            // the result follows the panel's actual pixels per inch.
            val d = it.resources.displayMetrics.xdpi
            (polygonLineWidth / (d / DisplayMetrics.DENSITY_DEFAULT)).roundToInt().toDouble()
        }
    }

    /**
     * Sets [polygonCornerRadius] for polygon corner radius of document detection.
     */
    fun setPolygonCornerRadius(polygonCornerRadius: Int) {
        this.config.polygonCornerRadius = polygonCornerRadius.toDouble()
    }

    /**
     * Sets [ColorInt] [polygonBackgroundColor] for polygon background color of document detection.
     */
    fun setPolygonBackgroundColor(@ColorInt polygonBackgroundColor: Int) {
        this.config.polygonBackgroundColor = polygonBackgroundColor.toJsonColor()
    }

    /**
     * Sets [ColorInt] [polygonBackgroundColorOK] for polygon background color of document detection when a document can be auto snapped.
     */
    fun setPolygonBackgroundColorOK(@ColorInt polygonBackgroundColorOK: Int) {
        this.config.polygonBackgroundColorOK = polygonBackgroundColorOK.toJsonColor()
    }

    /**
     * Sets the line width of the polygon auto snap progress of document detection.
     */
    fun setPolygonAutoSnapProgressLineWidth(polygonProgressLineWidth: Int) {
        this.config.polygonAutoSnapProgressLineWidth = polygonProgressLineWidth.toDouble()
    }

    /**
     * Sets [polygonAutoSnapProgressColor] for polygon auto snap progress line color of document detection.
     */
    fun setPolygonAutoSnapProgressColor(@ColorInt polygonAutoSnapProgressColor: Int) {
        this.config.polygonAutoSnapProgressColor = polygonAutoSnapProgressColor.toJsonColor()
    }

    /**
     * A text to show when the image has a low brightness
     */
    fun setTextHintTooDark(textHintTooDark: String) {
        this.config.textHintTooDark = textHintTooDark
    }

    /**
     * A text to show when the document is too small
     */
    fun setTextHintTooSmall(textHintTooSmall: String) {
        this.config.textHintTooSmall = textHintTooSmall
    }

    /**
     * A text to show when the document is too noisy
     */
    fun setTextHintTooNoisy(textHintTooNoisy: String) {
        this.config.textHintTooNoisy = textHintTooNoisy
    }

    /**
     * A text to show when the document has a imperfect angle
     */
    fun setTextHintBadAngles(textBadAngles: String) {
        this.config.textHintBadAngles = textBadAngles
    }

    /**
     * A text to show when nothing is detected
     */
    fun setTextHintNothingDetected(textHintNothingDetected: String) {
        this.config.textHintNothingDetected = textHintNothingDetected
    }

    /**
     * A text to show when the document is accepted
     */
    fun setTextHintOK(textHintOK: String) {
        this.config.textHintOK = textHintOK
    }

    /**
     * A text to show when the document has a imperfect aspect ratio
     */
    fun setTextHintBadAspectRatio(textHintBadAspectRatio: String) {
        this.config.textHintBadAspectRatio = textHintBadAspectRatio
    }

    /**
     * Image scale value for detection image preview, 1.0f is original scale.
     * The value is clamped to the range 0..1.
     */
    fun setImageScale(imageScale: Float) {
        // Out-of-range input is clamped rather than rejected. For example, 1.5 is stored as 1.0
        // and -0.2 as 0.0.
        this.config.imageScale = imageScale.toDouble().coerceIn(0.0, 1.0)
    }

    /**
     * Color of the inactive buttons in the top bar
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        this.config.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    /**
     * Color of the active buttons in the top bar
     */
    fun setTopBarButtonsActiveColor(@ColorInt topBarButtonsActiveColor: Int) {
        this.config.topBarButtonsActiveColor = topBarButtonsActiveColor.toJsonColor()
    }

    /**
     * Color of the snapping button's inner part in auto mode
     */
    fun setShutterButtonAutoInnerColor(@ColorInt shutterButtonAutoInnerColor: Int) {
        this.config.shutterButtonAutoInnerColor = shutterButtonAutoInnerColor.toJsonColor()
    }

    /**
     * Color of the snapping button's outer part in auto mode
     */
    fun setShutterButtonAutoOuterColor(@ColorInt shutterButtonAutoOuterColor: Int) {
        this.config.shutterButtonAutoOuterColor = shutterButtonAutoOuterColor.toJsonColor()
    }

    /**
     * Color of the snapping button's inner part in manual mode
     */
    fun setShutterButtonManualInnerColor(@ColorInt shutterButtonManualInnerColor: Int) {
        this.config.shutterButtonManualInnerColor = shutterButtonManualInnerColor.toJsonColor()
    }

    /**
     * Color of the snapping button's outer part in manual mode
     */
    fun setShutterButtonManualOuterColor(@ColorInt shutterButtonManualOuterColor: Int) {
        this.config.shutterButtonManualOuterColor = shutterButtonManualOuterColor.toJsonColor()
    }

    /**
     * Controls the visibility of the snap button
     */
    fun setShutterButtonHidden(shutterButtonHidden: Boolean) {
        this.config.shutterButtonHidden = shutterButtonHidden
    }

    /**
     * Controls the visibility of the auto snap button
     */
    fun setAutoSnappingButtonHidden(autoSnappingButtonHidden: Boolean) {
        this.config.autoSnappingButtonHidden = autoSnappingButtonHidden
    }

    /**
     * Title of the auto snap button
     */
    fun setAutoSnappingButtonTitle(autoSnappingButtonTitle: String) {
        this.config.autoSnappingButtonTitle = autoSnappingButtonTitle
    }

    /**
     * Controls the visibility of the flash button
     */
    fun setFlashButtonHidden(flashButtonHidden: Boolean) {
        this.config.flashButtonHidden = flashButtonHidden
    }

    /**
     * Title of the flash button
     */
    fun setFlashButtonTitle(flashButtonTitle: String) {
        this.config.flashButtonTitle = flashButtonTitle
    }

    /**
     * Controls the visibility of the multi page button
     */
    fun setMultiPageButtonHidden(multiPageButtonHidden: Boolean) {
        this.config.multiPageButtonHidden = multiPageButtonHidden
    }

    /**
     * Sets the title of the multi page button
     */
    fun setMultiPageButtonTitle(multiPageButtonTitle: String) {
        this.config.multiPageButtonTitle = multiPageButtonTitle
    }

    /**
     * All text buttons should be displayed in uppercase letters
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        this.config.useButtonsAllCaps = allCaps
    }

    /**
     * Controls whether multi page is enabled at opening or not. If this is enabled, multiple documents can be scanned in a row.
     */
    fun setMultiPageEnabled(multiPageEnabled: Boolean) {
        this.config.multiPageEnabled = multiPageEnabled
    }

    /**
     * Controls that camera preview background color
     */
    fun setCameraBackgroundColor(@ColorInt cameraBackgroundColor: Int) {
        this.config.cameraBackgroundColor = cameraBackgroundColor.toJsonColor()
    }

    /**
     * Controls the color of the background of the top layout
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        this.config.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    /**
     * Controls the color of the background of the bottom layout
     */
    fun setBottomBarBackgroundColor(@ColorInt bottomBarBackgroundColor: Int) {
        this.config.bottomBarBackgroundColor = bottomBarBackgroundColor.toJsonColor()
    }

    /**
     * Controls the color of the buttons (Text & Icon) in the bottom layout
     */
    fun setBottomBarButtonsColor(@ColorInt bottomBarButtonsColor: Int) {
        this.config.bottomBarButtonsColor = bottomBarButtonsColor.toJsonColor()
    }

    /**
     * Title of the page counter button
     */
    fun setPageCounterButtonTitle(pageCounterButtonTitle: String) {
        this.config.pageCounterButtonTitle = pageCounterButtonTitle
    }

    /**
     * Sets and override maximal number of pages which can be captured.
     */
    fun setMaxNumberOfPages(maxNumberOfPages: Int) {
        this.config.maxNumberOfPages = maxNumberOfPages
    }

    /**
     * Whether delivered image must match the current orientation.
     */
    fun setIgnoreOrientationMismatch(ignoreOrientationMismatch: Boolean) {
        this.config.ignoreOrientationMismatch = ignoreOrientationMismatch
    }

    /**
     * Forces the user guidance to be shown
     */
    fun setForceUserGuidance(enabled: Boolean) {
        this.config.forceUserGuidance = enabled
    }

    /**
     * Explanation why camera permission is needed, shown when asking the user for camera permissions.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        this.config.enableCameraExplanationText = enableCameraExplanationText
    }

    /**
     * Button title for gaining permission for camera.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        this.config.enableCameraButtonTitle = enableCameraButtonTitle
    }
    /**
     * Sets the camera module to be used.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        this.config.cameraModule = cameraModule.toJson()
    }

    /**
     * Controls whether the flash is enabled
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        this.config.flashEnabled = flashEnabled
    }

    /**
     * Used to force the camera to use certain aspect ratios, when the auto snap button is pressed.
     */
    fun setRequiredAspectRatios(requiredAspectRatios: ArrayList<AspectRatio>) {
        // map builds a new list, so later changes to the passed ArrayList do not reach the
        // configuration.
        this.config.requiredAspectRatios = requiredAspectRatios.map { it.toJsonV1() }.toMutableList()
    }

    /**
     * Orientation lock mode. It is used to lock or unlock device rotation to the camera view.
     *
     */
    fun setOrientationLockMode(cameraOrientationMode: OrientationMode) {
        this.config.orientationLockMode = cameraOrientationMode.toJson()
    }

    /**
     * Camera preview mode. It is used to set Camera Preview Mode for the camera.
     *
     * @see CameraPreviewMode
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        this.config.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    /**
     * Without an argument this uses the volume-down key. Any KeyEvent key code can be passed, and
     * the value goes only into nativeParams.
     */
    fun enableHardwareSnapButton(key: Int = KeyEvent.KEYCODE_VOLUME_DOWN) {
        // Calling this again replaces the previous key, so only one hardware key is stored at a
        // time.
        nativeParams.hardwareSnapButton = key
    }

    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        // This is a native-only setting, kept outside the JSON configuration.
        nativeParams.shutterSoundEnabled = shutterSoundEnabled
    }

    /**
     * Enable Touch to Focus on the camera preview
     */
    fun setTouchToFocusEnabled(enabled: Boolean) {
        this.config.touchToFocusEnabled = enabled
    }

    /**
     * Controls whether shadows are drawn for the detected document polygon.
     */
    fun setDrawPolygonShadows(drawPolygonShadows: Boolean) {
        // This is a native-only setting. fromJson input cannot change it.
        nativeParams.drawPolygonShadows = drawPolygonShadows
    }

    /**
     * Specifies the quality prioritization that should be used for the photo
     */
    fun setPhotoQualityPrioritization(value: CapturePhotoQualityPrioritization) {
        this.config.photoQualityPrioritization = value.toJson()
    }

    /**
     * The background color of user guidance text
     */
    fun setUserGuidanceBackgroundColor(@ColorInt userGuidanceBackgroundColor: Int) {
        this.config.userGuidanceBackgroundColor = userGuidanceBackgroundColor.toJsonColor()
    }

    /**
     * The text color of user guidance text
     */
    fun setUserGuidanceTextColor(@ColorInt userGuidanceTextColor: Int) {
        this.config.userGuidanceTextColor = userGuidanceTextColor.toJsonColor()
    }

    /**
     * Delay in milliseconds after focus completion before snapping
     */
    fun setDelayAfterFocusCompleteMs(delay: Long) {
        // The value is passed on unchecked, so zero or negative values are stored as given.
        nativeParams.delayAfterFocusCompleteMs = delay
    }

    /**
     * Forces the maximum snapping size
     */
    fun setForceMaxSnappingSize(enabled: Boolean) {
        // This is kept in nativeParams alongside the other capture settings that JSON does not
        // cover.
        nativeParams.forceMaxSnappingSize = enabled
    }

    /**
     * Sets the accessibility configuration of the scanner screen
     */
    fun setAccessibilityConfiguration(accessibilityConfiguration: DocumentScannerAccessibilityConfiguration) {
        config.accessibilityConfiguration = accessibilityConfiguration.toJson()
    }
}
