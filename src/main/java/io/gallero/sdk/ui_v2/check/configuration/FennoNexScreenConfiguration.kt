/*
 * Holds the full set of options for one scanner screen and moves it between four forms: Kotlin
 * default arguments, a key/value map or JSONObject read by the secondary constructors, JSON
 * written by toJson, and an Android Parcel written by writeToParcel and read back by the nested
 * Creator. All 26 properties use one key name across the map constructor and toJson, and one fixed
 * position in the parcel stream. Adding or renaming a property means changing the primary
 * constructor, the map constructor, clone, toJson, writeToParcel and createFromParcel together.
 * Default values are written out twice, in the primary constructor and in the map constructor's
 * fallback branches, and the two copies must stay identical so that a missing key means the same
 * as an omitted argument.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.check.FennoNexConfiguration
import io.gallero.sdk.common.ToJsonConfiguration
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
 * version and screen are val, and every other property is var, so callers can change a
 * configuration after building it. Because this is a data class, equals, hashCode and copy cover
 * all 26 constructor properties, and the generated copy shares the nested objects with the source,
 * while clone rebuilds them. Default arguments are evaluated on every call, so each instance gets
 * its own nested objects. For example, the two alert dialogs start with identical buttons that are
 * separate instances, and editing one dialog's retry button leaves the other alone. Strings
 * beginning with "?" are stored as given, and nothing in this class resolves them.
 */
