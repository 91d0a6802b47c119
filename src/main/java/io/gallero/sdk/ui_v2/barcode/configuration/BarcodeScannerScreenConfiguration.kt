/*
 * Holds the whole setup of a barcode scanning screen (colors, texts, top and action bars,
 * viewfinder, guidance, camera permission view, camera and scanner settings, use case, sound,
 * vibration, timeouts and screen wake) and moves it between Kotlin objects, string-keyed maps or
 * JSON, and Android Parcels. An instance comes from the primary constructor with its defaults,
 * from a Map whose keys match the property names, or from a JSONObject that is first turned into
 * such a map. toJson writes the same keys back, clone builds an independent deep copy, and
 * writeToParcel with CREATOR carries an instance through a Parcel in one fixed field order. Each
 * nested part supplies its own map constructor, toJson, clone and Parcel support, and this class
 * only hands work to them.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BeepSound
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.OverlayFill
import io.gallero.sdk.ui_v2.common.OverlayTheme
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.Timeouts
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.Vibration
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import org.json.JSONObject

/**
 * Seventeen constructor properties: version and screen are read-only, and the rest can be
 * reassigned after creation. As a data class it derives equals, hashCode, toString and copy from
 * all of them. copy passes along the same nested instances, so a change made inside one of them is
 * seen through both objects, whereas clone duplicates them. The defaults written here are repeated
 * in the map constructor, so a change to one default has to be made in both places, or a map that
 * lacks the key will give a different value than the no-argument constructor.
 */
