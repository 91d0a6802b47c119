/*
 * Holds every setting of the credit card scanner screen in one mutable data class and moves it
 * between three forms: a nested map or JSONObject read by the secondary constructors, a JSONObject
 * written by toJson, and an Android Parcel. The map constructor reads each top-level key when
 * present and otherwise falls back to the same default the primary constructor uses, so a partial
 * map yields a partly customised screen. toJson writes those same keys back. writeToParcel and
 * CREATOR must stay in step field by field, because a Parcel is read strictly in write order.
 * clone builds a new instance by asking each nested setting object for its own copy: deepCopy for
 * the palette, and a color rebuilt from its value for the background.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.creditcard.CreditCardScannerConfiguration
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
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.Vibration
import org.json.JSONObject

/**
 * Credit Card Scanner screen UI configuration.
 */
data class CreditCardScannerScreenConfiguration(
    /**
     * Version of the UI configuration schema.
     */
    val version: String = "1.0",

    /**
     * Identifier of the screen this configuration applies to.
     */
    val screen: String = "CreditCardScanner",

    /**
     * User-facing strings for the screen.
     */
    var localization: CreditCardScannerScreenTextLocalization = CreditCardScannerScreenTextLocalization(),

    /**
     * Palette providing color values for the screen.
     */
    var palette: Palette = Palette(),

    /**
     * Background color of the screen.
     */
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),

    /**
     * Camera module configuration for the scanner.
     */
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(orientationLockMode = OrientationLock.PORTRAIT),

    /**
     * Configuration of the camera permission screen.
     */
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(
        statusBarMode = OverlayTheme.DARK,
        background = GalleroColor("?sbColorSurface", false),
        iconBackground = GalleroColor("?sbColorOutline", false),
        icon = IconStyle(
            visible = true,
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        enableCameraButton = ButtonConfiguration(
            text = "?cameraPermissionEnableCameraButton",
            accessibilityDescription = "?accessibilityDescriptionCameraPermissionEnableCameraButton",
            background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        closeButton = ButtonConfiguration(
            text = "?cameraPermissionCloseButton",
            accessibilityDescription = "?accessibilityDescriptionCameraPermissionCloseButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorPrimary", false)
            )
        ),
        enableCameraTitle = StyledText(
            text = "?cameraPermissionEnableCameraTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        enableCameraExplanation = StyledText(
            text = "?cameraPermissionEnableCameraExplanation",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        )
    ),

    /**
     * Top user guidance configuration.
     */
    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(text = "?topUserGuidance")
    ),

    /**
     * Scan status user guidance configuration.
     */
    var scanStatusUserGuidance: CreditCardScanGuidanceConfiguration = CreditCardScanGuidanceConfiguration(),

    /**
     * Top navigation bar configuration.
     */
    var topBar: TopBarConfiguration = TopBarConfiguration(
        title = StyledText(
            visible = true,
            text = "?topBarTitle"
        ),
        cancelButton = ButtonConfiguration(
            text = "?topBarCancelButton",
            accessibilityDescription = "?accessibilityDescriptionCancelButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        )
    ),

    /**
     * Top bar button that opens the intro screen.
     */
    var topBarOpenIntroScreenButton: IconButton = IconButton(
        color = GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton"
    ),

    /**
     * Intro screen configuration.
     */
    var introScreen: CreditCardScannerIntroScreenConfiguration = CreditCardScannerIntroScreenConfiguration(),

    /**
     * Bottom action bar configuration.
     */
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(
        flipCameraButton = RoundButton(
            visible = false,
            accessibilityDescription = "?accessibilityDescriptionFlipCameraButton",
            backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            foregroundColor = GalleroColor("?sbColorOnPrimary", false),
            activeBackgroundColor = GalleroColor("?sbColorWarning", false),
            activeForegroundColor = GalleroColor("#1C1B1F", false)
        )
    ),

    /**
     * Permanent view finder configuration.
     */
    var viewFinder: PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
        style = FinderCorneredStyle(
            strokeColor = GalleroColor("?sbColorSurface", false),
            strokeWidth = 2.0
        ),
        aspectRatio = AspectRatio(width = 1.586, height = 1.0),
        minimumInsets = EdgeInsets(left = 24.0, top = 24.0, right = 24.0, bottom = 24.0)
    ),

    /**
     * Credit card scanner configuration.
     */
    var scannerConfiguration: CreditCardScannerConfiguration = CreditCardScannerConfiguration(),

    /**
     * Whether the example overlay is visible.
     */
    var exampleOverlayVisible: Boolean = true,

    /**
     * Scanning progress indicator configuration.
     */
    var scanningProgress: CreditCardScanningProgressConfiguration = CreditCardScanningProgressConfiguration(),

    /**
     * Timeout for scanning incomplete credit card data.
     */
    var scanIncompleteDataTimeout: Int = 3000,

    /**
     * Overlay shown after successful scan completion.
     */
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),

    /**
     * Overlay shown when only incomplete credit card data was returned.
     */
    var incompleteDataOverlay: ScanCompletionOverlay = ScanCompletionOverlay(
        message = StyledText(
            text = "?completionOverlayIncompleteDataMessage"
        )
    ),

    /**
     * Sound configuration.
     */
    var sound: Sound = Sound(),

    /**
     * Vibration configuration.
     */
    var vibration: Vibration = Vibration(),

    /**
     * Keep the screen on during scanning.
     */
    var keepScreenOn: Boolean = true
) : Parcelable {
    /**
     * Map constructor for creating configuration from a deserialized map.
     */
    constructor(source: Map<String, Any?>) : this(
        version = if (source.containsKey("version")) source["version"] as String else "1.0",
        screen = if (source.containsKey("screen")) source["screen"] as String else "CreditCardScanner",
        localization = if (source.containsKey("localization")) {
            // A present key is cast straight to a nested map and passed to that type's own map
            // constructor. A null or non-map value under the key makes the cast throw, so only a
            // missing key selects the default. The same rule holds for every nested branch below.
            CreditCardScannerScreenTextLocalization(source["localization"] as Map<String, Any?>)
        } else {
            // Each else branch repeats the default of the matching primary-constructor parameter.
            // If one of those defaults changes, change it here too, or a map without the key will
            // build a different screen from the no-argument constructor.
            CreditCardScannerScreenTextLocalization()
        },
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any?>) else Palette(),
        backgroundColor = if (source.containsKey("backgroundColor")) {
            // backgroundColor is read from a bare string in RGBA, not a nested map, matching toJson
            // which writes backgroundColor.toJson() as a single value.
            GalleroColor(source["backgroundColor"] as String, false)
        } else {
            // Mirrors the primary default, so a map without backgroundColor and a
            // default-constructed instance show the same surface color.
            GalleroColor("?sbColorSurfaceLow", false)
        },
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) {
            // When the key is present, only the nested map decides the camera settings. The
            // PORTRAIT lock from the else branch is not merged in, so a supplied map that omits
            // the orientation gets whatever CameraConfiguration's map constructor uses for it.
            CameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>)
        } else {
            // Without the key, the camera is locked to portrait, as in the primary default.
            CameraConfiguration(orientationLockMode = OrientationLock.PORTRAIT)
        },
        cameraPermission = if (source.containsKey("cameraPermission")) {
            // A supplied map replaces the whole permission-screen default below. Fields the map
            // leaves out take whatever CameraPermissionScreen's map constructor uses, not the
            // colors and texts listed in the else branch.
            CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>)
        } else {
            // Duplicates the primary default field for field, including both button configurations
            // with their text and accessibility keys. An edit to one copy must be made to the
            // other.
            CameraPermissionScreen(
                statusBarMode = OverlayTheme.DARK,
                background = GalleroColor("?sbColorSurface", false),
                iconBackground = GalleroColor("?sbColorOutline", false),
                icon = IconStyle(
                    visible = true,
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                enableCameraButton = ButtonConfiguration(
                    text = "?cameraPermissionEnableCameraButton",
                    accessibilityDescription = "?accessibilityDescriptionCameraPermissionEnableCameraButton",
                    background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
                    foreground = ForegroundStyle(
                        color = GalleroColor("?sbColorOnPrimary", false)
                    )
                ),
                closeButton = ButtonConfiguration(
                    text = "?cameraPermissionCloseButton",
                    accessibilityDescription = "?accessibilityDescriptionCameraPermissionCloseButton",
                    background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                    foreground = ForegroundStyle(
                        color = GalleroColor("?sbColorPrimary", false)
                    )
                ),
                enableCameraTitle = StyledText(
                    text = "?cameraPermissionEnableCameraTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                enableCameraExplanation = StyledText(
                    text = "?cameraPermissionEnableCameraExplanation",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false)
                )
            )
        },
        topUserGuidance = if (source.containsKey("topUserGuidance")) {
            // The title text key below applies only when topUserGuidance is absent. A supplied map
            // builds the guidance entirely from its own contents.
            UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any?>)
        } else {
            UserGuidanceConfiguration(
                title = StyledText(text = "?topUserGuidance")
            )
        },
        scanStatusUserGuidance = if (source.containsKey("scanStatusUserGuidance")) {
            // This type is one of four, together with localization, introScreen and
            // scanningProgress, that fall back to their own no-argument default here. They are
            // also the four written inline, without a class-name header, in writeToParcel.
            CreditCardScanGuidanceConfiguration(source["scanStatusUserGuidance"] as Map<String, Any?>)
        } else {
            CreditCardScanGuidanceConfiguration()
        },
        topBar = if (source.containsKey("topBar")) {
            TopBarConfiguration(source["topBar"] as Map<String, Any?>)
        } else {
            // The default top bar shows its title and a cancel button. These are the same literals
            // as in the primary default, so keep both in sync.
            TopBarConfiguration(
                title = StyledText(
                    visible = true,
                    text = "?topBarTitle"
                ),
                cancelButton = ButtonConfiguration(
                    text = "?topBarCancelButton",
                    accessibilityDescription = "?accessibilityDescriptionCancelButton",
                    background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                    foreground = ForegroundStyle(
                        color = GalleroColor("?sbColorOnPrimary", false)
                    )
                )
            )
        },
        topBarOpenIntroScreenButton = if (source.containsKey("topBarOpenIntroScreenButton")) {
            IconButton(source["topBarOpenIntroScreenButton"] as Map<String, Any?>)
        } else {
            // Only the color and accessibility key are set. Every other IconButton property keeps
            // that class's own default.
            IconButton(
                color = GalleroColor("?sbColorOnPrimary", false),
                accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton"
            )
        },
        introScreen = if (source.containsKey("introScreen")) {
            CreditCardScannerIntroScreenConfiguration(source["introScreen"] as Map<String, Any?>)
        } else {
            CreditCardScannerIntroScreenConfiguration()
        },
        actionBar = if (source.containsKey("actionBar")) {
            // A supplied map decides every action-bar button itself. The hidden flip-camera button
            // in the else branch is only the fallback for a missing key.
            ActionBarConfiguration(source["actionBar"] as Map<String, Any?>)
        } else {
            // The default configures only the flip-camera button. With visible = false it stays
            // hidden unless a supplied map or a later assignment to actionBar turns it on.
            ActionBarConfiguration(
                flipCameraButton = RoundButton(
                    visible = false,
                    accessibilityDescription = "?accessibilityDescriptionFlipCameraButton",
                    backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                    foregroundColor = GalleroColor("?sbColorOnPrimary", false),
                    activeBackgroundColor = GalleroColor("?sbColorWarning", false),
                    activeForegroundColor = GalleroColor("#1C1B1F", false)
                )
            )
        },
        viewFinder = if (source.containsKey("viewFinder")) {
            PermanentViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>)
        } else {
            // The default finder is a cornered outline with stroke width 2.0 and an aspect ratio
            // of width 1.586 to height 1.0. It keeps at least 24.0 of inset on each of the four
            // sides, the same numbers as the primary default.
            PermanentViewFinderConfiguration(
                style = FinderCorneredStyle(
            strokeColor = GalleroColor("?sbColorSurface", false),
                    strokeWidth = 2.0
                ),
                aspectRatio = AspectRatio(width = 1.586, height = 1.0),
                minimumInsets = EdgeInsets(left = 24.0, top = 24.0, right = 24.0, bottom = 24.0)
            )
        },
        scannerConfiguration = if (source.containsKey("scannerConfiguration")) {
            // The scanner's own recognition settings come from the nested map when present.
            // Otherwise CreditCardScannerConfiguration's default is used, which matches the
            // primary default.
            CreditCardScannerConfiguration(source["scannerConfiguration"] as Map<String, Any?>)
        } else {
            CreditCardScannerConfiguration()
        },
        exampleOverlayVisible = if (source.containsKey("exampleOverlayVisible")) source["exampleOverlayVisible"] as Boolean else true,
        scanningProgress = if (source.containsKey("scanningProgress")) {
            CreditCardScanningProgressConfiguration(source["scanningProgress"] as Map<String, Any>)
        } else {
            CreditCardScanningProgressConfiguration()
        },
        scanIncompleteDataTimeout = if (source.containsKey("scanIncompleteDataTimeout")) (source["scanIncompleteDataTimeout"] as Number).toInt() else 3000,
        successOverlay = if (source.containsKey("successOverlay")) {
            // The success overlay falls back to a bare ScanCompletionOverlay(), unlike the
            // incomplete-data overlay below.
            ScanCompletionOverlay(source["successOverlay"] as Map<String, Any?>)
        } else {
            ScanCompletionOverlay()
        },
        incompleteDataOverlay = if (source.containsKey("incompleteDataOverlay")) {
            ScanCompletionOverlay(source["incompleteDataOverlay"] as Map<String, Any?>)
        } else {
            // Without the key, this overlay differs from a plain ScanCompletionOverlay() only in
            // its message text key. That difference lets the two completion overlays show
            // different wording by default.
            ScanCompletionOverlay(
        message = StyledText(
                    text = "?completionOverlayIncompleteDataMessage"
                )
            )
        },
        sound = if (source.containsKey("sound")) Sound(source["sound"] as Map<String, Any?>) else Sound(),
        vibration = if (source.containsKey("vibration")) Vibration(source["vibration"] as Map<String, Any?>) else Vibration(),
        keepScreenOn = if (source.containsKey("keepScreenOn")) source["keepScreenOn"] as Boolean else true
    )

    /**
     * JSON constructor for creating configuration from JSONObject.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Clones the configuration.
     */
    fun clone() = CreditCardScannerScreenConfiguration(
        version = version,
        screen = screen,
        localization = localization.clone(),
        palette = palette.deepCopy(),
        backgroundColor = GalleroColor(backgroundColor.value),
        cameraConfiguration = cameraConfiguration.clone(),
        cameraPermission = cameraPermission.clone(),
        topUserGuidance = topUserGuidance.clone(),
        scanStatusUserGuidance = scanStatusUserGuidance.clone(),
        topBar = topBar.clone(),
        topBarOpenIntroScreenButton = topBarOpenIntroScreenButton.clone(),
        introScreen = introScreen.clone(),
        actionBar = actionBar.clone(),
        viewFinder = viewFinder.clone(),
        scannerConfiguration = scannerConfiguration.clone(),
        exampleOverlayVisible = exampleOverlayVisible,
        scanningProgress = scanningProgress.clone(),
        scanIncompleteDataTimeout = scanIncompleteDataTimeout,
        successOverlay = successOverlay.clone(),
        incompleteDataOverlay = incompleteDataOverlay.clone(),
        sound = sound.clone(),
        vibration = vibration.clone(),
        keepScreenOn = keepScreenOn
    )

    /**
     * Converts the configuration to a JSON object.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // Builds a fresh JSONObject on each call. Every key written here is a key the map
        // constructor checks, and the JSONObject constructor turns such an object into a map with
        // toMap before reading it.
        val json = JSONObject()
        // version and screen go out as plain strings. The map constructor casts them back with as
        // String, so any other JSON type under these keys fails on reading.
        json.put("version", version)
        json.put("screen", screen)
        // Each nested object receives the same config, so one ToJsonConfiguration governs the
        // whole tree of nested objects written below.
        json.put("localization", localization.toJson(config))
        json.put("palette", palette.toJson(config))
        // Unlike its siblings, this call receives no config, so options in ToJsonConfiguration do
        // not reach the background color's output.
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
        // Written as a JSON boolean. The map constructor casts exampleOverlayVisible and
        // keepScreenOn straight to Boolean, so hand-written input with a string such as "true"
        // under these keys throws on reading.
        json.put("exampleOverlayVisible", exampleOverlayVisible)
        json.put("scanningProgress", scanningProgress.toJson(config))
        // Written as an Int. The map constructor reads it back through Number.toInt, so a value
        // parsed as a Long or a Double, e.g. 3000.0, still becomes 3000, and a fractional 2500.9
        // truncates to 2500.
        json.put("scanIncompleteDataTimeout", scanIncompleteDataTimeout)
        json.put("successOverlay", successOverlay.toJson(config))
        json.put("incompleteDataOverlay", incompleteDataOverlay.toJson(config))
        json.put("sound", sound.toJson(config))
        json.put("vibration", vibration.toJson(config))
        json.put("keepScreenOn", keepScreenOn)
        // Returns the same object that was filled above. Callers get a new JSONObject each time,
        // and changing it does not affect this configuration.
        return json
    }

    /**
     * Parcelable implementation - describe the kinds of special objects contained in this Parcelable's marshaled representation.
     */
    override fun describeContents(): Int {
        // Returning 0 flags no special contents, such as file descriptors, in this object's
        // parcelled form.
        return 0
    }

    /**
     * Parcelable implementation - writes the contents to a parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here is the read order in CREATOR.createFromParcel. Inserting, removing
        // or reordering a field on only one side shifts every later read and corrupts or crashes
        // unparcelling.
        dest.writeString(version)
        dest.writeString(screen)
        // localization is written inline through its own writeToParcel, with no class-name header,
        // and is read back by calling its CREATOR directly. Switching it to writeParcelable
        // without changing the reader would misalign the stream.
        localization.writeToParcel(dest, flags)
        // writeParcelable prefixes the object with its class name. readParcelable needs that name,
        // together with the class loader passed on the read side, to recreate the right type.
        dest.writeParcelable(palette, flags)
        dest.writeParcelable(backgroundColor, flags)
        dest.writeParcelable(cameraConfiguration, flags)
        dest.writeParcelable(cameraPermission, flags)
        dest.writeParcelable(topUserGuidance, flags)
        // Inline again, paired with CreditCardScanGuidanceConfiguration.CREATOR on the read side
        // rather than readParcelable.
        scanStatusUserGuidance.writeToParcel(dest, flags)
        dest.writeParcelable(topBar, flags)
        dest.writeParcelable(topBarOpenIntroScreenButton, flags)
        // Inline and paired with CreditCardScannerIntroScreenConfiguration.CREATOR. It sits
        // between topBarOpenIntroScreenButton and actionBar on both sides.
        introScreen.writeToParcel(dest, flags)
        dest.writeParcelable(actionBar, flags)
        dest.writeParcelable(viewFinder, flags)
        dest.writeParcelable(scannerConfiguration, flags)
        // Booleans are stored as the Int 1 or 0 and read back as != 0, so any nonzero value
        // unparcels as true.
        dest.writeInt(if (exampleOverlayVisible) 1 else 0)
        // Inline and paired with CreditCardScanningProgressConfiguration.CREATOR. It must stay
        // just before the timeout Int on both sides.
        scanningProgress.writeToParcel(dest, flags)
        // The timeout goes in as a raw Int and is read back with readInt at the same position,
        // with no conversion either way.
        dest.writeInt(scanIncompleteDataTimeout)
        dest.writeParcelable(successOverlay, flags)
        dest.writeParcelable(incompleteDataOverlay, flags)
        dest.writeParcelable(sound, flags)
        dest.writeParcelable(vibration, flags)
        // Last field in the stream. Anything added after it must be read after keepScreenOn in
        // createFromParcel as well.
        dest.writeInt(if (keepScreenOn) 1 else 0)
    }

    // @JvmField exposes CREATOR as a static field, which is where the Android framework looks for
    // it. @JvmStatic makes default() a static method for Java callers. createFromParcel
    // force-unwraps every readString and readParcelable. A stream with a null where a value is
    // expected throws a NullPointerException there, and no default is used in its place.
    companion object {
        /**
         * Parcelable implementation - used to regenerate the Parcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCardScannerScreenConfiguration> =
            object : Parcelable.Creator<CreditCardScannerScreenConfiguration> {
                /**
                 * Creates a new instance of the configuration from a Parcel.
                 */
                override fun createFromParcel(parcel: Parcel) = CreditCardScannerScreenConfiguration(
                    version = parcel.readString()!!,
                    screen = parcel.readString()!!,
                    localization = CreditCardScannerScreenTextLocalization.CREATOR.createFromParcel(parcel),
                    palette = parcel.readParcelable(CreditCardScannerScreenConfiguration::class.java.classLoader)!!,
                    backgroundColor = parcel.readParcelable(CreditCardScannerScreenConfiguration::class.java.classLoader)!!,
                    cameraConfiguration = parcel.readParcelable(CreditCardScannerScreenConfiguration::class.java.classLoader)!!,
                    cameraPermission = parcel.readParcelable(CreditCardScannerScreenConfiguration::class.java.classLoader)!!,
                    topUserGuidance = parcel.readParcelable(CreditCardScannerScreenConfiguration::class.java.classLoader)!!,
                    scanStatusUserGuidance = CreditCardScanGuidanceConfiguration.CREATOR.createFromParcel(parcel),
                    topBar = parcel.readParcelable(CreditCardScannerScreenConfiguration::class.java.classLoader)!!,
                    topBarOpenIntroScreenButton = parcel.readParcelable(CreditCardScannerScreenConfiguration::class.java.classLoader)!!,
                    introScreen = CreditCardScannerIntroScreenConfiguration.CREATOR.createFromParcel(parcel),
                    actionBar = parcel.readParcelable(CreditCardScannerScreenConfiguration::class.java.classLoader)!!,
                    viewFinder = parcel.readParcelable(CreditCardScannerScreenConfiguration::class.java.classLoader)!!,
                    scannerConfiguration = parcel.readParcelable(CreditCardScannerScreenConfiguration::class.java.classLoader)!!,
                    exampleOverlayVisible = parcel.readInt() != 0,
                    scanningProgress = CreditCardScanningProgressConfiguration.CREATOR.createFromParcel(parcel),
                    scanIncompleteDataTimeout = parcel.readInt(),
                    successOverlay = parcel.readParcelable(CreditCardScannerScreenConfiguration::class.java.classLoader)!!,
                    incompleteDataOverlay = parcel.readParcelable(CreditCardScannerScreenConfiguration::class.java.classLoader)!!,
                    sound = parcel.readParcelable(CreditCardScannerScreenConfiguration::class.java.classLoader)!!,
                    vibration = parcel.readParcelable(CreditCardScannerScreenConfiguration::class.java.classLoader)!!,
                    keepScreenOn = parcel.readInt() != 0
                )

                /**
                 * Creates a new array of the Parcelable class.
                 */
                override fun newArray(size: Int): Array<CreditCardScannerScreenConfiguration?> {
                    // Returns an array of the requested length filled with nulls. This is the
                    // element type Parcelable.Creator.newArray declares, and the framework fills
                    // in the entries afterwards.
                    return arrayOfNulls(size)
                }
            }

        /**
         * Creates a default instance of the configuration.
         */
        @JvmStatic
        fun default() = CreditCardScannerScreenConfiguration()
    }
}
