/*
 * Holds every setting of the MRZ scanner screen as one mutable data class and moves it between
 * three forms: a nested Map or JSONObject read by the secondary constructors, a JSONObject written
 * by toJson, and an Android Parcel written by writeToParcel and read by Creator. Each member is
 * itself a configuration object with its own map, JSON, clone and parcel handling, so this class
 * only dispatches per key and supplies defaults. Defaults live in two places, the primary
 * constructor's parameter defaults and the else branches of the map constructor, and the two sets
 * match value for value. clone gives a copy whose nested objects are copied through their own
 * methods, and default() returns the no-argument instance.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.mrz.MrzScannerConfiguration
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
 * Every member except version and screen is a var, so callers can replace parts after
 * construction. Because this is a data class, equals and hashCode cover all twenty constructor
 * properties, so an instance whose members change while it sits in a hash-based collection can no
 * longer be found there. Strings beginning with a question mark are not interpreted by this class;
 * they are passed into the nested objects unchanged.
 */
data class MrzScannerScreenConfiguration(
    val version: String = "1.0",
    val screen: String = "MrzScanner",
    var localization: MrzScannerScreenTextLocalization = MrzScannerScreenTextLocalization(),
    var palette: Palette = Palette(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(
        orientationLockMode = OrientationLock.PORTRAIT
    ),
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
            ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        ButtonConfiguration(
            true,
            "?cameraPermissionCloseButton",
            "?accessibilityDescriptionCameraPermissionCloseButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        ),
        StyledText(
            text = "?cameraPermissionEnableCameraTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        StyledText(
            text = "?cameraPermissionEnableCameraExplanation",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        )
    ),

    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(text = "?topUserGuidance"),
    ),
    var finderViewUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(text = "?finderViewUserGuidance"),
    ),
    var topBar: TopBarConfiguration = TopBarConfiguration(
        title = StyledText(true, "?topBarTitle"),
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
    var introScreen: MrzScannerIntroScreenConfiguration = MrzScannerIntroScreenConfiguration(),

    var actionBar: ActionBarConfiguration = ActionBarConfiguration(
        flipCameraButton = RoundButton(
            false,
            "?accessibilityDescriptionFlipCameraButton",
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorWarning", false),
            GalleroColor("#1C1B1F", false)
        )
    ),
    var viewFinder: PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
        style = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0),
        aspectRatio = AspectRatio(-1.0, -1.0),
        minimumInsets = EdgeInsets(24.0, 24.0, 24.0, 24.0)
    ),
    var scannerConfiguration: MrzScannerConfiguration = MrzScannerConfiguration(),

    var mrzExampleOverlay: MrzFinderLayoutPreset = TwoLineMrzFinderLayoutPreset(),
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),
    var sound: Sound = Sound(),

    var vibration: Vibration = Vibration(),
    var keepScreenOn: Boolean = true,
) : Parcelable {

    // Builds the configuration key by key: a present key is cast to the expected type (String,
    // Boolean, or a nested Map handed to that member's own map constructor), and an absent key
    // takes the same default as the primary constructor. Presence is tested with containsKey, so a
    // key mapped to null does not fall back to the default; the cast throws instead, as it does
    // for a value of the wrong type. For example, mapOf("screen" to "MrzScanner", "keepScreenOn"
    // to false) yields version "1.0", keepScreenOn false and every other member at its default.
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("version")) source["version"] as String else "1.0",
        if (source.containsKey("screen")) source["screen"] as String else "MrzScanner",
        if (source.containsKey("localization")) {
            // A nested map replaces the whole member and is not merged with the defaults in the
            // else branches, so keys missing inside it take whatever the member's own map
            // constructor chooses.
            MrzScannerScreenTextLocalization(source["localization"] as Map<String, Any?>)
        } else {
            MrzScannerScreenTextLocalization()
        },
        if (source.containsKey("palette")) {
            Palette(source["palette"] as Map<String, Any?>)
        } else {
            Palette()
        },
        if (source.containsKey("backgroundColor")) {
            // backgroundColor is stored as a plain color string, not a map, matching what
            // GalleroColor.toJson produces in toJson.
            GalleroColor(source["backgroundColor"] as String, false)
        } else {
            // Same fallback as the primary constructor's backgroundColor default.
            GalleroColor("?sbColorSurfaceLow", false)
        },
        if (source.containsKey("cameraConfiguration")) {
            CameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>)
        } else {
            // The PORTRAIT lock applies only when cameraConfiguration is absent; a supplied map is
            // parsed by CameraConfiguration alone, so the lock holds only if that map sets it or
            // that class defaults to it.
            CameraConfiguration(
                orientationLockMode = OrientationLock.PORTRAIT,
            )
        },
        if (source.containsKey("cameraPermission")) {
            CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>)
        } else {
            // Positional arguments with the same values, in the same order, as the primary
            // constructor's cameraPermission default; their roles follow the parameter order of
            // CameraPermissionScreen and of the nested ButtonConfiguration, BackgroundStyle and
            // ForegroundStyle.
            CameraPermissionScreen(
                OverlayTheme.DARK,
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorOutline", false),
                IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
                ButtonConfiguration(
                    true,
                    "?cameraPermissionEnableCameraButton",
                    "?accessibilityDescriptionCameraPermissionEnableCameraButton",
                    BackgroundStyle(
                        GalleroColor("?sbColorPrimary", false),
                        GalleroColor("?sbColorPrimary", false),
                        0.0
                    ),
                    ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
                ),
                ButtonConfiguration(
                    true,
                    "?cameraPermissionCloseButton",
                    "?accessibilityDescriptionCameraPermissionCloseButton",
                    BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                    ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
                ),
                StyledText(
                    text = "?cameraPermissionEnableCameraTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                StyledText(
                    text = "?cameraPermissionEnableCameraExplanation",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false)
                )
            )
        },
        if (source.containsKey("topUserGuidance")) {
            // Both guidance members share one type and, by default, differ only in their title
            // text, so a map written for one key parses the same way under the other.
            UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any?>)
        } else {
            UserGuidanceConfiguration(
                title = StyledText(text = "?topUserGuidance"),
            )
        },
        if (source.containsKey("finderViewUserGuidance")) {
            UserGuidanceConfiguration(source["finderViewUserGuidance"] as Map<String, Any?>)
        } else {
            UserGuidanceConfiguration(
                title = StyledText(text = "?finderViewUserGuidance"),
            )
        },
        if (source.containsKey("topBar")) {
            TopBarConfiguration(source["topBar"] as Map<String, Any?>)
        } else {
            // Only title and cancelButton are named, so every other TopBarConfiguration parameter
            // keeps that class's own default, here and in the primary constructor alike.
            TopBarConfiguration(
                title = StyledText(true, "?topBarTitle"),
                cancelButton = ButtonConfiguration(
                    text = "?topBarCancelButton",
                    accessibilityDescription = "?accessibilityDescriptionCancelButton",
                    background = BackgroundStyle(
                        GalleroColor("#00000000", false),
                        GalleroColor("#00000000", false),
                        0.0
                    ),
                    foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
                )
            )
        },
        if (source.containsKey("topBarOpenIntroScreenButton")) {
            IconButton(source["topBarOpenIntroScreenButton"] as Map<String, Any?>)
        } else {
            IconButton(
                color = GalleroColor("?sbColorOnPrimary", false),
                accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton",
            )
        },
        if (source.containsKey("introScreen")) {
            MrzScannerIntroScreenConfiguration(source["introScreen"] as Map<String, Any?>)
        } else {
            MrzScannerIntroScreenConfiguration()
        },
        if (source.containsKey("actionBar")) {
            ActionBarConfiguration(source["actionBar"] as Map<String, Any?>)
        } else {
            // The RoundButton flag and colors are positional, so their roles follow RoundButton's
            // parameter order; unlike the other colors in this file, the last one is a literal hex
            // value rather than a question-mark string.
            ActionBarConfiguration(
                flipCameraButton = RoundButton(
                    false,
                    "?accessibilityDescriptionFlipCameraButton",
                    GalleroColor("?sbColorSurfaceHigh", false),
                    GalleroColor("?sbColorOnPrimary", false),
                    GalleroColor("?sbColorWarning", false),
                    GalleroColor("#1C1B1F", false)
                )
            )
        },
        if (source.containsKey("viewFinder")) {
            PermanentViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>)
        } else {
            // By default the same inset of 24.0 is given on all four sides.
            PermanentViewFinderConfiguration(
                style = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0),
                aspectRatio = AspectRatio(-1.0, -1.0),
                minimumInsets = EdgeInsets(24.0, 24.0, 24.0, 24.0)
            )
        },
        if (source.containsKey("scannerConfiguration")) {
            MrzScannerConfiguration(source["scannerConfiguration"] as Map<String, Any?>)
        } else {
            MrzScannerConfiguration()
        },
        if (source.containsKey("mrzExampleOverlay")) {
            // A supplied map is handed to MrzFinderLayoutPreset(...), while an absent key gives a
            // TwoLineMrzFinderLayoutPreset, matching the primary default.
            MrzFinderLayoutPreset(source["mrzExampleOverlay"] as Map<String, Any?>)
        } else {
            TwoLineMrzFinderLayoutPreset()
        },
        if (source.containsKey("successOverlay")) {
            ScanCompletionOverlay(source["successOverlay"] as Map<String, Any?>)
        } else {
            ScanCompletionOverlay()
        },
        if (source.containsKey("sound")) {
            Sound(source["sound"] as Map<String, Any?>)
        } else {
            Sound()
        },
        if (source.containsKey("vibration")) {
            Vibration(source["vibration"] as Map<String, Any?>)
        } else {
            Vibration()
        },
        if (source.containsKey("keepScreenOn")) source["keepScreenOn"] as Boolean else true,
    )

    // Converts with toMap and reuses the map constructor, so the same key rules and defaults
    // apply; nested JSON objects must come out of toMap as Map values, because the map constructor
    // casts them to Map.
    constructor(json: JSONObject) : this(json.toMap())

    // Builds a new instance from per-member copies instead of the generated copy(), which would
    // put the same nested objects into both instances, so a change made inside a nested object
    // through one would show in the other. version and screen are immutable strings and
    // keepScreenOn is a primitive, so they are passed as they are; backgroundColor is rebuilt from
    // its value.
    fun clone(): MrzScannerScreenConfiguration {
        return MrzScannerScreenConfiguration(
            this.version,
            this.screen,
            this.localization.copy(),
            this.palette.deepCopy(),
            GalleroColor(this.backgroundColor.value),
            this.cameraConfiguration.clone(),
            this.cameraPermission.clone(),
            this.topUserGuidance.clone(),
            this.finderViewUserGuidance.clone(),
            this.topBar.clone(),
            this.topBarOpenIntroScreenButton.clone(),
            this.introScreen.clone(),
            this.actionBar.clone(),
            this.viewFinder.clone(),
            this.scannerConfiguration.clone(),
            this.mrzExampleOverlay.clone(),
            this.successOverlay.clone(),
            this.sound.clone(),
            this.vibration.clone(),
            this.keepScreenOn
        )
    }

    // Writes each member under the same key the map constructor reads, so the output's keys line
    // up with what the JSONObject constructor reads back. config is passed down to every nested
    // toJson except backgroundColor's, which takes none.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val result = JSONObject()
        result.put("version", this.version)
        result.put("screen", this.screen)
        result.put("localization", this.localization.toJson(config))
        result.put("palette", this.palette.toJson(config))
        result.put("backgroundColor", this.backgroundColor.toJson())
        result.put("cameraConfiguration", this.cameraConfiguration.toJson(config))
        result.put("cameraPermission", this.cameraPermission.toJson(config))
        result.put("topUserGuidance", this.topUserGuidance.toJson(config))
        result.put("finderViewUserGuidance", this.finderViewUserGuidance.toJson(config))
        result.put("topBar", this.topBar.toJson(config))
        result.put("topBarOpenIntroScreenButton", this.topBarOpenIntroScreenButton.toJson(config))
        result.put("introScreen", this.introScreen.toJson(config))
        result.put("actionBar", this.actionBar.toJson(config))
        result.put("viewFinder", this.viewFinder.toJson(config))
        result.put("scannerConfiguration", this.scannerConfiguration.toJson(config))
        result.put("mrzExampleOverlay", this.mrzExampleOverlay.toJson(config))
        result.put("successOverlay", this.successOverlay.toJson(config))
        result.put("sound", this.sound.toJson(config))
        result.put("vibration", this.vibration.toJson(config))
        // Stored as a JSON boolean, which the map constructor reads back with a Boolean cast.
        result.put("keepScreenOn", this.keepScreenOn)
        return result
    }

    // Zero means the parcel holds no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Field order here is the wire format read back by Creator.createFromParcel; both lists must
    // change together, in the same position, or every later field is read from the wrong bytes.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Inside with, this refers to the Parcel, so each member is reached through the qualified
        // this@MrzScannerScreenConfiguration.
        with(dest) {
            writeString(this@MrzScannerScreenConfiguration.version)
            writeString(this@MrzScannerScreenConfiguration.screen)
            writeParcelable(this@MrzScannerScreenConfiguration.localization, flags)
            writeParcelable(this@MrzScannerScreenConfiguration.palette, flags)
            writeParcelable(this@MrzScannerScreenConfiguration.backgroundColor, flags)
            writeParcelable(this@MrzScannerScreenConfiguration.cameraConfiguration, flags)
            writeParcelable(this@MrzScannerScreenConfiguration.cameraPermission, flags)
            writeParcelable(this@MrzScannerScreenConfiguration.topUserGuidance, flags)
            writeParcelable(this@MrzScannerScreenConfiguration.finderViewUserGuidance, flags)
            writeParcelable(this@MrzScannerScreenConfiguration.topBar, flags)
            writeParcelable(this@MrzScannerScreenConfiguration.topBarOpenIntroScreenButton, flags)
            writeParcelable(this@MrzScannerScreenConfiguration.introScreen, flags)
            writeParcelable(this@MrzScannerScreenConfiguration.actionBar, flags)
            writeParcelable(this@MrzScannerScreenConfiguration.viewFinder, flags)
            writeParcelable(this@MrzScannerScreenConfiguration.scannerConfiguration, flags)
            writeParcelable(this@MrzScannerScreenConfiguration.mrzExampleOverlay, flags)
            writeParcelable(this@MrzScannerScreenConfiguration.successOverlay, flags)
            writeParcelable(this@MrzScannerScreenConfiguration.sound, flags)
            writeParcelable(this@MrzScannerScreenConfiguration.vibration, flags)
            // The boolean goes out as 1 or 0; Creator maps any non-zero int back to true.
            writeInt(if (this@MrzScannerScreenConfiguration.keepScreenOn) 1 else 0)
        }
    }

    // Rebuilds an instance by reading values in exactly the order writeToParcel wrote them and
    // passing them positionally to the primary constructor. The type of each readParcelable call
    // is inferred from the constructor parameter in that position, and this class's class loader
    // is used to resolve the nested classes. Every read is forced non-null with !!, so a null
    // string or parcelable in the stream throws instead of yielding a default.
    class Creator : Parcelable.Creator<MrzScannerScreenConfiguration> {
        override fun createFromParcel(parcel: Parcel): MrzScannerScreenConfiguration {
            val classLoader = MrzScannerScreenConfiguration::class.java.classLoader
            return MrzScannerScreenConfiguration(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                parcel.readInt() != 0
            )
        }

        /**
         * Required by Parcelable.Creator; returns an array of the requested size filled with
         * nulls.
         */
        override fun newArray(size: Int): Array<MrzScannerScreenConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmStatic
        fun default(): MrzScannerScreenConfiguration {
            return MrzScannerScreenConfiguration()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MrzScannerScreenConfiguration> = Creator()
    }
}
