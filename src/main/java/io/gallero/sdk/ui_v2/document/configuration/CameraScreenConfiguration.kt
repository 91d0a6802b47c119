/*
 * Holds every setting of the document scanner's camera screen in one mutable data class and moves
 * it between constructor defaults, a string-keyed map, a JSON object and an Android Parcel. The
 * JSON constructor turns the object into a map with toMap and passes it to the map constructor.
 * The map constructor reads each key on its own: if the key is present, it builds the nested value
 * from that entry, and if the key is missing, it uses the same default as the primary constructor.
 * toJson writes every property back under the key the map constructor reads, while writeToParcel
 * and Creator.createFromParcel must visit the properties in exactly the same order with matching
 * write and read calls, because a Parcel holds no field names. clone makes a deep copy by
 * replacing each nested object of the shallow data-class copy with that object's own clone,
 * rebuilding backgroundColor from its value with the one-argument GalleroColor constructor and
 * copying the two Booleans as they are.
 */
package io.gallero.sdk.ui_v2.document.configuration

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerConfiguration
import io.gallero.sdk.documentscanner.DocumentScannerParameters
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconButton
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.OverlayTheme
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.Timeouts
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.Vibration
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import org.json.JSONObject

/**
 * User interface configuration for camera screen of document scanner.
 *
 * @property acknowledgement ui configuration of acknowledgement screen.
 * @property introduction ui configuration of introduction screen.
 * @property scanAssistanceOverlay ui configuration for scan assistance overlay.
 * @property cameraPermission ui configuration for camera permission screen.
 * @property topBarTitle ui configuration for top bar title text.
 * @property topBarIntroButton ui configuration for top bar introduction button.
 * @property topBarBackButton ui configuration for top bar back button.
 * @property topUserGuidance ui configuration of top user guidance.
 * @property userGuidance user guidance configuration of the document scanner.
 * @property backgroundColor background color of camera screen.
 * @property autoRotateImages defines if captured images should be rotated automatically.
 * @property openReviewAfterEachScan defines if review screen should be opened after every scanned document.
 * @property cameraConfiguration camera configuration for document scanner.
 * @property scannerParameters scanner parameters controlling the document scanner.
 * @property polygon ui configuration for polygon of scanned images.
 * @property bottomBar ui configuration for bottom bar screen section of camera screen.
 * @property viewFinder ui configuration for view finder of camera screen.
 * @property captureFeedback ui configuration of capture feedback.
 * @property vibration vibration configuration.
 * @property timeouts timeouts configuration for camera screen.
 * @property limitReachedAlertDialog ui configuration for limit reached alert dialog of camera screen.
 * @property cancelAlertDialog ui configuration for cancel alert dialog of camera screen.
 * @property documentQualityAnalyzerConfiguration document quality analyzer configuration.
 */
