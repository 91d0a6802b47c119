/*
 * Holds every setting of the VIN scanner screen and moves it between four forms: Kotlin defaults,
 * a nested map or JSONObject, a JSONObject built by toJson, and an Android Parcel. Each nested
 * setting type brings its own map constructor, toJson, clone and Parcelable support, so this class
 * only routes each of its 24 keys to the matching type. The map constructor falls back, key by
 * key, to the same defaults the primary constructor declares. Parceling writes fields in
 * declaration order, and Creator passes them back positionally to the primary constructor, so
 * parameter order, write order and read order must all match.
 */
package io.gallero.sdk.ui_v2.vin.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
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
import io.gallero.sdk.vin.VinScannerConfiguration
import org.json.JSONObject

/**
 * Vin scanner screen configuration. It describes the look and feel of the screen, as well as its behavior, e.g. sounds/vibration during items detection and on success.
 */
data class VinScannerScreenConfiguration(
    val version: String = "1.0",
    val screen: String = "VINScanner",

    /**
     * Localization configuration
     */
    var localization: VinScannerScreenTextLocalization = VinScannerScreenTextLocalization(),

    /**
     * Customizes app's color palette for the vin scanner. Currently this overrides the default palette colors.
     */
    var palette: Palette = Palette(),

    /**
     * Main UI background color
     */
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),

    /**
     * The default set of parameters for the camera preview and the camera itself.
     */
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(orientationLockMode = OrientationLock.PORTRAIT),

    /**
     * Defines which screen to show when there is no permission to use camera.
     */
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
        StyledText(text = "?cameraPermissionEnableCameraExplanation", color = GalleroColor("?sbColorOnSurfaceVariant", false))
    ),

    /**
     * Configures the user guidance shown at the top of the screen.
     */
    var topUserGuidance: UserGuidanceConfiguration

        = UserGuidanceConfiguration(title = StyledText(text = "?topUserGuidance")),

    /**
     * Configures the user guidance shown in the finder view.
     */
    var finderViewUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(title = StyledText(text = "?finderViewUserGuidance")),

    /**
     * Configures the top bar on the VIN scanner screen
     */
    var topBar: TopBarConfiguration = TopBarConfiguration(
        StyledText(true, "?topBarTitle"),
        cancelButton = ButtonConfiguration(
            text = "?topBarCancelButton",
            accessibilityDescription = "?accessibilityDescriptionCancelButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
        )
    ),

    /**
     * Configures the button to open the intro screen
     */
    var topBarOpenIntroScreenButton: IconButton

        = IconButton(color = GalleroColor("?sbColorOnPrimary", false), accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton"),

    /**
     * Intro screen configuration
     */
    var introScreen: VinScannerIntroScreenConfiguration = VinScannerIntroScreenConfiguration(),

    /**
     * Configures the buttons for turning on/off the torch and switching the camera
     */
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(
        flipCameraButton = RoundButton(
            false, "?accessibilityDescriptionFlipCameraButton",
            GalleroColor("?sbColorSurfaceHigh", false), GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorWarning", false), GalleroColor("#1C1B1F", false)
        )
    ),

    /**
     * Configures the view finder. The view finder is a defined area on the screen in which you can scan the document.
     */
    var viewFinder: PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
        FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0),
        aspectRatio = AspectRatio(5.0, 1.0),
        preferredHeight = 56.0
    ),

    /**
     * The default set of parameters to configure the VIN scanner.
     */
    var scannerConfiguration: VinScannerConfiguration

        = VinScannerConfiguration(),

    /**
     * Shows or hides the boxes surrounding the recognized words
     */
    var shouldShowWordBoxes: Boolean = true,

    /**
     * Fill color of the boxes surrounding the recognized words
     */
    var wordBoxesFillColor: GalleroColor = GalleroColor("#33CCE54C", false),

    /**
     * Border color of the boxes surrounding the recognized words
     */
    var wordBoxesLineColor: GalleroColor = GalleroColor("#33CCE599", false),

    /**
     * Defines if a confirmation dialog should be shown when VIN has been detected
     */
    var confirmationAlertDialogEnabled: Boolean = false,

    /**
     * Dialog used to let the user confirm the detected VIN
     */
    var confirmationAlertDialog: GalleroAlertDialog

        = GalleroAlertDialog(
            title = StyledText(text = "?vinConfirmationAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
            subtitle = StyledText(color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorModalOverlay", false),
            GalleroColor("?sbColorOutline", false),
            okButton = ButtonConfiguration(
                true, "?vinConfirmationAlertSubmitButton",
                "?accessibilityDescriptionConfirmationSubmitButton",
                BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            cancelButton = ButtonConfiguration(
                true, "?vinConfirmationAlertCancelButton",
                "?accessibilityDescriptionConfirmationCancelButton",
                BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
            )
        ),

    /**
     * Configures the overlay to show after a VIN has been scanned
     */
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),

    /**
     * Configures the sound to be played during the scan.
     */
    var sound: Sound = Sound(),

    /**
     * Configures the vibration to be used during the scan.
     */
    var vibration: Vibration = Vibration(),

    /**
     * If the screen should be kept on.
     */
    var keepScreenOn: Boolean = true

    ): Parcelable {


    // Builds a new instance whose nested objects come from each type's own clone, deepCopy or
    // copy, so the result does not hold the same nested objects as the source; how deep each of
    // those copies goes is up to that type. The three colors are rebuilt through the one-argument
    // GalleroColor constructor, so only their value carries over from the source. Strings and
    // Booleans are immutable and are passed as they are.
    fun clone(): VinScannerScreenConfiguration = VinScannerScreenConfiguration(

        version = version,
        screen = screen,
        introScreen = introScreen.deepCopy(),
        localization = localization.copy(),
        backgroundColor = GalleroColor(backgroundColor.value),
        cameraConfiguration = cameraConfiguration.clone(),
        cameraPermission = cameraPermission.clone(),
        palette = palette.deepCopy(),
        topUserGuidance = topUserGuidance.clone(),
        finderViewUserGuidance = finderViewUserGuidance.clone(),
        topBar = topBar.clone(),
        topBarOpenIntroScreenButton = topBarOpenIntroScreenButton.clone(),
        actionBar = actionBar.clone(),
        viewFinder = viewFinder.clone(),
        scannerConfiguration = scannerConfiguration.copy(),
        shouldShowWordBoxes = shouldShowWordBoxes,
        wordBoxesFillColor = GalleroColor(wordBoxesFillColor.value),
        wordBoxesLineColor = GalleroColor(wordBoxesLineColor.value),
        confirmationAlertDialogEnabled = confirmationAlertDialogEnabled,
        confirmationAlertDialog = confirmationAlertDialog.clone(),
        successOverlay = successOverlay.clone(),
        sound = sound.clone(),
        vibration = vibration.clone(),
        keepScreenOn = keepScreenOn
    )

    // Reads a configuration from a map keyed by property name. Each key is checked with
    // containsKey, so a key that is present always wins over the default: a key mapped to null, or
    // to a value of another type, makes its cast throw instead of falling back. Nested objects are
    // handed on as maps to their own map constructors. For example, a map holding only
    // "shouldShowWordBoxes" mapped to false hides the word boxes, and every other field takes its
    // default.
    constructor(source: Map<String, Any?>) : this(
        version = if (source.containsKey("version")) source["version"] as String else "1.0",
        screen = if (source.containsKey("screen")) source["screen"] as String else "VINScanner",
        localization = if (source.containsKey("localization")) {
            // Because of type erasure, this cast only checks that the value is a Map; wrong key or
            // value types show up later, inside the nested type's own map constructor.
            VinScannerScreenTextLocalization((source["localization"] as Map<String, Any?>))
        } else {
            // Each else branch restates the default written in the primary constructor. If one is
            // changed without the other, a map that lacks the key no longer gives the same result
            // as the no-argument constructor.
            VinScannerScreenTextLocalization()
        },
        palette = if (source.containsKey("palette")) {
            Palette((source["palette"] as Map<String, Any?>))
        } else {
            Palette()
        },
        backgroundColor = if (source.containsKey("backgroundColor")) {
            // Colors are read as plain strings, which may be a hex value or a `?`-prefixed name as
            // in the defaults. They are wrapped with the second GalleroColor argument set to
            // false.
            GalleroColor((source["backgroundColor"] as String), false)
        } else {
            GalleroColor("?sbColorSurfaceLow", false)
        },
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) {
            CameraConfiguration((source["cameraConfiguration"] as Map<String, Any?>))
        } else {
            // The portrait orientation lock is set explicitly, as in the primary constructor,
            // rather than left to CameraConfiguration's own default.
            CameraConfiguration(orientationLockMode = OrientationLock.PORTRAIT)
        },
        cameraPermission = if (source.containsKey("cameraPermission")) {
            CameraPermissionScreen((source["cameraPermission"] as Map<String, Any?>))
        } else {
            CameraPermissionScreen(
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
                StyledText(text = "?cameraPermissionEnableCameraExplanation", color = GalleroColor("?sbColorOnSurfaceVariant", false))
            )
        },
        topUserGuidance = if (source.containsKey("topUserGuidance")) {
            UserGuidanceConfiguration((source["topUserGuidance"] as Map<String, Any?>))
        } else {
            // Only the title text is set for each user guidance; its other settings come from
            // UserGuidanceConfiguration's defaults.
            UserGuidanceConfiguration(title = StyledText(text = "?topUserGuidance"))
        },
        finderViewUserGuidance = if (source.containsKey("finderViewUserGuidance")) {
            UserGuidanceConfiguration((source["finderViewUserGuidance"] as Map<String, Any?>))
        } else {
            UserGuidanceConfiguration(title = StyledText(text = "?finderViewUserGuidance"))
        },
        topBar = if (source.containsKey("topBar")) {
            TopBarConfiguration((source["topBar"] as Map<String, Any?>))
        } else {
            // Only the title, passed by position, and the cancel button are given; the rest of
            // TopBarConfiguration keeps its own defaults.
            TopBarConfiguration(
                StyledText(true, "?topBarTitle"),
                cancelButton = ButtonConfiguration(
                    text = "?topBarCancelButton",
                    accessibilityDescription = "?accessibilityDescriptionCancelButton",
                    background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                    foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
                )
            )
        },
        topBarOpenIntroScreenButton =
            if (source.containsKey("topBarOpenIntroScreenButton")) {
                        IconButton((source["topBarOpenIntroScreenButton"] as Map<String, Any?>))
                    } else {
                        IconButton(color = GalleroColor("?sbColorOnPrimary", false), accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton")
        },
        introScreen = if (source.containsKey("introScreen")) {
            // Here introScreen is an ordinary map key like the others; only the parcel form
            // handles it differently.
            VinScannerIntroScreenConfiguration((source["introScreen"] as Map<String, Any?>))
        } else {
            VinScannerIntroScreenConfiguration()
        },
        actionBar = if (source.containsKey("actionBar")) {
            ActionBarConfiguration((source["actionBar"] as Map<String, Any?>))
        } else {
            // Only the flip camera button is set; the other ActionBarConfiguration fields take
            // that type's defaults.
            ActionBarConfiguration(
                flipCameraButton = RoundButton(
                    false, "?accessibilityDescriptionFlipCameraButton",
                    GalleroColor("?sbColorSurfaceHigh", false), GalleroColor("?sbColorOnPrimary", false),
                    GalleroColor("?sbColorWarning", false), GalleroColor("#1C1B1F", false)
                )
            )
        },
        viewFinder = if (source.containsKey("viewFinder")) {
            PermanentViewFinderConfiguration((source["viewFinder"] as Map<String, Any?>))
        } else {
            // The cornered style is passed by position, and aspect ratio and preferred height by
            // name; any other view finder settings come from PermanentViewFinderConfiguration's
            // defaults.
            PermanentViewFinderConfiguration(
                FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0),
                aspectRatio = AspectRatio(5.0, 1.0),
                preferredHeight = 56.0
            )
        },
        scannerConfiguration = if (source.containsKey("scannerConfiguration")) {
            VinScannerConfiguration((source["scannerConfiguration"] as Map<String, Any?>))
        } else {
            VinScannerConfiguration()
        },
        shouldShowWordBoxes = if (source.containsKey("shouldShowWordBoxes")) {
            // The value must already be a Boolean; a string such as "true" makes the cast throw
            // rather than being parsed.
            source["shouldShowWordBoxes"] as Boolean
        } else {
            true
        },
        wordBoxesFillColor = if (source.containsKey("wordBoxesFillColor")) {
            // Like backgroundColor, the word box colors must be strings in the map; a number or a
            // nested object here makes the cast throw.
            GalleroColor((source["wordBoxesFillColor"] as String), false)
        } else {
            GalleroColor("#33CCE54C", false)
        },
        wordBoxesLineColor = if (source.containsKey("wordBoxesLineColor")) {
            GalleroColor((source["wordBoxesLineColor"] as String), false)
        } else {
            GalleroColor("#33CCE599", false)
        },
        confirmationAlertDialogEnabled = if (source.containsKey("confirmationAlertDialogEnabled")) {
            source["confirmationAlertDialogEnabled"] as Boolean
        } else {
            // Off by default, unlike the other two flags, shouldShowWordBoxes and keepScreenOn,
            // which default to true.
            false
        },
        confirmationAlertDialog = if (source.containsKey("confirmationAlertDialog")) {
            GalleroAlertDialog((source["confirmationAlertDialog"] as Map<String, Any?>))
        } else {
            // The three unnamed color arguments come after the named subtitle and fill, in order,
            // the parameters that follow subtitle in GalleroAlertDialog's declaration. The two
            // buttons are named.
            GalleroAlertDialog(
                title = StyledText(text = "?vinConfirmationAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
                subtitle = StyledText(color = GalleroColor("?sbColorOnSurfaceVariant", false)),
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorModalOverlay", false),
                GalleroColor("?sbColorOutline", false),
                okButton = ButtonConfiguration(
                    true, "?vinConfirmationAlertSubmitButton",
                    "?accessibilityDescriptionConfirmationSubmitButton",
                    BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                    ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
                ),
                cancelButton = ButtonConfiguration(
                    true, "?vinConfirmationAlertCancelButton",
                    "?accessibilityDescriptionConfirmationCancelButton",
                    BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                    ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
                )
            )
        },
        successOverlay = if (source.containsKey("successOverlay")) {
            ScanCompletionOverlay((source["successOverlay"] as Map<String, Any?>))
        } else {
            // ScanCompletionOverlay, Sound and Vibration fall back entirely to their own
            // no-argument defaults.
            ScanCompletionOverlay()
        },
        sound = if (source.containsKey("sound")) {
            Sound((source["sound"] as Map<String, Any?>))
        } else {
            Sound()
        },
        vibration = if (source.containsKey("vibration")) {
            Vibration((source["vibration"] as Map<String, Any?>))
        } else {
            Vibration()
        },
        keepScreenOn = if (source.containsKey("keepScreenOn")) {
            source["keepScreenOn"] as Boolean
        } else {
            true
        }
    )

    // Converts the JSONObject with toMap and delegates to the map constructor, so every rule
    // there, including casts that throw on keys that are present but of the wrong type, also
    // applies to JSON input.
    constructor(json: JSONObject) : this(json.toMap())

    // Writes the same 24 keys the map constructor reads, each under its property name, so each key
    // written here is read back by the matching branch there. Nested objects receive config, while
    // the three colors serialize through their own toJson without it. The Boolean flags are stored
    // as JSON booleans, which matches the Boolean casts on the read side.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("version", version)
        json.put("screen", screen)
        json.put("localization", localization.toJson(config))
        json.put("palette", palette.toJson(config))
        // GalleroColor.toJson takes no config, so the ToJsonConfiguration passed in has no effect
        // on the three colors.
        json.put("backgroundColor", backgroundColor.toJson())
        json.put("cameraConfiguration", cameraConfiguration.toJson(config))
        json.put("cameraPermission", cameraPermission.toJson(config))
        json.put("topUserGuidance", topUserGuidance.toJson(config))
        json.put("finderViewUserGuidance", finderViewUserGuidance.toJson(config))
        json.put("topBar", topBar.toJson(config))
        json.put("topBarOpenIntroScreenButton", topBarOpenIntroScreenButton.toJson(config))
        json.put("introScreen", introScreen.toJson(config))
        json.put("actionBar", actionBar.toJson(config))
        json.put("viewFinder", viewFinder.toJson(config))
        json.put("scannerConfiguration", scannerConfiguration.toJson(config))
        json.put("shouldShowWordBoxes", shouldShowWordBoxes)
        json.put("wordBoxesFillColor", wordBoxesFillColor.toJson())
        json.put("wordBoxesLineColor", wordBoxesLineColor.toJson())
        json.put("confirmationAlertDialogEnabled", confirmationAlertDialogEnabled)
        json.put("confirmationAlertDialog", confirmationAlertDialog.toJson(config))
        json.put("successOverlay", successOverlay.toJson(config))
        json.put("sound", sound.toJson(config))
        json.put("vibration", vibration.toJson(config))
        json.put("keepScreenOn", keepScreenOn)
        return json
    }

    // Returning 0 means no special content flag, such as CONTENTS_FILE_DESCRIPTOR, is reported for
    // this object.
    override fun describeContents(): Int {
        return 0
    }

    // The write order is a contract with Creator.createFromParcel and must be kept in step with
    // it. The intro screen is written inline through its own writeToParcel, without the class-name
    // header that writeParcelable adds, and is read back through its CREATOR directly. The three
    // Booleans are written as ints, 1 for true and 0 for false.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The two strings come first because Creator starts with two readString()!! calls; a null
        // here would make those calls throw.
        dest.writeString(version)
        dest.writeString(screen)
        // writeParcelable writes the nested object's class name before its contents. That header
        // is what lets Creator's readParcelable find the class through the class loader it is
        // given.
        dest.writeParcelable(localization, flags)
        dest.writeParcelable(palette, flags)
        dest.writeParcelable(backgroundColor, flags)
        dest.writeParcelable(cameraConfiguration, flags)
        dest.writeParcelable(cameraPermission, flags)
        dest.writeParcelable(topUserGuidance, flags)
        dest.writeParcelable(finderViewUserGuidance, flags)
        dest.writeParcelable(topBar, flags)
        dest.writeParcelable(topBarOpenIntroScreenButton, flags)
        // Written inline, and read through
        // VinScannerIntroScreenConfiguration.CREATOR at the matching slot.
        introScreen.writeToParcel(dest, flags)
        dest.writeParcelable(actionBar, flags)
        dest.writeParcelable(viewFinder, flags)
        dest.writeParcelable(scannerConfiguration, flags)
        // Creator reads this back with readInt() != 0, so any nonzero int reads as true.
        dest.writeInt(if (shouldShowWordBoxes) 1 else 0)
        dest.writeParcelable(wordBoxesFillColor, flags)
        dest.writeParcelable(wordBoxesLineColor, flags)
        dest.writeInt(if (confirmationAlertDialogEnabled) 1 else 0)
        dest.writeParcelable(confirmationAlertDialog, flags)
        dest.writeParcelable(successOverlay, flags)
        dest.writeParcelable(sound, flags)
        dest.writeParcelable(vibration, flags)
        // This is the last value written, and it matches Creator's final readInt; anything after
        // it in the parcel is left for the caller.
        dest.writeInt(if (keepScreenOn) 1 else 0)
    }

    // Rebuilds instances from a Parcel. The platform reaches it through the CREATOR field of the
    // companion object.
    class Creator : Parcelable.Creator<VinScannerScreenConfiguration> {

        /**
         * Passes values to the primary constructor by position, not by name, so each argument
         * lines up with its parameter only while the declaration order matches the write order in
         * writeToParcel. Each readParcelable uses this class's class loader to resolve the nested
         * class name that writeParcelable wrote. Each !! throws a NullPointerException if a null
         * comes back, so a parcel whose layout differs from writeToParcel's fails here.
         */
        override fun createFromParcel(parcel: Parcel) = VinScannerScreenConfiguration(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            VinScannerIntroScreenConfiguration.CREATOR.createFromParcel(parcel),
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readInt() != 0,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readInt() != 0,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readParcelable(VinScannerScreenConfiguration::class.java.classLoader)!!,
            parcel.readInt() != 0)

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator expects
         * when arrays of this type are unparceled.
         */
        override fun newArray(size: Int): Array<VinScannerScreenConfiguration?> = arrayOfNulls(size)
    }

    // Holds the static entry points that Java callers and the Android Parcelable mechanism use.
    companion object {

        /**
         * JvmStatic lets Java call default as a static method on the class. It gives the same
         * result as the no-argument constructor.
         */
        @JvmStatic
        fun default(): VinScannerScreenConfiguration = VinScannerScreenConfiguration()

        /**
         * JvmField makes CREATOR a public static field on VinScannerScreenConfiguration itself,
         * which the Parcelable mechanism finds by name through reflection. Without it, Java would
         * see only a getter on the companion object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VinScannerScreenConfiguration> = VinScannerScreenConfiguration.Creator()
    }
}