data class FennoNexScreenConfiguration(
    val version: String = "1.0",
    val screen: String = "FennoNex",
    var localization: FennoNexScreenTextLocalization = FennoNexScreenTextLocalization(),
    var palette: Palette = Palette(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(orientationLockMode = OrientationLock.PORTRAIT),
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(
        OverlayTheme.DARK,
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorOutline", false),
        IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
        ButtonConfiguration(true, "?cameraPermissionEnableCameraButton", "?accessibilityDescriptionCameraPermissionEnableCameraButton",
            BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
            ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)),
        ButtonConfiguration(true, "?cameraPermissionCloseButton", "?accessibilityDescriptionCameraPermissionCloseButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)),
        StyledText(text = "?cameraPermissionEnableCameraTitle", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "?cameraPermissionEnableCameraExplanation", color = GalleroColor("?sbColorOnSurfaceVariant", false))
    ),
    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(title = StyledText(text = "?topUserGuidance")),
    var scanStatusUserGuidance: FennoNexGuidanceConfiguration = FennoNexGuidanceConfiguration(),
    var topBar: TopBarConfiguration = TopBarConfiguration(
        StyledText(true, "?topBarTitle"),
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
    var introScreen: FennoNexIntroScreenConfiguration = FennoNexIntroScreenConfiguration(),
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(
        flipCameraButton = RoundButton(false, "?accessibilityDescriptionFlipCameraButton",
            GalleroColor("?sbColorSurfaceHigh", false), GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorWarning", false), GalleroColor("#1C1B1F", false))
    ),
    var viewFinder: PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
        FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0),
        aspectRatio = AspectRatio(2.14, 1.0),
        minimumInsets = EdgeInsets(24.0, 24.0, 24.0, 24.0)
    ),
    var scannerConfiguration: FennoNexConfiguration = FennoNexConfiguration(),
    var captureHighResolutionImage: Boolean = false,
    var exampleOverlayVisible: Boolean = true,
    var scanningProgress: CheckScanningProgressConfiguration = CheckScanningProgressConfiguration(),
    var noCheckFoundTimeout: Int = 5000,
    var accumulationTimeout: Int = 3000,
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),
    var noCheckDetectedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        StyledText(text = "?checkNoCheckDetectedAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "?checkNoCheckDetectedAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorModalOverlay", false),
        GalleroColor("?sbColorOutline", false),
        ButtonConfiguration(true, "?checkAlertRetryButton", "?accessibilityDescriptionRetryButton",
            BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)),
        cancelButton = ButtonConfiguration(true, "?checkAlertCloseScannerButton", "?accessibilityDescriptionCloseScannerButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false))
    ),
    var imageNotGoodAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        StyledText(text = "?checkImageNotGoodAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "?checkImageNotGoodAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorModalOverlay", false),
        GalleroColor("?sbColorOutline", false),
        ButtonConfiguration(true, "?checkAlertRetryButton", "?accessibilityDescriptionRetryButton",
            BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)),
        cancelButton = ButtonConfiguration(true, "?checkAlertCloseScannerButton", "?accessibilityDescriptionCloseScannerButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false))
    ),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var keepScreenOn: Boolean = true
) : Parcelable {

    // For each of the 26 keys, a missing key selects the same default the primary constructor
    // uses, and a present key is cast to the expected shape without any conversion. Nested objects
    // must arrive as maps, backgroundColor as a String, and the three flags as Boolean. A string
    // "true" or a null value under a present key throws instead of falling back to the default.
    // The two timeouts accept any Number through toInt, so 2500L and 2500.0 both give 2500, and
    // 2500.9 is truncated to 2500. Keys the constructor does not know are ignored. The
    // UNCHECKED_CAST suppression covers the casts to Map<String, Any?>, whose generic types cannot
    // be checked at run time.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        version = if (source.containsKey("version")) source["version"] as String else "1.0",
        screen = if (source.containsKey("screen")) source["screen"] as String else "FennoNex",
        localization = if (source.containsKey("localization")) FennoNexScreenTextLocalization(source["localization"] as Map<String, Any?>) else
            FennoNexScreenTextLocalization(),
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any?>) else
            Palette(),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else
            GalleroColor("?sbColorSurfaceLow", false),
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) CameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>) else
            CameraConfiguration(orientationLockMode = OrientationLock.PORTRAIT),
        cameraPermission = if (source.containsKey("cameraPermission")) CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>) else
            CameraPermissionScreen(
                OverlayTheme.DARK,
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorOutline", false),
                IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
                ButtonConfiguration(true, "?cameraPermissionEnableCameraButton", "?accessibilityDescriptionCameraPermissionEnableCameraButton",
                    BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
                    ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)),
                ButtonConfiguration(true, "?cameraPermissionCloseButton", "?accessibilityDescriptionCameraPermissionCloseButton",
                    BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                    ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)),
                StyledText(text = "?cameraPermissionEnableCameraTitle", color = GalleroColor("?sbColorOnSurface", false)),
                StyledText(text = "?cameraPermissionEnableCameraExplanation", color = GalleroColor("?sbColorOnSurfaceVariant", false))
            ),
        topUserGuidance = if (source.containsKey("topUserGuidance")) UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any?>) else
            UserGuidanceConfiguration(title = StyledText(text = "?topUserGuidance")),
        scanStatusUserGuidance = if (source.containsKey("scanStatusUserGuidance")) FennoNexGuidanceConfiguration(source["scanStatusUserGuidance"] as Map<String, Any?>) else
            FennoNexGuidanceConfiguration(),
        topBar = if (source.containsKey("topBar")) TopBarConfiguration(source["topBar"] as Map<String, Any?>) else
            TopBarConfiguration(
                StyledText(true, "?topBarTitle"),
                cancelButton = ButtonConfiguration(
                    text = "?topBarCancelButton",
                    accessibilityDescription = "?accessibilityDescriptionCancelButton",
                    background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                    foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
                )
            ),
        topBarOpenIntroScreenButton = if (source.containsKey("topBarOpenIntroScreenButton")) IconButton(source["topBarOpenIntroScreenButton"] as Map<String, Any?>) else
            IconButton(
                color = GalleroColor("?sbColorOnPrimary", false),
                accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton"
            ),
        introScreen = if (source.containsKey("introScreen")) FennoNexIntroScreenConfiguration(source["introScreen"] as Map<String, Any?>) else
            FennoNexIntroScreenConfiguration(),
        actionBar = if (source.containsKey("actionBar")) ActionBarConfiguration(source["actionBar"] as Map<String, Any?>) else
            ActionBarConfiguration(
                flipCameraButton = RoundButton(false, "?accessibilityDescriptionFlipCameraButton",
                    GalleroColor("?sbColorSurfaceHigh", false), GalleroColor("?sbColorOnPrimary", false),
                    GalleroColor("?sbColorWarning", false), GalleroColor("#1C1B1F", false))
            ),
        viewFinder = if (source.containsKey("viewFinder")) PermanentViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>) else
            PermanentViewFinderConfiguration(
                FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0),
                aspectRatio = AspectRatio(2.14, 1.0),
                minimumInsets = EdgeInsets(24.0, 24.0, 24.0, 24.0)
            ),
        scannerConfiguration = if (source.containsKey("scannerConfiguration")) FennoNexConfiguration(source["scannerConfiguration"] as Map<String, Any?>) else
            FennoNexConfiguration(),
        captureHighResolutionImage = if (source.containsKey("captureHighResolutionImage")) source["captureHighResolutionImage"] as Boolean else false,
        exampleOverlayVisible = if (source.containsKey("exampleOverlayVisible")) source["exampleOverlayVisible"] as Boolean else true,
        scanningProgress = if (source.containsKey("scanningProgress")) CheckScanningProgressConfiguration(source["scanningProgress"] as Map<String, Any?>) else
            CheckScanningProgressConfiguration(),
        noCheckFoundTimeout = if (source.containsKey("noCheckFoundTimeout")) (source["noCheckFoundTimeout"] as Number).toInt() else 5000,
        accumulationTimeout = if (source.containsKey("accumulationTimeout")) (source["accumulationTimeout"] as Number).toInt() else 3000,
        successOverlay = if (source.containsKey("successOverlay")) ScanCompletionOverlay(source["successOverlay"] as Map<String, Any?>) else
            ScanCompletionOverlay(),
        noCheckDetectedAlertDialog = if (source.containsKey("noCheckDetectedAlertDialog")) GalleroAlertDialog(source["noCheckDetectedAlertDialog"] as Map<String, Any?>) else
            GalleroAlertDialog(
                StyledText(text = "?checkNoCheckDetectedAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
                StyledText(text = "?checkNoCheckDetectedAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorModalOverlay", false),
                GalleroColor("?sbColorOutline", false),
                ButtonConfiguration(true, "?checkAlertRetryButton", "?accessibilityDescriptionRetryButton",
                    BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                    ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)),
                cancelButton = ButtonConfiguration(true, "?checkAlertCloseScannerButton", "?accessibilityDescriptionCloseScannerButton",
                    BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                    ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false))
            ),
        imageNotGoodAlertDialog = if (source.containsKey("imageNotGoodAlertDialog")) GalleroAlertDialog(source["imageNotGoodAlertDialog"] as Map<String, Any?>) else
            GalleroAlertDialog(
                StyledText(text = "?checkImageNotGoodAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
                StyledText(text = "?checkImageNotGoodAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorModalOverlay", false),
                GalleroColor("?sbColorOutline", false),
                ButtonConfiguration(true, "?checkAlertRetryButton", "?accessibilityDescriptionRetryButton",
                    BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                    ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)),
                cancelButton = ButtonConfiguration(true, "?checkAlertCloseScannerButton", "?accessibilityDescriptionCloseScannerButton",
                    BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                    ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false))
            ),
        sound = if (source.containsKey("sound")) Sound(source["sound"] as Map<String, Any?>) else Sound(),
        vibration = if (source.containsKey("vibration")) Vibration(source["vibration"] as Map<String, Any?>) else Vibration(),
        keepScreenOn = if (source.containsKey("keepScreenOn")) source["keepScreenOn"] as Boolean else true
    )

    // Converts the JSONObject with toMap and delegates to the map constructor, so the result of
    // toMap must give nested maps for nested objects and String, Number or Boolean leaves where
    // the map constructor casts to those types. Otherwise a ClassCastException is thrown during
    // construction.
    constructor(json: JSONObject) : this(source = json.toMap())

    // Deep copy: nested objects are cloned, so mutating the copy's nested vars leaves the original
    // untouched. Strings and primitives are shared or copied by value. backgroundColor is rebuilt
    // from its value alone, which leaves the second GalleroColor argument at that constructor's
    // default.
    fun clone(): FennoNexScreenConfiguration = FennoNexScreenConfiguration(
        version = this@FennoNexScreenConfiguration.version,
        screen = this@FennoNexScreenConfiguration.screen,
        localization = this@FennoNexScreenConfiguration.localization.clone(),
        palette = this@FennoNexScreenConfiguration.palette.deepCopy(),
        backgroundColor = GalleroColor(this@FennoNexScreenConfiguration.backgroundColor.value),
        cameraConfiguration = this@FennoNexScreenConfiguration.cameraConfiguration.clone(),
        cameraPermission = this@FennoNexScreenConfiguration.cameraPermission.clone(),
        topUserGuidance = this@FennoNexScreenConfiguration.topUserGuidance.clone(),
        scanStatusUserGuidance = this@FennoNexScreenConfiguration.scanStatusUserGuidance.clone(),
        topBar = this@FennoNexScreenConfiguration.topBar.clone(),
        topBarOpenIntroScreenButton = this@FennoNexScreenConfiguration.topBarOpenIntroScreenButton.clone(),
        introScreen = this@FennoNexScreenConfiguration.introScreen.clone(),
        actionBar = this@FennoNexScreenConfiguration.actionBar.clone(),
        viewFinder = this@FennoNexScreenConfiguration.viewFinder.clone(),
        scannerConfiguration = this@FennoNexScreenConfiguration.scannerConfiguration.clone(),
        captureHighResolutionImage = this@FennoNexScreenConfiguration.captureHighResolutionImage,
        exampleOverlayVisible = this@FennoNexScreenConfiguration.exampleOverlayVisible,
        scanningProgress = this@FennoNexScreenConfiguration.scanningProgress.deepCopy(),
        noCheckFoundTimeout = this@FennoNexScreenConfiguration.noCheckFoundTimeout,
        accumulationTimeout = this@FennoNexScreenConfiguration.accumulationTimeout,
        successOverlay = this@FennoNexScreenConfiguration.successOverlay.clone(),
        noCheckDetectedAlertDialog = this@FennoNexScreenConfiguration.noCheckDetectedAlertDialog.clone(),
        imageNotGoodAlertDialog = this@FennoNexScreenConfiguration.imageNotGoodAlertDialog.clone(),
        sound = this@FennoNexScreenConfiguration.sound.clone(),
        vibration = this@FennoNexScreenConfiguration.vibration.clone(),
        keepScreenOn = this@FennoNexScreenConfiguration.keepScreenOn
    )

    // Writes all 26 properties under the same key names the map constructor reads, so feeding the
    // result back through the JSONObject constructor restores the same top-level values, provided
    // each nested type's toJson and map constructor agree. The config argument is passed unchanged
    // to every nested toJson except backgroundColor's, whose toJson takes none. The timeouts are
    // written as plain ints, and the flags as booleans.
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().put("version", version)
        .put("screen", screen)
        .put("localization", localization.toJson(config))
        .put("palette", palette.toJson(config))
        .put("backgroundColor", backgroundColor.toJson())
        .put("cameraConfiguration", cameraConfiguration.toJson(config))
        .put("cameraPermission", cameraPermission.toJson(config))
        .put("topUserGuidance", topUserGuidance.toJson(config))
        .put("scanStatusUserGuidance", scanStatusUserGuidance.toJson(config))
        .put("topBar", topBar.toJson(config))
        .put("topBarOpenIntroScreenButton", topBarOpenIntroScreenButton.toJson(config))
        .put("introScreen", introScreen.toJson(config))
        .put("actionBar", actionBar.toJson(config))
        .put("viewFinder", viewFinder.toJson(config))
        .put("scannerConfiguration", scannerConfiguration.toJson(config))
        .put("captureHighResolutionImage", captureHighResolutionImage)
        .put("exampleOverlayVisible", exampleOverlayVisible)
        .put("scanningProgress", scanningProgress.toJson(config))
        .put("noCheckFoundTimeout", noCheckFoundTimeout)
        .put("accumulationTimeout", accumulationTimeout)
        .put("successOverlay", successOverlay.toJson(config))
        .put("noCheckDetectedAlertDialog", noCheckDetectedAlertDialog.toJson(config))
        .put("imageNotGoodAlertDialog", imageNotGoodAlertDialog.toJson(config))
        .put("sound", sound.toJson(config))
        .put("vibration", vibration.toJson(config))
        .put("keepScreenOn", keepScreenOn)

    // Returns 0, meaning no special objects such as file descriptors are flagged in the written
    // contents.
    override fun describeContents(): Int = 0

    // The parcel stream has no field names, count or version tag, so the reader recovers fields
    // purely by position. Each write here must match the argument at the same position in
    // Creator.createFromParcel in both order and method: writeString with readString, writeInt
    // with readInt, writeParcelable with readParcelable, and an inline writeToParcel with the
    // matching CREATOR.createFromParcel. A mismatch surfaces later as wrong values or a failed
    // read.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // version and screen are non-null properties, so the reader's readString()!! always finds
        // a string at these two positions when the stream came from this method.
        dest.writeString(this@FennoNexScreenConfiguration.version)
        dest.writeString(this@FennoNexScreenConfiguration.screen)
        // localization is written inline, with no type header or null marker, so the reader must
        // call FennoNexScreenTextLocalization.CREATOR.createFromParcel directly rather than
        // readParcelable. Switching one side to writeParcelable without the other shifts the
        // stream.
        this@FennoNexScreenConfiguration.localization.writeToParcel(dest, flags)
        // writeParcelable writes a class-name header before the object's own contents.
        // readParcelable on the other side uses that header and the supplied class loader to find
        // the matching creator, so these fields can be read without naming a creator explicitly.
        dest.writeParcelable(this@FennoNexScreenConfiguration.palette, flags)
        // backgroundColor is carried here as a whole Parcelable rather than as its string value,
        // which is how clone rebuilds it.
        dest.writeParcelable(this@FennoNexScreenConfiguration.backgroundColor, flags)
        // cameraConfiguration travels as a full object, so a configuration built from the
        // portrait-locked default keeps whatever orientation value it holds at the time of
        // writing.
        dest.writeParcelable(this@FennoNexScreenConfiguration.cameraConfiguration, flags)
        dest.writeParcelable(this@FennoNexScreenConfiguration.cameraPermission, flags)
        dest.writeParcelable(this@FennoNexScreenConfiguration.topUserGuidance, flags)
        // scanStatusUserGuidance is written inline like localization, and is read back through
        // FennoNexGuidanceConfiguration.CREATOR directly.
        this@FennoNexScreenConfiguration.scanStatusUserGuidance.writeToParcel(dest, flags)
        dest.writeParcelable(this@FennoNexScreenConfiguration.topBar, flags)
        dest.writeParcelable(this@FennoNexScreenConfiguration.topBarOpenIntroScreenButton, flags)
        // introScreen is also written inline, and is read back through
        // FennoNexIntroScreenConfiguration.CREATOR.
        this@FennoNexScreenConfiguration.introScreen.writeToParcel(dest, flags)
        dest.writeParcelable(this@FennoNexScreenConfiguration.actionBar, flags)
        dest.writeParcelable(this@FennoNexScreenConfiguration.viewFinder, flags)
        dest.writeParcelable(this@FennoNexScreenConfiguration.scannerConfiguration, flags)
        // Booleans are encoded as 1 or 0, and the reader treats any nonzero int as true.
        // captureHighResolutionImage must come before exampleOverlayVisible on both sides, because
        // swapping them would exchange the two flags without any error.
        dest.writeInt(if (this@FennoNexScreenConfiguration.captureHighResolutionImage) 1 else 0)
        dest.writeInt(if (this@FennoNexScreenConfiguration.exampleOverlayVisible) 1 else 0)
        // scanningProgress is written inline with no class header, so createFromParcel reads it
        // through CheckScanningProgressConfiguration.CREATOR directly, at this same position
        // between exampleOverlayVisible and noCheckFoundTimeout.
        this@FennoNexScreenConfiguration.scanningProgress.writeToParcel(dest, flags)
        // Both timeouts are bare ints, noCheckFoundTimeout first and then accumulationTimeout.
        // With the defaults, the stream holds 5000 followed by 3000. If the reader's order were
        // reversed, the screen would get 3000 and 5000, and nothing would detect the swap.
        dest.writeInt(this@FennoNexScreenConfiguration.noCheckFoundTimeout)
        dest.writeInt(this@FennoNexScreenConfiguration.accumulationTimeout)
        dest.writeParcelable(this@FennoNexScreenConfiguration.successOverlay, flags)
        // The two alert dialogs share a type and are written back to back,
        // noCheckDetectedAlertDialog first. Their order here and in createFromParcel must match,
        // since a swapped pair reads back without error but with the dialogs exchanged.
        dest.writeParcelable(this@FennoNexScreenConfiguration.noCheckDetectedAlertDialog, flags)
        dest.writeParcelable(this@FennoNexScreenConfiguration.imageNotGoodAlertDialog, flags)
        dest.writeParcelable(this@FennoNexScreenConfiguration.sound, flags)
        dest.writeParcelable(this@FennoNexScreenConfiguration.vibration, flags)
        // keepScreenOn is the last value written. createFromParcel reads it last and consumes
        // nothing after it, so new fields appended here need a matching read appended at the end
        // of the reader.
        dest.writeInt(if (this@FennoNexScreenConfiguration.keepScreenOn) 1 else 0)
    }

    // Holds the CREATOR and a static factory method for default instances.
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FennoNexScreenConfiguration> = Creator()

        @JvmStatic
        fun default(): FennoNexScreenConfiguration = FennoNexScreenConfiguration()

    }

    // Rebuilds instances from the parcel layout produced by writeToParcel. The companion stores
    // one instance of it as CREATOR.
    class Creator : Parcelable.Creator<FennoNexScreenConfiguration> {

        /**
         * Kotlin evaluates named arguments in the order they are written at the call site, not in
         * parameter order. The reads below therefore run top to bottom and must follow the exact
         * sequence of writeToParcel. The four inline fields are rebuilt by calling their CREATOR
         * directly, because no class header precedes them. Every readParcelable call uses this
         * class's class loader and ends in !!, so a null at one of those positions, from a stream
         * not produced by writeToParcel, throws instead of yielding a half-built configuration.
         */
        override fun createFromParcel(parcel: Parcel): FennoNexScreenConfiguration = FennoNexScreenConfiguration(
                version = parcel.readString()!!,
                screen = parcel.readString()!!,
                localization = FennoNexScreenTextLocalization.CREATOR.createFromParcel(parcel),
                palette = parcel.readParcelable<Palette>(FennoNexScreenConfiguration::class.java.classLoader)!!,
                backgroundColor = parcel.readParcelable<GalleroColor>(FennoNexScreenConfiguration::class.java.classLoader)!!,
                cameraConfiguration = parcel.readParcelable<CameraConfiguration>(FennoNexScreenConfiguration::class.java.classLoader)!!,
                cameraPermission = parcel.readParcelable<CameraPermissionScreen>(FennoNexScreenConfiguration::class.java.classLoader)!!,
                topUserGuidance = parcel.readParcelable<UserGuidanceConfiguration>(FennoNexScreenConfiguration::class.java.classLoader)!!,
                scanStatusUserGuidance = FennoNexGuidanceConfiguration.CREATOR.createFromParcel(parcel),
                topBar = parcel.readParcelable<TopBarConfiguration>(FennoNexScreenConfiguration::class.java.classLoader)!!,
                topBarOpenIntroScreenButton = parcel.readParcelable<IconButton>(FennoNexScreenConfiguration::class.java.classLoader)!!,
                introScreen = FennoNexIntroScreenConfiguration.CREATOR.createFromParcel(parcel),
                actionBar = parcel.readParcelable<ActionBarConfiguration>(FennoNexScreenConfiguration::class.java.classLoader)!!,
                viewFinder = parcel.readParcelable<PermanentViewFinderConfiguration>(FennoNexScreenConfiguration::class.java.classLoader)!!,
                scannerConfiguration = parcel.readParcelable<FennoNexConfiguration>(FennoNexScreenConfiguration::class.java.classLoader)!!,
                captureHighResolutionImage = parcel.readInt() != 0,
                exampleOverlayVisible = parcel.readInt() != 0,
                scanningProgress = CheckScanningProgressConfiguration.CREATOR.createFromParcel(parcel),
                noCheckFoundTimeout = parcel.readInt(),
                accumulationTimeout = parcel.readInt(),
                successOverlay = parcel.readParcelable<ScanCompletionOverlay>(FennoNexScreenConfiguration::class.java.classLoader)!!,
                noCheckDetectedAlertDialog = parcel.readParcelable<GalleroAlertDialog>(FennoNexScreenConfiguration::class.java.classLoader)!!,
                imageNotGoodAlertDialog = parcel.readParcelable<GalleroAlertDialog>(FennoNexScreenConfiguration::class.java.classLoader)!!,
                sound = parcel.readParcelable<Sound>(FennoNexScreenConfiguration::class.java.classLoader)!!,
                vibration = parcel.readParcelable<Vibration>(FennoNexScreenConfiguration::class.java.classLoader)!!,
                keepScreenOn = parcel.readInt() != 0
        )

        /**
         * Returns an array of the requested size filled with nulls, which the framework populates
         * when reading arrays of this type. A size of 0 gives an empty array.
         */
        override fun newArray(size: Int): Array<FennoNexScreenConfiguration?> = arrayOfNulls(size)

    }

}