public data class CameraScreenConfiguration(
    var acknowledgement: AcknowledgementScreenConfiguration = AcknowledgementScreenConfiguration(),
    var introduction: IntroductionScreenConfiguration = IntroductionScreenConfiguration(),
    var scanAssistanceOverlay: ScanAssistanceOverlay = ScanAssistanceOverlay(),
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(
        OverlayTheme.DARK,
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorOutline", false),
        IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
        ButtonConfiguration(
            true,
            "?cameraPermissionEnableCameraButton",
            "?accessibilityDescriptionCameraPermissionEnableCameraButton",
            BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
            ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false),
        ),
        ButtonConfiguration(
            true,
            "?cameraPermissionCloseButton",
            "?accessibilityDescriptionCameraPermissionCloseButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false),
        ),
        StyledText(text = "?cameraPermissionEnableCameraTitle", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "?cameraPermissionEnableCameraExplanation", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    ),
    var topBarTitle: StyledText = StyledText(text = "?cameraTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false)),
    var topBarIntroButton: IconButton = IconButton(color = GalleroColor("?sbColorOnPrimary", false), accessibilityDescription = "?accessibilityDescriptionCameraTopBarIntroButton"),
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "?cameraTopBarCancelButtonTitle",
        "?accessibilityDescriptionCameraTopBarCancelButton",
        BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
    ),
    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(text = "?cameraTopGuidance", color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    var userGuidance: DocumentScannerUserGuidance = DocumentScannerUserGuidance(),
    var backgroundColor: GalleroColor = GalleroColor("#000000FF", false),
    var autoRotateImages: Boolean = true,
    var openReviewAfterEachScan: Boolean = false,
    var cameraConfiguration: DocumentScannerCameraConfiguration = DocumentScannerCameraConfiguration(),
    var scannerParameters: DocumentScannerParameters = DocumentScannerParameters(),
    var polygon: DocumentPolygonConfiguration = DocumentPolygonConfiguration(),
    var bottomBar: CameraBottomBar = CameraBottomBar(),
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(aspectRatio = AspectRatio(21.0, 29.0), visible = false),
    var captureFeedback: CaptureFeedback = CaptureFeedback(),
    var vibration: Vibration = Vibration(true),
    var timeouts: Timeouts = Timeouts(0, 0),
    var limitReachedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(text = "?cameraLimitReachedAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
        subtitle = StyledText(text = "?cameraLimitReachedAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        okButton = ButtonConfiguration(
            text = "?cameraLimitReachedOkButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionCameraLimitReachedOkButton",
            background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        cancelButton = ButtonConfiguration(visible = false),
    ),
    var cancelAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(text = "?cameraCancelAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
        subtitle = StyledText(text = "?cameraCancelAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        okButton = ButtonConfiguration(
            text = "?cameraCancelYesButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionCameraCancelYesButton",
            background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        cancelButton = ButtonConfiguration(
            text = "?cameraCancelNoButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionCameraCancelNoButton",
            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false)),
        ),
    ),

    var documentQualityAnalyzerConfiguration: DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration(),
) : Parcelable {

    /**
     * Creates CameraScreenConfiguration from map.
     */
    public constructor(
        source: Map<String, Any?>
    ) : this(
        acknowledgement = if (source.containsKey("acknowledgement")) {
            // Only the key's presence is checked, so a key mapped to null still reaches the cast
            // and throws, and a value that is not a Map throws ClassCastException. The cast to
            // Map<String, Any?> is unchecked, so only the Map type is verified here; wrong entry
            // types show up inside the nested constructor.
            AcknowledgementScreenConfiguration(source["acknowledgement"] as Map<String, Any?>)
        } else {
            // Each else branch must build the same value as the matching default in the primary
            // constructor. If the two drift apart, a map that leaves out the key gives a different
            // configuration from default().
            AcknowledgementScreenConfiguration()
        },
        introduction = if (source.containsKey("introduction")) {
            // A present key hands the whole sub-map to IntroductionScreenConfiguration's map
            // constructor; the outer constructor does not inspect the keys inside it.
            IntroductionScreenConfiguration(source["introduction"] as Map<String, Any?>)
        } else {
            IntroductionScreenConfiguration()
        },
        scanAssistanceOverlay = if (source.containsKey("scanAssistanceOverlay")) {
            // ScanAssistanceOverlay follows the same pattern, and its empty-constructor fallback
            // matches the primary default.
            ScanAssistanceOverlay(source["scanAssistanceOverlay"] as Map<String, Any?>)
        } else {
            ScanAssistanceOverlay()
        },
        cameraPermission = if (source.containsKey("cameraPermission")) {
            // This field's default has no short form, so the else branch below repeats the full
            // positional argument list from the primary constructor.
            CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>)
        } else {
            // The arguments are positional, so they must follow CameraPermissionScreen's parameter
            // order. Swapping the two ButtonConfiguration values or the two StyledText values
            // would still compile but would exchange their roles, so both copies of this list must
            // change together.
            CameraPermissionScreen(
                OverlayTheme.DARK,
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorOutline", false),
                IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
                ButtonConfiguration(
                    true,
                    "?cameraPermissionEnableCameraButton",
                    "?accessibilityDescriptionCameraPermissionEnableCameraButton",
                    BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
                    ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false),
                ),
                ButtonConfiguration(
                    true,
                    "?cameraPermissionCloseButton",
                    "?accessibilityDescriptionCameraPermissionCloseButton",
                    BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                    ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false),
                ),
                StyledText(
                    text = "?cameraPermissionEnableCameraTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                StyledText(
                    text = "?cameraPermissionEnableCameraExplanation",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false)
                ),
            )
        },
        topBarTitle = if (source.containsKey("topBarTitle")) {
            // StyledText is rebuilt from its own sub-map; the fallback sets only text and color by
            // name.
            StyledText(source["topBarTitle"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "?cameraTopBarTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        },
        topBarIntroButton = if (source.containsKey("topBarIntroButton")) {
            IconButton(source["topBarIntroButton"] as Map<String, Any?>)
        } else {
            // Named arguments are used here, so any IconButton parameters not listed take their
            // own defaults.
            IconButton(
                color = GalleroColor("?sbColorOnPrimary", false),
                accessibilityDescription = "?accessibilityDescriptionCameraTopBarIntroButton"
            )
        },
        topBarBackButton = if (source.containsKey("topBarBackButton")) {
            // The key name topBarBackButton maps to a ButtonConfiguration, not an IconButton, so
            // the sub-map must have the shape ButtonConfiguration's map constructor expects.
            ButtonConfiguration(source["topBarBackButton"] as Map<String, Any?>)
        } else {
            // The five positional arguments use the same parameter order as the cameraPermission
            // buttons above, and this list must stay equal to the primary default for
            // topBarBackButton.
            ButtonConfiguration(
                true,
                "?cameraTopBarCancelButtonTitle",
                "?accessibilityDescriptionCameraTopBarCancelButton",
                BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
            )
        },
        topUserGuidance = if (source.containsKey("topUserGuidance")) {
            UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any?>)
        } else {
            // Only the title is given, so the remaining UserGuidanceConfiguration parameters keep
            // their own defaults.
            UserGuidanceConfiguration(
                title = StyledText(
                    text = "?cameraTopGuidance",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
            )
        },
        userGuidance = if (source.containsKey("userGuidance")) {
            // DocumentScannerUserGuidance and the other nested types below follow the same
            // present-or-default rule, each with a no-argument fallback that equals its primary
            // default.
            DocumentScannerUserGuidance(source["userGuidance"] as Map<String, Any?>)
        } else {
            DocumentScannerUserGuidance()
        },
        backgroundColor = if (source.containsKey("backgroundColor")) {
            // Unlike the nested objects, the color is stored in the map as a plain String rather
            // than a sub-map and is wrapped with false as the second argument, as every color in
            // this class is. A non-String value throws ClassCastException, and a null value throws
            // because the target type is non-null.
            GalleroColor(source["backgroundColor"] as String, false)
        } else {
            // The fallback color string must stay identical to the primary default for
            // backgroundColor.
            GalleroColor("#000000FF", false)
        },
        autoRotateImages = if (source.containsKey("autoRotateImages")) {
            // The value must already be a Boolean, so a string such as "true" or a number 1 throws
            // ClassCastException instead of being converted.
            source["autoRotateImages"] as Boolean
        } else {
            // The fallback true matches the primary default, so a map without this key leaves
            // automatic rotation on.
            true
        },
        openReviewAfterEachScan = if (source.containsKey("openReviewAfterEachScan")) {
            source["openReviewAfterEachScan"] as Boolean
        } else {
            // The fallback false matches the primary default, so leaving the key out keeps the
            // review screen from opening after each scan.
            false
        },
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) {
            DocumentScannerCameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>)
        } else {
            DocumentScannerCameraConfiguration()
        },
        scannerParameters = if (source.containsKey("scannerParameters")) {
            // DocumentScannerParameters comes from the documentscanner package but is read the
            // same way, by its own map constructor.
            DocumentScannerParameters(source["scannerParameters"] as Map<String, Any?>)
        } else {
            DocumentScannerParameters()
        },
        polygon = if (source.containsKey("polygon")) {
            DocumentPolygonConfiguration(source["polygon"] as Map<String, Any?>)
        } else {
            DocumentPolygonConfiguration()
        },
        bottomBar = if (source.containsKey("bottomBar")) {
            CameraBottomBar(source["bottomBar"] as Map<String, Any?>)
        } else {
            CameraBottomBar()
        },
        viewFinder = if (source.containsKey("viewFinder")) {
            ViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>)
        } else {
            // The fallback fixes the aspect ratio at 21.0 by 29.0 with visible = false, the same
            // values as the primary default, so changing one without the other makes a missing key
            // differ from default().
            ViewFinderConfiguration(aspectRatio = AspectRatio(21.0, 29.0), visible = false)
        },
        captureFeedback = if (source.containsKey("captureFeedback")) {
            CaptureFeedback(source["captureFeedback"] as Map<String, Any?>)
        } else {
            CaptureFeedback()
        },
        vibration = if (source.containsKey("vibration")) {
            Vibration(source["vibration"] as Map<String, Any?>)
        } else {
            // Vibration is built positionally with a single true, the same as the primary default.
            Vibration(true)
        },
        timeouts = if (source.containsKey("timeouts")) {
            Timeouts(source["timeouts"] as Map<String, Any?>)
        } else {
            // Timeouts(0, 0) must match the primary default argument for argument.
            Timeouts(0, 0)
        },
        limitReachedAlertDialog = if (source.containsKey("limitReachedAlertDialog")) {
            GalleroAlertDialog(source["limitReachedAlertDialog"] as Map<String, Any?>)
        } else {
            // The limit-reached default constructs its cancel button with only visible = false,
            // while cancelAlertDialog below configures both of its buttons in full.
            GalleroAlertDialog(
                title = StyledText(text = "?cameraLimitReachedAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
                subtitle = StyledText(text = "?cameraLimitReachedAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
                okButton = ButtonConfiguration(
                    text = "?cameraLimitReachedOkButtonTitle",
                    accessibilityDescription = "?accessibilityDescriptionCameraLimitReachedOkButton",
                    background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
                    foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
                ),
                cancelButton = ButtonConfiguration(visible = false),
            )
        },
        cancelAlertDialog = if (source.containsKey("cancelAlertDialog")) {
            GalleroAlertDialog(source["cancelAlertDialog"] as Map<String, Any?>)
        } else {
            // This default must stay identical to the primary cancelAlertDialog default, including
            // both button configurations.
            GalleroAlertDialog(
                title = StyledText(text = "?cameraCancelAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
                subtitle = StyledText(
                    text = "?cameraCancelAlertSubtitle",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false)
                ),
                okButton = ButtonConfiguration(
                    text = "?cameraCancelYesButtonTitle",
                    accessibilityDescription = "?accessibilityDescriptionCameraCancelYesButton",
                    background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
                    foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
                ),
                cancelButton = ButtonConfiguration(
                    text = "?cameraCancelNoButtonTitle",
                    accessibilityDescription = "?accessibilityDescriptionCameraCancelNoButton",
                    background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
                    foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false)),
                ),
            )
        },
        documentQualityAnalyzerConfiguration = if (source.containsKey("documentQualityAnalyzerConfiguration")) {
            // This field is the last one in the map constructor, in toJson, in writeToParcel and
            // in createFromParcel. A new property needs a place in all four, and in the Parcel
            // pair it must sit at the same position on both sides.
            DocumentQualityAnalyzerConfiguration(source["documentQualityAnalyzerConfiguration"] as Map<String, Any?>)
        } else {
            DocumentQualityAnalyzerConfiguration()
        }
    )

    /**
     * Creates CameraScreenConfiguration from json.
     */
    public constructor(json: JSONObject) : this(
        source = json.toMap()
    )

    /**
     * Creates a deep copy of CameraScreenConfiguration.
     */
    public fun clone(): CameraScreenConfiguration = copy(
        acknowledgement = acknowledgement.clone(),
        introduction = introduction.clone(),
        scanAssistanceOverlay = scanAssistanceOverlay.clone(),
        cameraPermission = cameraPermission.clone(),
        topBarTitle = topBarTitle.clone(),
        topBarIntroButton = topBarIntroButton.clone(),
        topBarBackButton = topBarBackButton.clone(),
        topUserGuidance = topUserGuidance.clone(),
        userGuidance = userGuidance.clone(),
        backgroundColor = GalleroColor(backgroundColor.value),
        cameraConfiguration = cameraConfiguration.clone(),
        scannerParameters = scannerParameters.clone(),
        polygon = polygon.clone(),
        bottomBar = bottomBar.clone(),
        viewFinder = viewFinder.clone(),
        captureFeedback = captureFeedback.clone(),
        vibration = vibration.clone(),
        timeouts = timeouts.clone(),
        limitReachedAlertDialog = limitReachedAlertDialog.clone(),
        cancelAlertDialog = cancelAlertDialog.clone(),
        documentQualityAnalyzerConfiguration = documentQualityAnalyzerConfiguration.clone()
    )

    /**
     * Convert CameraScreenConfiguration to JSONObject.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // Builds a new JSONObject on each call, so changing the result does not touch this
        // configuration. Key order in the object does not affect lookups, unlike the write order
        // in writeToParcel.
        return JSONObject().apply {
            // Each nested toJson receives the same config, so one ToJsonConfiguration controls the
            // output of the whole tree.
            put("acknowledgement", acknowledgement.toJson(config))
            put("introduction", introduction.toJson(config))
            put("scanAssistanceOverlay", scanAssistanceOverlay.toJson(config))
            put("cameraPermission", cameraPermission.toJson(config))
            put("topBarTitle", topBarTitle.toJson(config))
            put("topBarIntroButton", topBarIntroButton.toJson(config))
            put("topBarBackButton", topBarBackButton.toJson(config))
            put("topUserGuidance", topUserGuidance.toJson(config))
            put("userGuidance", userGuidance.toJson(config))
            // backgroundColor.toJson is called without config, so the ToJsonConfiguration passed
            // in has no effect on the color's output.
            put("backgroundColor", backgroundColor.toJson())
            // The Booleans are put as raw values, matching the Boolean the map constructor casts
            // these keys to.
            put("autoRotateImages", autoRotateImages)
            put("openReviewAfterEachScan", openReviewAfterEachScan)
            put("cameraConfiguration", cameraConfiguration.toJson(config))
            put("scannerParameters", scannerParameters.toJson(config))
            put("polygon", polygon.toJson(config))
            put("bottomBar", bottomBar.toJson(config))
            put("viewFinder", viewFinder.toJson(config))
            put("captureFeedback", captureFeedback.toJson(config))
            put("vibration", vibration.toJson(config))
            put("timeouts", timeouts.toJson(config))
            put("limitReachedAlertDialog", limitReachedAlertDialog.toJson(config))
            put("cancelAlertDialog", cancelAlertDialog.toJson(config))
            put("documentQualityAnalyzerConfiguration", documentQualityAnalyzerConfiguration.toJson(config))
        }
    }

    // Returns 0 because nothing written by writeToParcel is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // A Parcel stores values by position only, so this sequence and the reads in
    // Creator.createFromParcel must stay in lockstep. Inserting, removing or reordering a step on
    // one side only moves every later read onto the wrong data.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Calling a nested object's writeToParcel directly writes only its fields with no class
        // name, and Creator reads them back through that type's CREATOR. Switching a field between
        // this style and writeParcelable therefore needs the matching change on the read side.
        acknowledgement.writeToParcel(dest, flags)
        introduction.writeToParcel(dest, flags)
        // This overlay is read back with parcelableCreator, which finds the CREATOR of a
        // kotlinx.parcelize type and expects the same layout with no class name that this call
        // writes.
        scanAssistanceOverlay.writeToParcel(dest, flags)
        // writeParcelable records the object's class name before its contents, and readParcelable
        // in Creator uses that name together with this class's class loader to find the right
        // creator.
        dest.writeParcelable(cameraPermission, flags)
        dest.writeParcelable(topBarTitle, flags)
        dest.writeParcelable(topBarIntroButton, flags)
        dest.writeParcelable(topBarBackButton, flags)
        dest.writeParcelable(topUserGuidance, flags)
        userGuidance.writeToParcel(dest, flags)
        dest.writeParcelable(backgroundColor, flags)
        // Booleans are stored as ints: true.compareTo(false) gives 1 and false.compareTo(false)
        // gives 0, and the reader maps any non-zero int back to true.
        dest.writeInt(autoRotateImages.compareTo(false))
        dest.writeInt(openReviewAfterEachScan.compareTo(false))
        // cameraConfiguration is written with no class name and is read back through
        // DocumentScannerCameraConfiguration.CREATOR.
        cameraConfiguration.writeToParcel(dest, flags)
        // scannerParameters goes through writeParcelable, so its class name comes first, as
        // readParcelable expects.
        dest.writeParcelable(scannerParameters, flags)
        polygon.writeToParcel(dest, flags)
        bottomBar.writeToParcel(dest, flags)
        dest.writeParcelable(viewFinder, flags)
        captureFeedback.writeToParcel(dest, flags)
        dest.writeParcelable(vibration, flags)
        dest.writeParcelable(timeouts, flags)
        dest.writeParcelable(limitReachedAlertDialog, flags)
        dest.writeParcelable(cancelAlertDialog, flags)
        // This value is the last one written, and createFromParcel reads it last as well.
        dest.writeParcelable(documentQualityAnalyzerConfiguration, flags)
    }

    // Rebuilds the configuration from a Parcel by reading the same values, in the same order and
    // with the matching read style, that writeToParcel wrote.
    class Creator : Parcelable.Creator<CameraScreenConfiguration> {
        /**
         * Kotlin evaluates named arguments in the order they are written at the call site, not in
         * parameter order, so the top-to-bottom order of this list is the order in which the
         * Parcel is read. Each readParcelable result is forced with !!, so a null entry throws
         * NullPointerException, and its type is inferred from the parameter it is assigned to.
         */
        override fun createFromParcel(parcel: Parcel): CameraScreenConfiguration =
            CameraScreenConfiguration(
                acknowledgement = AcknowledgementScreenConfiguration.CREATOR.createFromParcel(parcel),
                introduction = IntroductionScreenConfiguration.CREATOR.createFromParcel(parcel),
                scanAssistanceOverlay = parcelableCreator<ScanAssistanceOverlay>().createFromParcel(parcel),
                cameraPermission = parcel.readParcelable(CameraScreenConfiguration::class.java.classLoader)!!,
                topBarTitle = parcel.readParcelable(CameraScreenConfiguration::class.java.classLoader)!!,
                topBarIntroButton = parcel.readParcelable(CameraScreenConfiguration::class.java.classLoader)!!,
                topBarBackButton = parcel.readParcelable(CameraScreenConfiguration::class.java.classLoader)!!,
                topUserGuidance = parcel.readParcelable(CameraScreenConfiguration::class.java.classLoader)!!,
                userGuidance = DocumentScannerUserGuidance.CREATOR.createFromParcel(parcel),
                backgroundColor = parcel.readParcelable(CameraScreenConfiguration::class.java.classLoader)!!,
                autoRotateImages = parcel.readInt() != 0,
                openReviewAfterEachScan = parcel.readInt() != 0,
                cameraConfiguration = DocumentScannerCameraConfiguration.CREATOR.createFromParcel(parcel),
                scannerParameters = parcel.readParcelable(CameraScreenConfiguration::class.java.classLoader)!!,
                polygon = DocumentPolygonConfiguration.CREATOR.createFromParcel(parcel),
                bottomBar = CameraBottomBar.CREATOR.createFromParcel(parcel),
                viewFinder = parcel.readParcelable(CameraScreenConfiguration::class.java.classLoader)!!,
                captureFeedback = CaptureFeedback.CREATOR.createFromParcel(parcel),
                vibration = parcel.readParcelable(CameraScreenConfiguration::class.java.classLoader)!!,
                timeouts = parcel.readParcelable(CameraScreenConfiguration::class.java.classLoader)!!,
                limitReachedAlertDialog = parcel.readParcelable(CameraScreenConfiguration::class.java.classLoader)!!,
                cancelAlertDialog = parcel.readParcelable(CameraScreenConfiguration::class.java.classLoader)!!,
                documentQualityAnalyzerConfiguration = parcel.readParcelable(CameraScreenConfiguration::class.java.classLoader)!!
            )

        /**
         * Part of Parcelable.Creator: it returns an array of the requested size filled with nulls
         * for the caller to populate.
         */
        override fun newArray(size: Int): Array<CameraScreenConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    // default() is exposed as a static method for Java callers through @JvmStatic and returns the
    // same value as the no-argument constructor, which every else branch of the map constructor
    // must reproduce.
    public companion object {
        @JvmField
        @Suppress("unused")
        public val CREATOR: Parcelable.Creator<CameraScreenConfiguration> = Creator()

        /**
         * Returns default CameraScreenConfiguration.
         */
        @JvmStatic
        public fun default(): CameraScreenConfiguration = CameraScreenConfiguration()
    }
}