data class BarcodeScannerScreenConfiguration(
    val version: String = "1.0",
    val screen: String = "BarcodeScanner",
    var palette: Palette = Palette(
        GalleroColor("#C8193C", false),
        GalleroColor("#F5F5F5", false),
        GalleroColor("#FF3737", false),
        GalleroColor("#4EFFB4", false),
        GalleroColor("#FFCE5C", false),
        GalleroColor("#FFEDEE", false),
        GalleroColor("#F5F5F5", false),
        GalleroColor("#FFFFFF", false),
        GalleroColor("#C8193C", false),
        GalleroColor("#FFFFFF", false),
        GalleroColor("#EFEFEF", false),
        GalleroColor("#707070", false),
        GalleroColor("#000000", false),
        GalleroColor("#00000026", false),
        GalleroColor("#0000007A", false),
        GalleroColor("#000000A3", false)
    ),
    var localization: BarcodeTextLocalization = BarcodeTextLocalization(),
    var backgroundColor: GalleroColor = GalleroColor(
        "?sbColorSurfaceLow", false
    ),
    var topBar: TopBarConfiguration = TopBarConfiguration(
        StyledText(text = "?topBarTitle", color = GalleroColor("?sbColorOnPrimary", false)),
        OverlayFill.SOLID,
        OverlayTheme.LIGHT,
        GalleroColor("?sbColorPrimary", false),
        ButtonConfiguration(
            true,
            "?topBarCancelButton",
            "?accessibilityDescriptionCancelButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        )
    ),
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(
        RoundButton(
            true,
            "?accessibilityDescriptionFlashButton",
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorWarning", false),
            GalleroColor("#1C1B1F", false)
        ),
        RoundButton(
            true,
            "?accessibilityDescriptionZoomButton",
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false)
        ),
        RoundButton(
            true,
            "?accessibilityDescriptionFlipCameraButton",
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorWarning", false),
            GalleroColor("#1C1B1F", false)
        )
    ),
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(
        FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
        GalleroColor("?sbColorSurfaceLow", false),
        AspectRatio(1.0, 1.0),
        visible = true
    ),
    var userGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        true,
        StyledText(text = "?userGuidance", color = GalleroColor("?sbColorOnPrimary", false)),
        BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurfaceLow", false), 0.0)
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
        StyledText(text = "?cameraPermissionEnableCameraTitle", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(
            text = "?cameraPermissionEnableCameraExplanation",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        )
    ),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    var scannerConfiguration: BarcodeScannerConfiguration = BarcodeScannerConfiguration(returnBarcodeImage = true),
    var useCase: BarcodeUseCase = SingleScanningMode(),
    var sound: Sound = Sound(true, BeepSound.MODERN_BEEP),
    var vibration: Vibration = Vibration(true),
    var timeouts: Timeouts = Timeouts(0, 0),
    var keepScreenOn: Boolean = true
) : Parcelable {

    // Each property is taken from source only when its key is present, and otherwise gets the same
    // default as the primary constructor. Keys that are not listed are ignored. For example,
    // {"keepScreenOn": false} gives a default configuration except that keepScreenOn is false. A
    // key that is present but holds null, such as {"version": null}, makes the non-null cast throw
    // a NullPointerException, and a value of the wrong type, such as "keepScreenOn": "true",
    // throws a ClassCastException. Nested entries must be Maps, which are passed to each part's
    // own map constructor. backgroundColor is read as a plain String and wrapped with false.
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("version")) source["version"] as String else "1.0",
        if (source.containsKey("screen")) source["screen"] as String else "BarcodeScanner",
        if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any?>) else Palette(
            GalleroColor("#C8193C", false),
            GalleroColor("#F5F5F5", false),
            GalleroColor("#FF3737", false),
            GalleroColor("#4EFFB4", false),
            GalleroColor("#FFCE5C", false),
            GalleroColor("#FFEDEE", false),
            GalleroColor("#F5F5F5", false),
            GalleroColor("#FFFFFF", false),
            GalleroColor("#C8193C", false),
            GalleroColor("#FFFFFF", false),
            GalleroColor("#EFEFEF", false),
            GalleroColor("#707070", false),
            GalleroColor("#000000", false),
            GalleroColor("#00000026", false),
            GalleroColor("#0000007A", false),
            GalleroColor("#000000A3", false)
        ),
        if (source.containsKey("localization")) BarcodeTextLocalization(source["localization"] as Map<String, Any?>) else BarcodeTextLocalization(),
        if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor(
            "?sbColorSurfaceLow", false
        ),
        if (source.containsKey("topBar")) TopBarConfiguration(source["topBar"] as Map<String, Any?>) else TopBarConfiguration(
            StyledText(text = "?topBarTitle", color = GalleroColor("?sbColorOnPrimary", false)),
            OverlayFill.SOLID,
            OverlayTheme.LIGHT,
            GalleroColor("?sbColorPrimary", false),
            ButtonConfiguration(
                true,
                "?topBarCancelButton",
                "?accessibilityDescriptionCancelButton",
                BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
            )
        ),
        if (source.containsKey("actionBar")) ActionBarConfiguration(source["actionBar"] as Map<String, Any?>) else ActionBarConfiguration(
            RoundButton(
                true,
                "?accessibilityDescriptionFlashButton",
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false),
                GalleroColor("?sbColorWarning", false),
                GalleroColor("#1C1B1F", false)
            ),
            RoundButton(
                true,
                "?accessibilityDescriptionZoomButton",
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false),
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false)
            ),
            RoundButton(
                true,
                "?accessibilityDescriptionFlipCameraButton",
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false),
                GalleroColor("?sbColorWarning", false),
                GalleroColor("#1C1B1F", false)
            )
        ),
        if (source.containsKey("viewFinder")) ViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>) else ViewFinderConfiguration(
            FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
            GalleroColor("?sbColorSurfaceLow", false),
            AspectRatio(1.0, 1.0),
            visible = true
        ),
        if (source.containsKey("userGuidance")) UserGuidanceConfiguration(source["userGuidance"] as Map<String, Any?>) else UserGuidanceConfiguration(
            true,
            StyledText(text = "?userGuidance", color = GalleroColor("?sbColorOnPrimary", false)),
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurfaceLow", false), 0.0)
        ),
        if (source.containsKey("cameraPermission")) CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>) else CameraPermissionScreen(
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
            StyledText(text = "?cameraPermissionEnableCameraTitle", color = GalleroColor("?sbColorOnSurface", false)),
            StyledText(
                text = "?cameraPermissionEnableCameraExplanation",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            )
        ),
        if (source.containsKey("cameraConfiguration")) CameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>) else CameraConfiguration(),
        if (source.containsKey("scannerConfiguration")) BarcodeScannerConfiguration(source["scannerConfiguration"] as Map<String, Any?>) else BarcodeScannerConfiguration(returnBarcodeImage = true),
        if (source.containsKey("useCase")) BarcodeUseCase(source["useCase"] as Map<String, Any?>) else SingleScanningMode(),
        if (source.containsKey("sound")) Sound(source["sound"] as Map<String, Any?>) else Sound(true, BeepSound.MODERN_BEEP),
        if (source.containsKey("vibration")) Vibration(source["vibration"] as Map<String, Any?>) else Vibration(true),
        if (source.containsKey("timeouts")) Timeouts(source["timeouts"] as Map<String, Any?>) else Timeouts(0, 0),
        if (source.containsKey("keepScreenOn")) source["keepScreenOn"] as Boolean else true
    )

    // Delegates to the map constructor, so the same keys, defaults and casts apply. This relies on
    // toMap turning nested JSON objects into Map values, because the map constructor casts them to
    // Map.
    constructor(json: JSONObject) : this(json.toMap())

    // Builds a copy in which each nested configuration is cloned, so changing the copy's nested
    // objects does not touch this instance. The strings and keepScreenOn are immutable and are
    // passed as they are. backgroundColor is rebuilt from its value alone, using GalleroColor's
    // one-argument constructor.
    fun clone(): BarcodeScannerScreenConfiguration = BarcodeScannerScreenConfiguration(
        version,
        screen,
        palette.deepCopy(),
        localization.clone(),
        GalleroColor(backgroundColor.value),
        topBar.clone(),
        actionBar.clone(),
        viewFinder.clone(),
        userGuidance.clone(),
        cameraPermission.clone(),
        cameraConfiguration.clone(),
        scannerConfiguration.clone(),
        useCase.clone(),
        sound.clone(),
        vibration.clone(),
        timeouts.clone(),
        keepScreenOn
    )

    // Writes every property under the key the map constructor reads, so the result has the same
    // shape that the JSON constructor accepts. config is passed on to every nested part except
    // backgroundColor, whose toJson takes no argument.
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JSONObject = JSONObject().also { json ->
        json.put("version", version)
        json.put("screen", screen)
        json.put("palette", palette.toJson(config))
        json.put("localization", localization.toJson(config))
        // The map constructor reads this key back as a String, so reading the output back in
        // depends on GalleroColor.toJson giving a String value here.
        json.put("backgroundColor", backgroundColor.toJson())
        json.put("topBar", topBar.toJson(config))
        json.put("actionBar", actionBar.toJson(config))
        json.put("viewFinder", viewFinder.toJson(config))
        json.put("userGuidance", userGuidance.toJson(config))
        json.put("cameraPermission", cameraPermission.toJson(config))
        json.put("cameraConfiguration", cameraConfiguration.toJson(config))
        json.put("scannerConfiguration", scannerConfiguration.toJson(config))
        json.put("useCase", useCase.toJson(config))
        json.put("sound", sound.toJson(config))
        json.put("vibration", vibration.toJson(config))
        json.put("timeouts", timeouts.toJson(config))
        // Stored as a JSON boolean, which matches the Boolean cast used when it is read back.
        json.put("keepScreenOn", keepScreenOn)
    }

    // Returning 0 marks that the Parcel holds no special objects such as file descriptors.
    override fun describeContents(): Int = 0

    // A Parcel is read by position, not by key, so these writes must stay in exactly the order
    // that createFromParcel reads them. Adding, removing or moving a field on one side only shifts
    // every later read and garbles the restored object. writeParcelable stores the class name
    // before the object's contents, so the matching readParcelable can locate the right creator.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(version)
        dest.writeString(screen)
        dest.writeParcelable(palette, flags)
        // localization is written by its own writeToParcel, with no class name in front, so
        // createFromParcel has to read it with BarcodeTextLocalization.CREATOR and not with
        // readParcelable. The two sides have to be changed together.
        localization.writeToParcel(dest, flags)
        dest.writeParcelable(backgroundColor, flags)
        dest.writeParcelable(topBar, flags)
        dest.writeParcelable(actionBar, flags)
        dest.writeParcelable(viewFinder, flags)
        dest.writeParcelable(userGuidance, flags)
        dest.writeParcelable(cameraPermission, flags)
        dest.writeParcelable(cameraConfiguration, flags)
        dest.writeParcelable(scannerConfiguration, flags)
        dest.writeParcelable(useCase, flags)
        dest.writeParcelable(sound, flags)
        dest.writeParcelable(vibration, flags)
        dest.writeParcelable(timeouts, flags)
        // Parcel has no boolean write here, so the flag is stored as an int: true gives 1 and
        // false gives 0. createFromParcel treats any value other than 0 as true.
        dest.writeInt(if (keepScreenOn) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeScannerScreenConfiguration> =
            object : Parcelable.Creator<BarcodeScannerScreenConfiguration> {
                // Reads the fields in the same order that writeToParcel wrote them: two strings,
                // the palette, the localization through its own CREATOR, thirteen parcelables, and
                // the keepScreenOn int. Each nested object is resolved with this class's class
                // loader. Every read ends in !!, so a null string or parcelable throws a
                // NullPointerException instead of producing a partial configuration.
                override fun createFromParcel(src: Parcel): BarcodeScannerScreenConfiguration =
                    BarcodeScannerScreenConfiguration(
                        src.readString()!!,
                        src.readString()!!,
                        src.readParcelable(BarcodeScannerScreenConfiguration::class.java.classLoader)!!,
                        BarcodeTextLocalization.CREATOR.createFromParcel(src),
                        src.readParcelable(BarcodeScannerScreenConfiguration::class.java.classLoader)!!,
                        src.readParcelable(BarcodeScannerScreenConfiguration::class.java.classLoader)!!,
                        src.readParcelable(BarcodeScannerScreenConfiguration::class.java.classLoader)!!,
                        src.readParcelable(BarcodeScannerScreenConfiguration::class.java.classLoader)!!,
                        src.readParcelable(BarcodeScannerScreenConfiguration::class.java.classLoader)!!,
                        src.readParcelable(BarcodeScannerScreenConfiguration::class.java.classLoader)!!,
                        src.readParcelable(BarcodeScannerScreenConfiguration::class.java.classLoader)!!,
                        src.readParcelable(BarcodeScannerScreenConfiguration::class.java.classLoader)!!,
                        src.readParcelable(BarcodeScannerScreenConfiguration::class.java.classLoader)!!,
                        src.readParcelable(BarcodeScannerScreenConfiguration::class.java.classLoader)!!,
                        src.readParcelable(BarcodeScannerScreenConfiguration::class.java.classLoader)!!,
                        src.readParcelable(BarcodeScannerScreenConfiguration::class.java.classLoader)!!,
                        src.readInt() != 0
                    )

                // Gives an array of the requested size filled with nulls, for the framework to
                // fill in when it reads arrays of this type.
                override fun newArray(size: Int): Array<BarcodeScannerScreenConfiguration?> = arrayOfNulls(size)
            }

        @JvmStatic
        fun default(): BarcodeScannerScreenConfiguration = BarcodeScannerScreenConfiguration()
    }
}
