/*
 * Holds the settings for a document data extraction screen in one mutable data class and converts
 * them between three forms: a nested Map or JSONObject read by the secondary constructors, a
 * JSONObject written by toJson, and an Android Parcel. Each nested setting is its own type, and
 * the methods here mostly call that type's own map constructor, clone, toJson or parcel code in
 * turn. The default values are written twice, once in the primary constructor and again as
 * fallbacks in the map constructor. The parcel writer and the parcel reader must visit the
 * properties in exactly the same order.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.EdgeInsets
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconButton
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.OrientationLock
import io.gallero.sdk.ui_v2.common.OverlayTheme
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.PermanentViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.ScanCompletionOverlay
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.Vibration

import org.json.JSONException
import org.json.JSONObject

/**
 * Only version and screen are read-only; every other property is a var and can be replaced after
 * construction. Being a data class, it gets equals, hashCode, toString and copy generated from
 * these constructor parameters, and copy shares the nested objects rather than cloning them, which
 * is why the explicit clone exists. Adding a property means updating the primary constructor, the
 * map constructor, clone, toJson, writeToParcel and createFromParcel together. The four alert
 * dialogs share one layout, a primary retry button and a transparent close-scanner button, and
 * differ only in their title and subtitle text keys.
 */
data class DocumentDataExtractorScreenConfiguration(
    val version: String = "1.0",
    val screen: String = "DocumentDataExtractor",
    var localization: DocumentDataExtractorScreenTextLocalization = DocumentDataExtractorScreenTextLocalization(),
    var palette: Palette = Palette(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(orientationLockMode = OrientationLock.PORTRAIT),
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(
        OverlayTheme.DARK,
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorOutline", false),
        IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
        ButtonConfiguration(
            true, "?cameraPermissionEnableCameraButton",
            "?accessibilityDescriptionCameraPermissionEnableCameraButton",
            BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
            ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        ButtonConfiguration(
            true, "?cameraPermissionCloseButton",
            "?accessibilityDescriptionCameraPermissionCloseButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        ),
        StyledText(text = "?cameraPermissionEnableCameraTitle", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(
            text = "?cameraPermissionEnableCameraExplanation",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        )
    ),
    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(text = "?topUserGuidance")
    ),
    var scanStatusUserGuidance: DocumentDataExtractorGuidanceConfiguration = DocumentDataExtractorGuidanceConfiguration(),
    var topBar: TopBarConfiguration = TopBarConfiguration(
        title = StyledText(
            text = "?topBarTitle",
            visible = true
        ),
        cancelButton = ButtonConfiguration(
            text = "?topBarCancelButton",
            accessibilityDescription = "?accessibilityDescriptionCancelButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
        )
    ),
    var topBarOpenIntroScreenButton: IconButton = IconButton(
        color = GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton"
    ),
    var introScreen: DocumentDataExtractorIntroScreenConfiguration = DocumentDataExtractorIntroScreenConfiguration(),
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(
        flipCameraButton = RoundButton(
            false, "?accessibilityDescriptionFlipCameraButton",
            GalleroColor("?sbColorSurfaceHigh", false), GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorWarning", false), GalleroColor("#1C1B1F", false)
        )
    ),
    var viewFinder: PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
        FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0),
        aspectRatio = AspectRatio(3.0, 2.0),
        minimumInsets = EdgeInsets(24.0, 24.0, 24.0, 24.0)
    ),
    var scannerConfiguration: DocumentDataExtractorConfiguration = DocumentDataExtractorConfiguration(),
    var extractionProgress: DocumentDataExtractionProgressConfiguration = DocumentDataExtractionProgressConfiguration(),
    var noDocumentFoundTimeout: Int = 5_000,
    var accumulationTimeout: Int = 3_000,
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),
    var noDocumentDetectedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?documentDataExtractorNoDocumentDetectedAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        subtitle = StyledText(
            text = "?documentDataExtractorNoDocumentDetectedAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorModalOverlay", false),
        GalleroColor("?sbColorOutline", false),
        ButtonConfiguration(
            true, "?documentDataExtractorAlertRetryButton", "?accessibilityDescriptionRetryButton",
            BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        cancelButton = ButtonConfiguration(
            true, "?documentDataExtractorAlertCloseScannerButton", "?accessibilityDescriptionCloseScannerButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        )
    ),
    var cantProcessDocumentAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?documentDataExtractorCantProcessDocumentAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        subtitle = StyledText(
            text = "?documentDataExtractorCantProcessDocumentAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorModalOverlay", false),
        GalleroColor("?sbColorOutline", false),
        ButtonConfiguration(
            true, "?documentDataExtractorAlertRetryButton", "?accessibilityDescriptionRetryButton",
            BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        cancelButton = ButtonConfiguration(
            true, "?documentDataExtractorAlertCloseScannerButton", "?accessibilityDescriptionCloseScannerButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        )
    ),
    var unsupportedDocumentAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?documentDataExtractorUnsupportedDocumentAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        subtitle = StyledText(
            text = "?documentDataExtractorUnsupportedDocumentAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorModalOverlay", false),
        GalleroColor("?sbColorOutline", false),
        ButtonConfiguration(
            true, "?documentDataExtractorAlertRetryButton", "?accessibilityDescriptionRetryButton",
            BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        cancelButton = ButtonConfiguration(
            true, "?documentDataExtractorAlertCloseScannerButton", "?accessibilityDescriptionCloseScannerButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        )
    ),
    var scanningTooLongAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?documentDataExtractorScanningTooLongAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        subtitle = StyledText(
            text = "?documentDataExtractorScanningTooLongAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorModalOverlay", false),
        GalleroColor("?sbColorOutline", false),
        ButtonConfiguration(
            true, "?documentDataExtractorAlertRetryButton", "?accessibilityDescriptionRetButton",
            BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        cancelButton = ButtonConfiguration(
            true, "?documentDataExtractorAlertCloseScannerButton", "?accessibilityDescriptionCloseScannerButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        )
    ),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var keepScreenOn: Boolean = true
) : Parcelable {

    // Builds a configuration from a nested map, one key per property, and falls back to the same
    // defaults as the primary constructor whenever a key is absent. Presence is tested with
    // containsKey, so a key that exists but maps to null is still cast, and casting null to
    // String, Boolean or Number throws. A value of the wrong type throws ClassCastException, for
    // example "version" mapped to the Int 1. Nested maps are cast unchecked and only parsed by the
    // nested type's own constructor. For example, {"keepScreenOn": false, "accumulationTimeout":
    // 2500.0} yields keepScreenOn false, accumulationTimeout 2500, and defaults for everything
    // else.
    constructor(source: Map<String, Any?>) : this(
        version = if (source.containsKey("version")) source["version"] as String else "1.0",
        screen = if (source.containsKey("screen")) source["screen"] as String else "DocumentDataExtractor",
        localization = if (source.containsKey("localization")) DocumentDataExtractorScreenTextLocalization(source["localization"] as Map<String, Any?>) else DocumentDataExtractorScreenTextLocalization(),
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any?>) else Palette(),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurfaceLow", false),
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) CameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>) else CameraConfiguration(orientationLockMode = OrientationLock.PORTRAIT),
        cameraPermission = if (source.containsKey("cameraPermission")) CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>) else CameraPermissionScreen(
            OverlayTheme.DARK,
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorOutline", false),
            IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
            ButtonConfiguration(
                true, "?cameraPermissionEnableCameraButton",
                "?accessibilityDescriptionCameraPermissionEnableCameraButton",
                BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
                ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            ButtonConfiguration(
                true, "?cameraPermissionCloseButton",
                "?accessibilityDescriptionCameraPermissionCloseButton",
                BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
            ),
            StyledText(text = "?cameraPermissionEnableCameraTitle", color = GalleroColor("?sbColorOnSurface", false)),
            StyledText(
                text = "?cameraPermissionEnableCameraExplanation",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            )
        ),
        topUserGuidance = if (source.containsKey("topUserGuidance")) UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any?>) else UserGuidanceConfiguration(title = StyledText(text = "?topUserGuidance")),
        scanStatusUserGuidance = if (source.containsKey("scanStatusUserGuidance")) DocumentDataExtractorGuidanceConfiguration(source["scanStatusUserGuidance"] as Map<String, Any?>) else DocumentDataExtractorGuidanceConfiguration(),
        topBar = if (source.containsKey("topBar")) TopBarConfiguration(source["topBar"] as Map<String, Any?>) else TopBarConfiguration(
            title = StyledText(text = "?topBarTitle", visible = true),
            cancelButton = ButtonConfiguration(
                text = "?topBarCancelButton",
                accessibilityDescription = "?accessibilityDescriptionCancelButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
            )
        ),
        topBarOpenIntroScreenButton = if (source.containsKey("topBarOpenIntroScreenButton")) IconButton(source["topBarOpenIntroScreenButton"] as Map<String, Any?>) else IconButton(
            color = GalleroColor("?sbColorOnPrimary", false),
            accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton"
        ),
        introScreen = if (source.containsKey("introScreen")) DocumentDataExtractorIntroScreenConfiguration(source["introScreen"] as Map<String, Any?>) else DocumentDataExtractorIntroScreenConfiguration(),
        actionBar = if (source.containsKey("actionBar")) ActionBarConfiguration(source["actionBar"] as Map<String, Any?>) else ActionBarConfiguration(
            flipCameraButton = RoundButton(
                false, "?accessibilityDescriptionFlipCameraButton",
                GalleroColor("?sbColorSurfaceHigh", false), GalleroColor("?sbColorOnPrimary", false),
                GalleroColor("?sbColorWarning", false), GalleroColor("#1C1B1F", false)
            )
        ),
        viewFinder = if (source.containsKey("viewFinder")) PermanentViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>) else PermanentViewFinderConfiguration(
            FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0),
            aspectRatio = AspectRatio(3.0, 2.0),
            minimumInsets = EdgeInsets(24.0, 24.0, 24.0, 24.0)
        ),
        scannerConfiguration = if (source.containsKey("scannerConfiguration")) DocumentDataExtractorConfiguration(source["scannerConfiguration"] as Map<String, Any?>) else DocumentDataExtractorConfiguration(),
        extractionProgress = if (source.containsKey("extractionProgress")) DocumentDataExtractionProgressConfiguration(source["extractionProgress"] as Map<String, Any?>) else DocumentDataExtractionProgressConfiguration(),
        noDocumentFoundTimeout = if (source.containsKey("noDocumentFoundTimeout")) (source["noDocumentFoundTimeout"] as Number).toInt() else 5_000,
        accumulationTimeout = if (source.containsKey("accumulationTimeout")) (source["accumulationTimeout"] as Number).toInt() else 3_000,
        successOverlay = if (source.containsKey("successOverlay")) ScanCompletionOverlay(source["successOverlay"] as Map<String, Any?>) else ScanCompletionOverlay(),
        noDocumentDetectedAlertDialog = if (source.containsKey("noDocumentDetectedAlertDialog")) GalleroAlertDialog(source["noDocumentDetectedAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(
            title = StyledText(
                text = "?documentDataExtractorNoDocumentDetectedAlertTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            subtitle = StyledText(
                text = "?documentDataExtractorNoDocumentDetectedAlertSubtitle",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorModalOverlay", false),
            GalleroColor("?sbColorOutline", false),
            ButtonConfiguration(
                true, "?documentDataExtractorAlertRetryButton", "?accessibilityDescriptionRetryButton",
                BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            cancelButton = ButtonConfiguration(
                true, "?documentDataExtractorAlertCloseScannerButton", "?accessibilityDescriptionCloseScannerButton",
                BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
            )
        ),
        cantProcessDocumentAlertDialog = if (source.containsKey("cantProcessDocumentAlertDialog")) GalleroAlertDialog(source["cantProcessDocumentAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(
            title = StyledText(
                text = "?documentDataExtractorCantProcessDocumentAlertTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            subtitle = StyledText(
                text = "?documentDataExtractorCantProcessDocumentAlertSubtitle",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorModalOverlay", false),
            GalleroColor("?sbColorOutline", false),
            ButtonConfiguration(
                true, "?documentDataExtractorAlertRetryButton", "?accessibilityDescriptionRetryButton",
                BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            cancelButton = ButtonConfiguration(
                true, "?documentDataExtractorAlertCloseScannerButton", "?accessibilityDescriptionCloseScannerButton",
                BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
            )
        ),
        unsupportedDocumentAlertDialog = if (source.containsKey("unsupportedDocumentAlertDialog")) GalleroAlertDialog(source["unsupportedDocumentAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(
            title = StyledText(
                text = "?documentDataExtractorUnsupportedDocumentAlertTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            subtitle = StyledText(
                text = "?documentDataExtractorUnsupportedDocumentAlertSubtitle",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorModalOverlay", false),
            GalleroColor("?sbColorOutline", false),
            ButtonConfiguration(
                true, "?documentDataExtractorAlertRetryButton", "?accessibilityDescriptionRetryButton",
                BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            cancelButton = ButtonConfiguration(
                true, "?documentDataExtractorAlertCloseScannerButton", "?accessibilityDescriptionCloseScannerButton",
                BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
            )
        ),
        scanningTooLongAlertDialog = if (source.containsKey("scanningTooLongAlertDialog")) GalleroAlertDialog(source["scanningTooLongAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(
            title = StyledText(
                text = "?documentDataExtractorScanningTooLongAlertTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            subtitle = StyledText(
                text = "?documentDataExtractorScanningTooLongAlertSubtitle",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorModalOverlay", false),
            GalleroColor("?sbColorOutline", false),
            ButtonConfiguration(
                true, "?documentDataExtractorAlertRetryButton", "?accessibilityDescriptionRetButton",
                BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            cancelButton = ButtonConfiguration(
                true, "?documentDataExtractorAlertCloseScannerButton", "?accessibilityDescriptionCloseScannerButton",
                BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
            )
        ),
        sound = if (source.containsKey("sound")) Sound(source["sound"] as Map<String, Any?>) else Sound(),
        vibration = if (source.containsKey("vibration")) Vibration(source["vibration"] as Map<String, Any?>) else Vibration(),
        keepScreenOn = if (source.containsKey("keepScreenOn")) source["keepScreenOn"] as Boolean else true
    )

    // Converts the JSONObject with the toMap extension and hands the result to the map
    // constructor, so missing keys, nulls and type mismatches behave as described there.
    constructor(json: JSONObject) : this(json.toMap())

    // Builds a new instance field by field, calling clone or deepCopy on each nested object so the
    // result does not hand out the same nested instances the way the generated copy would.
    // Strings, Ints and the Boolean are passed through directly because they cannot be modified in
    // place.
    fun clone(): DocumentDataExtractorScreenConfiguration {
        // Parameters are passed by name, so their order here does not need to match the
        // constructor order; backgroundColor is rebuilt from its value through a GalleroColor
        // constructor rather than cloned.
        return DocumentDataExtractorScreenConfiguration(
            version = version,
            screen = screen,
            localization = localization.clone(),
            backgroundColor = GalleroColor(backgroundColor.value),
            palette = palette.deepCopy(),
            cameraConfiguration = cameraConfiguration.clone(),
            cameraPermission = cameraPermission.clone(),
            topUserGuidance = topUserGuidance.clone(),
            scanStatusUserGuidance = scanStatusUserGuidance.clone(),
            topBar = topBar.clone(),
            topBarOpenIntroScreenButton = topBarOpenIntroScreenButton.clone(),
            introScreen = introScreen.deepCopy(),
            actionBar = actionBar.clone(),
            viewFinder = viewFinder.clone(),
            scannerConfiguration = scannerConfiguration.clone(),
            extractionProgress = extractionProgress.deepCopy(),
            noDocumentFoundTimeout = noDocumentFoundTimeout,
            accumulationTimeout = accumulationTimeout,
            successOverlay = successOverlay.clone(),
            noDocumentDetectedAlertDialog = noDocumentDetectedAlertDialog.clone(),
            cantProcessDocumentAlertDialog = cantProcessDocumentAlertDialog.clone(),
            unsupportedDocumentAlertDialog = unsupportedDocumentAlertDialog.clone(),
            scanningTooLongAlertDialog = scanningTooLongAlertDialog.clone(),
            sound = sound.clone(),
            vibration = vibration.clone(),
            keepScreenOn = keepScreenOn
        )
    }

    // Writes every property under the same key the map constructor reads, so keys renamed in one
    // place must be renamed in the other. @Throws declares JSONException for Java callers, because
    // JSONObject.put can raise it.
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // A fresh object is built on each call, so callers can modify the result without affecting
        // this configuration.
        val json = JSONObject()
        json.put("version", version)
        json.put("screen", screen)
        // Nested objects serialize themselves and receive the same ToJsonConfiguration, so one
        // setting passed in by the caller applies throughout the tree.
        json.put("localization", localization.toJson(config))
        json.put("palette", palette.toJson(config))
        // Unlike the other nested values, the background color is serialized without the
        // ToJsonConfiguration argument.
        json.put("backgroundColor", backgroundColor.toJson())
        json.put("cameraConfiguration", cameraConfiguration.toJson(config))
        json.put("cameraPermission", cameraPermission.toJson(config))
        json.put("topUserGuidance", topUserGuidance.toJson(config))
        json.put("scanStatusUserGuidance", scanStatusUserGuidance.toJson(config))
        json.put("topBar", topBar.toJson(config))
        json.put("topBarOpenIntroScreenButton", topBarOpenIntroScreenButton.toJson(config))
        json.put("introScreen", introScreen.toJson(config))
        json.put("actionBar", actionBar.toJson(config))
        json.put("viewFinder", viewFinder.toJson(config))
        json.put("scannerConfiguration", scannerConfiguration.toJson(config))
        json.put("extractionProgress", extractionProgress.toJson(config))
        // Both timeouts are stored as plain integers; when read back through the map constructor
        // any Number is accepted and truncated by toInt, so 3000.9 becomes 3000.
        json.put("noDocumentFoundTimeout", noDocumentFoundTimeout)
        json.put("accumulationTimeout", accumulationTimeout)
        json.put("successOverlay", successOverlay.toJson(config))
        json.put("noDocumentDetectedAlertDialog", noDocumentDetectedAlertDialog.toJson(config))
        json.put("cantProcessDocumentAlertDialog", cantProcessDocumentAlertDialog.toJson(config))
        json.put("unsupportedDocumentAlertDialog", unsupportedDocumentAlertDialog.toJson(config))
        json.put("scanningTooLongAlertDialog", scanningTooLongAlertDialog.toJson(config))
        json.put("sound", sound.toJson(config))
        json.put("vibration", vibration.toJson(config))
        // The Boolean is written as a JSON boolean, which the map constructor casts back directly
        // with as Boolean.
        json.put("keepScreenOn", keepScreenOn)
        return json
    }

    // Returns 0 as the contents bitmask, meaning the parcel written below declares no special
    // objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The write order is a contract with createFromParcel, because a Parcel has no keys and each
    // read consumes the next value. Swapping two lines here without swapping them there corrupts
    // every field that follows.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // version and screen are written as strings; the reader asserts them non-null with !!.
        dest.writeString(version)
        dest.writeString(screen)
        // localization, scanStatusUserGuidance, introScreen and extractionProgress are written
        // through their own writeToParcel with no class-name header. They must therefore be read
        // back with their CREATOR directly, not with readParcelable.
        localization.writeToParcel(dest, flags)
        // writeParcelable records the concrete class name before the contents, which is what lets
        // readParcelable pick the right Creator using the supplied class loader.
        dest.writeParcelable(palette, flags)
        dest.writeParcelable(backgroundColor, flags)
        dest.writeParcelable(cameraConfiguration, flags)
        dest.writeParcelable(cameraPermission, flags)
        dest.writeParcelable(topUserGuidance, flags)
        // Written inline like localization, so the reader calls
        // DocumentDataExtractorGuidanceConfiguration.CREATOR at the same position.
        scanStatusUserGuidance.writeToParcel(dest, flags)
        dest.writeParcelable(topBar, flags)
        dest.writeParcelable(topBarOpenIntroScreenButton, flags)
        introScreen.writeToParcel(dest, flags)
        dest.writeParcelable(actionBar, flags)
        dest.writeParcelable(viewFinder, flags)
        dest.writeParcelable(scannerConfiguration, flags)
        extractionProgress.writeToParcel(dest, flags)
        // The two timeouts are written as raw ints in this order, noDocumentFoundTimeout first,
        // matching the two consecutive readInt calls in the reader.
        dest.writeInt(noDocumentFoundTimeout)
        dest.writeInt(accumulationTimeout)
        dest.writeParcelable(successOverlay, flags)
        dest.writeParcelable(noDocumentDetectedAlertDialog, flags)
        dest.writeParcelable(cantProcessDocumentAlertDialog, flags)
        dest.writeParcelable(unsupportedDocumentAlertDialog, flags)
        dest.writeParcelable(scanningTooLongAlertDialog, flags)
        dest.writeParcelable(sound, flags)
        dest.writeParcelable(vibration, flags)
        // Parcel has no boolean write in this code path, so the flag is encoded as 1 or 0 and
        // decoded as any nonzero value meaning true.
        dest.writeInt(if (keepScreenOn) 1 else 0)
    }

    // Rebuilds an instance from a Parcel by reading the values back in the order writeToParcel
    // wrote them.
    class Creator : Parcelable.Creator<DocumentDataExtractorScreenConfiguration> {
        /**
         * Each readParcelable uses this class's class loader to resolve the nested type, and the
         * trailing !! turns a null read into a NullPointerException instead of passing null into
         * non-null properties. A parcel written by a differently ordered writer would fail here or
         * produce mismatched values.
         */
        override fun createFromParcel(parcel: Parcel): DocumentDataExtractorScreenConfiguration {
            // Named arguments only label the values; the actual read order is the textual order of
            // these arguments, which Kotlin evaluates top to bottom.
            return DocumentDataExtractorScreenConfiguration(
                version = parcel.readString()!!,
                screen = parcel.readString()!!,
                localization = DocumentDataExtractorScreenTextLocalization.CREATOR.createFromParcel(
                    parcel
                ),
                palette = parcel.readParcelable<Palette>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                backgroundColor = parcel.readParcelable<GalleroColor>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                cameraConfiguration = parcel.readParcelable<CameraConfiguration>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                cameraPermission = parcel.readParcelable<CameraPermissionScreen>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                topUserGuidance = parcel.readParcelable<UserGuidanceConfiguration>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                scanStatusUserGuidance = DocumentDataExtractorGuidanceConfiguration.CREATOR.createFromParcel(
                    parcel
                ),
                topBar = parcel.readParcelable<TopBarConfiguration>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                topBarOpenIntroScreenButton = parcel.readParcelable<IconButton>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                introScreen = DocumentDataExtractorIntroScreenConfiguration.CREATOR.createFromParcel(
                    parcel
                ),
                actionBar = parcel.readParcelable<ActionBarConfiguration>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                viewFinder = parcel.readParcelable<PermanentViewFinderConfiguration>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                scannerConfiguration = parcel.readParcelable<DocumentDataExtractorConfiguration>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                extractionProgress = DocumentDataExtractionProgressConfiguration.CREATOR.createFromParcel(
                    parcel
                ),
                noDocumentFoundTimeout = parcel.readInt(),
                accumulationTimeout = parcel.readInt(),
                successOverlay = parcel.readParcelable<ScanCompletionOverlay>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                noDocumentDetectedAlertDialog = parcel.readParcelable<GalleroAlertDialog>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                cantProcessDocumentAlertDialog = parcel.readParcelable<GalleroAlertDialog>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                unsupportedDocumentAlertDialog = parcel.readParcelable<GalleroAlertDialog>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                scanningTooLongAlertDialog = parcel.readParcelable<GalleroAlertDialog>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                sound = parcel.readParcelable<Sound>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                vibration = parcel.readParcelable<Vibration>(
                    DocumentDataExtractorScreenConfiguration::class.java.classLoader
                )!!,
                keepScreenOn = parcel.readInt() != 0
            )
        }

        /**
         * Allocates an array of the requested length filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<DocumentDataExtractorScreenConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    // Holds the static members that Java and the Android framework reach without an instance.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentDataExtractorScreenConfiguration> = Creator()

        @JvmStatic
        fun default_(): DocumentDataExtractorScreenConfiguration =
            DocumentDataExtractorScreenConfiguration()
    }
}
