/*
 * Holds every setting of the text pattern scanner screen in one mutable data class, and moves
 * those settings between four forms: the Kotlin defaults, a Map or JSONObject, the JSONObject that
 * toJson produces, and an Android Parcel. The primary constructor and the Map constructor each
 * spell out the same tree of defaults. A default changed in one of them must be changed in the
 * other, or map-built and plain-built configurations will differ. writeToParcel and
 * Creator.createFromParcel share a field order with no keys, and that order must stay identical on
 * both sides. deepCopy rebuilds each nested object, so the copy can be edited without touching the
 * original.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.textpattern.TextPatternScannerConfiguration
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
import org.json.JSONObject

/**
 * Every property except version and screen is a var, so a caller usually starts from the defaults
 * and assigns only the parts it wants to change. Because this is a data class, the generated
 * copy() copies references only. Nested objects such as topBar or palette stay shared between the
 * two instances, and any change made inside a shared nested object is seen through both. Use
 * deepCopy when an independent instance is needed. The generated equals and hashCode compare every
 * constructor property, and they compare nested objects through those objects' own equals.
 */
data class TextPatternScannerScreenConfiguration(
    val version: String = "1.0",
    val screen: String = "TextPatternScanner",
    var localization: TextPatternScannerScreenTextLocalization = TextPatternScannerScreenTextLocalization(),
    var palette: Palette = Palette(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(
        orientationLockMode = OrientationLock.PORTRAIT,
    ),
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(
        statusBarMode = OverlayTheme.DARK,
        background = GalleroColor("?sbColorSurface", false),
        iconBackground = GalleroColor("?sbColorOutline", false),
        icon = IconStyle(
            true,
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        enableCameraButton = ButtonConfiguration(
            true,
            text = "?cameraPermissionEnableCameraButton",
            accessibilityDescription = "?accessibilityDescriptionCameraPermissionEnableCameraButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("?sbColorPrimary", false),
                strokeColor = GalleroColor("?sbColorPrimary", false),
                strokeWidth = 0.0
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorOnPrimary", false),
                false
            )
        ),
        closeButton = ButtonConfiguration(
            true,
            text = "?cameraPermissionCloseButton",
            accessibilityDescription = "?accessibilityDescriptionCameraPermissionCloseButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                strokeWidth = 0.0
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorPrimary", false),
                false
            )
        ),
        enableCameraTitle = StyledText(
            text = "?cameraPermissionEnableCameraTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        enableCameraExplanation = StyledText(
            text = "?cameraPermissionEnableCameraExplanation",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
    ),
    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(
            text = "?topUserGuidance",
        )
    ),
    var finderViewUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(
            text = "?finderViewUserGuidance",
        )
    ),
    var topBar: TopBarConfiguration = TopBarConfiguration(
        title = StyledText(
            visible = true,
            text = "?topBarTitle"
        ),
        cancelButton = ButtonConfiguration(
            text = "?topBarCancelButton",
            accessibilityDescription = "?accessibilityDescriptionCancelButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                strokeWidth = 0.0
            ),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorOnPrimary", false),
            )
        ),
    ),
    var topBarOpenIntroScreenButton: IconButton = IconButton(
        color = GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton"
    ),
    var introScreen: TextPatternScannerIntroScreenConfiguration = TextPatternScannerIntroScreenConfiguration(),
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(
        flipCameraButton = RoundButton(
            false,
            accessibilityDescription = "?accessibilityDescriptionFlipCameraButton",
            backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            foregroundColor = GalleroColor("?sbColorOnPrimary", false),
            activeBackgroundColor = GalleroColor("?sbColorWarning", false),
            activeForegroundColor = GalleroColor("#1C1B1F", false),
        )
    ),
    var viewFinder: PermanentViewFinderConfiguration = PermanentViewFinderConfiguration(
        style = FinderCorneredStyle(
            GalleroColor("?sbColorSurface", false),
            2.0,
        ),
        aspectRatio = AspectRatio(width = 3.85, height = 1.0),
        preferredHeight = 48.0,
    ),
    var scannerConfiguration: TextPatternScannerConfiguration = TextPatternScannerConfiguration(),
    var shouldShowWordBoxes: Boolean = true,
    var wordBoxesFillColor: GalleroColor = GalleroColor("#33CCE54C", false),
    var wordBoxesLineColor: GalleroColor = GalleroColor("#33CCE599", false),
    var confirmationAlertDialogEnabled: Boolean = false,
    var confirmationAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?textPatternConfirmationAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        subtitle = StyledText(
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        sheetColor = GalleroColor("?sbColorSurface", false),
        modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
        dividerColor = GalleroColor("?sbColorOutline", false),
        okButton = ButtonConfiguration(
            true,
            text = "?textPatternConfirmationAlertSubmitButton",
            accessibilityDescription = "?accessibilityDescriptionConfirmationSubmitButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("?sbColorPrimary", false),
                strokeColor = GalleroColor("?sbColorPrimary", false),
                strokeWidth = 1.0
            ),
            foreground = ForegroundStyle(
                true,
                GalleroColor("?sbColorOnPrimary", false),
                false
            ),
        ),
        cancelButton = ButtonConfiguration(
            true,
            text = "?textPatternConfirmationAlertCancelButton",
            accessibilityDescription = "?accessibilityDescriptionConfirmationCancelButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                strokeWidth = 1.0
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorPrimary", false),
                false
            ),
        )
    ),
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var keepScreenOn: Boolean = true
) : Parcelable {

    // Static entry points for Java callers and for the Android Parcelable machinery.
    companion object {
        @JvmStatic
        fun default(): TextPatternScannerScreenConfiguration {
            // Kotlin evaluates the default expressions of the primary constructor again on every
            // call, so each result gets its own freshly constructed nested objects and can be
            // mutated without affecting an instance returned earlier.
            return TextPatternScannerScreenConfiguration()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TextPatternScannerScreenConfiguration> = Creator()
    }

    // Keys missing from the map fall back to the same defaults as the primary constructor.
    constructor(source: Map<String, Any?>) : this(
        version = if (source.containsKey("version")) source["version"] as String else "1.0",
        screen = if (source.containsKey("screen")) source["screen"] as String else "TextPatternScanner",
        localization =  if (source.containsKey("localization")) TextPatternScannerScreenTextLocalization(source["localization"] as Map<String, Any?>) else TextPatternScannerScreenTextLocalization(),
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any?>) else Palette(),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurfaceLow", false),
        cameraConfiguration = if(source.containsKey("cameraConfiguration")) CameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>) else CameraConfiguration(orientationLockMode = OrientationLock.PORTRAIT),
        cameraPermission = if(source.containsKey("cameraPermission")) CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>) else CameraPermissionScreen(
            statusBarMode = OverlayTheme.DARK,
            background = GalleroColor("?sbColorSurface", false),
            iconBackground = GalleroColor("?sbColorOutline", false),
            icon = IconStyle(
                true,
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            enableCameraButton = ButtonConfiguration(
                true,
                text = "?cameraPermissionEnableCameraButton",
                accessibilityDescription = "?accessibilityDescriptionCameraPermissionEnableCameraButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("?sbColorPrimary", false),
                    strokeColor = GalleroColor("?sbColorPrimary", false),
                    strokeWidth = 0.0
                ),
                foreground = ForegroundStyle(
                    false,
                    GalleroColor("?sbColorOnPrimary", false),
                    false
                )
            ),
            closeButton = ButtonConfiguration(
                true,
                text = "?cameraPermissionCloseButton",
                accessibilityDescription = "?accessibilityDescriptionCameraPermissionCloseButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    strokeWidth = 0.0
                ),
                foreground = ForegroundStyle(
                    false,
                    GalleroColor("?sbColorPrimary", false),
                    false
                )
            ),
            enableCameraTitle = StyledText(
                text = "?cameraPermissionEnableCameraTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            enableCameraExplanation = StyledText(
                text = "?cameraPermissionEnableCameraExplanation",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
        ),
        topUserGuidance = if(source.containsKey("topUserGuidance")) UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any?>) else UserGuidanceConfiguration(
            title = StyledText(
                text = "?topUserGuidance",
            )
        ),
        finderViewUserGuidance =if(source.containsKey("finderViewUserGuidance")) UserGuidanceConfiguration(source["finderViewUserGuidance"] as Map<String, Any?>) else UserGuidanceConfiguration(
            title = StyledText(
                text = "?finderViewUserGuidance",
            )
        ),
        topBar = if(source.containsKey("topBar")) TopBarConfiguration(source["topBar"] as Map<String, Any?>) else TopBarConfiguration(
            title = StyledText(
                visible = true,
                text =  "?topBarTitle"
            ),
            cancelButton = ButtonConfiguration(
                text = "?topBarCancelButton",
                accessibilityDescription = "?accessibilityDescriptionCancelButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    strokeWidth = 0.0
                ),
                foreground = ForegroundStyle(
                    color = GalleroColor("?sbColorOnPrimary", false),
                )
            ),
        ),
        topBarOpenIntroScreenButton = if(source.containsKey("topBarOpenIntroScreenButton")) IconButton(source["topBarOpenIntroScreenButton"] as Map<String, Any?>) else IconButton(
            color = GalleroColor("?sbColorOnPrimary", false),
            accessibilityDescription = "?accessibilityDescriptionOpenIntroScreenButton"
        ),
        introScreen = if(source.containsKey("introScreen")) TextPatternScannerIntroScreenConfiguration(source["introScreen"] as Map<String, Any?>) else TextPatternScannerIntroScreenConfiguration(),
        actionBar = if(source.containsKey("actionBar")) ActionBarConfiguration(source["actionBar"] as Map<String, Any?>) else ActionBarConfiguration(
            flipCameraButton = RoundButton(
                false,
                accessibilityDescription = "?accessibilityDescriptionFlipCameraButton",
                backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                foregroundColor = GalleroColor("?sbColorOnPrimary", false),
                activeBackgroundColor = GalleroColor("?sbColorWarning", false),
                activeForegroundColor = GalleroColor("#1C1B1F", false),
            )
        ),
        viewFinder = if(source.containsKey("viewFinder")) PermanentViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>) else PermanentViewFinderConfiguration(
            style = FinderCorneredStyle(
                GalleroColor("?sbColorSurface", false),
                2.0,
            ),
            aspectRatio = AspectRatio(width = 3.85, height = 1.0),
            preferredHeight = 48.0,
        ),
        scannerConfiguration = if(source.containsKey("scannerConfiguration")) TextPatternScannerConfiguration(source["scannerConfiguration"] as Map<String, Any?>) else TextPatternScannerConfiguration(),

        shouldShowWordBoxes = if(source.containsKey("shouldShowWordBoxes")) source["shouldShowWordBoxes"] as Boolean else true,
        wordBoxesFillColor = if(source.containsKey("wordBoxesFillColor")) GalleroColor(source["wordBoxesFillColor"] as String, false) else GalleroColor("#33CCE54C", false),
        wordBoxesLineColor = if(source.containsKey("wordBoxesLineColor")) GalleroColor(source["wordBoxesLineColor"] as String, false) else GalleroColor("#33CCE599", false),

        confirmationAlertDialogEnabled = if(source.containsKey("confirmationAlertDialogEnabled")) source["confirmationAlertDialogEnabled"] as Boolean else false,
        confirmationAlertDialog = if(source.containsKey("confirmationAlertDialog")) GalleroAlertDialog(source["confirmationAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(
            title = StyledText(
                text = "?textPatternConfirmationAlertTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            subtitle = StyledText(
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
            sheetColor = GalleroColor("?sbColorSurface", false),
            modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
            dividerColor = GalleroColor("?sbColorOutline", false),
            okButton = ButtonConfiguration(
                true,
                text = "?textPatternConfirmationAlertSubmitButton",
                accessibilityDescription = "?accessibilityDescriptionConfirmationSubmitButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("?sbColorPrimary", false),
                    strokeColor = GalleroColor("?sbColorPrimary", false),
                    strokeWidth = 1.0
                ),
                foreground = ForegroundStyle(
                    true,
                    GalleroColor("?sbColorOnPrimary", false),
                    false
                ),
            ),
            cancelButton = ButtonConfiguration(
                true,
                text = "?textPatternConfirmationAlertCancelButton",
                accessibilityDescription = "?accessibilityDescriptionConfirmationCancelButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    strokeWidth = 1.0
                ),
                foreground = ForegroundStyle(
                    false,
                    GalleroColor("?sbColorPrimary", false),
                    false
                ),
            )
        ),
        successOverlay = if(source.containsKey("successOverlay")) ScanCompletionOverlay(source["successOverlay"] as Map<String, Any?>) else ScanCompletionOverlay(),
        sound = if(source.containsKey("sound")) Sound(source["sound"] as Map<String, Any?>) else Sound(),
        vibration = if(source.containsKey("vibration")) Vibration(source["vibration"] as Map<String, Any?>) else Vibration(),
        keepScreenOn = if(source.containsKey("keepScreenOn")) source["keepScreenOn"] as Boolean else true
    )

    // Converts the JSONObject with toMap and hands the result to the Map constructor, so a key
    // absent from the JSON gets the same default as in the primary constructor. A key that is
    // present is cast directly. For example, keepScreenOn must arrive as a Boolean and
    // backgroundColor as a String. A value of another type, or null, makes the cast throw instead
    // of falling back to the default.
    constructor(json: JSONObject) : this(toMap(json))

    // Writes one entry per constructor property, under the same key the Map constructor reads. The
    // config argument is forwarded to every nested object whose toJson accepts it. The three
    // GalleroColor fields call toJson() without it, and version, screen and the three Booleans are
    // stored as plain values.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // Starts from an empty object, so the result holds only the keys put below, and extra keys
        // from a map this configuration was built from are not carried over.
        val json = JSONObject()
        // version and screen cannot be reassigned after construction, but the Map constructor
        // accepts any string for them, so the value written here is whatever the source supplied.
        json.put("version", this.version)
        json.put("screen", this.screen)
        json.put("localization", this.localization.toJson(config))
        json.put("palette", this.palette.toJson(config))
        // GalleroColor.toJson takes no ToJsonConfiguration, so the three colors are written the
        // same way whatever config is passed in.
        json.put("backgroundColor", this.backgroundColor.toJson())
        json.put("cameraConfiguration", this.cameraConfiguration.toJson(config))
        json.put("cameraPermission", this.cameraPermission.toJson(config))
        json.put("topUserGuidance", this.topUserGuidance.toJson(config))
        json.put("finderViewUserGuidance", this.finderViewUserGuidance.toJson(config))
        json.put("topBar", this.topBar.toJson(config))
        json.put("topBarOpenIntroScreenButton", this.topBarOpenIntroScreenButton.toJson(config))
        json.put("introScreen", this.introScreen.toJson(config))
        json.put("actionBar", this.actionBar.toJson(config))
        json.put("viewFinder", this.viewFinder.toJson(config))
        json.put("scannerConfiguration", this.scannerConfiguration.toJson(config))
        // Booleans go in as JSON booleans, which lines up with the "as Boolean" casts the Map
        // constructor applies to the same keys.
        json.put("shouldShowWordBoxes", this.shouldShowWordBoxes)
        json.put("wordBoxesFillColor", this.wordBoxesFillColor.toJson())
        json.put("wordBoxesLineColor", this.wordBoxesLineColor.toJson())
        json.put("confirmationAlertDialogEnabled", this.confirmationAlertDialogEnabled)
        json.put("confirmationAlertDialog", this.confirmationAlertDialog.toJson(config))
        json.put("successOverlay", this.successOverlay.toJson(config))
        json.put("sound", this.sound.toJson(config))
        json.put("vibration", this.vibration.toJson(config))
        json.put("keepScreenOn", this.keepScreenOn)
        return json
    }

    // Builds a new instance whose nested objects come from each type's own clone, deepCopy or
    // copy, instead of being shared as with the data-class copy(). version, screen and the
    // Booleans are passed through as they are, since strings and Booleans cannot be changed in
    // place. How deep each nested copy goes depends on that type's routine. localization uses
    // copy(), which for a data class copies only one level.
    fun deepCopy(): TextPatternScannerScreenConfiguration {
        // The three colors are rebuilt from their value with the one-argument GalleroColor
        // constructor, so the second flag comes from that constructor's default rather than from
        // the source object; every default in this file passes false for it.
        return TextPatternScannerScreenConfiguration(
            version = this.version,
            screen = this.screen,
            localization = this.localization.copy(),
            palette = this.palette.deepCopy(),
            backgroundColor = GalleroColor(this.backgroundColor.value),
            cameraConfiguration = this.cameraConfiguration.clone(),
            cameraPermission = this.cameraPermission.clone(),
            topUserGuidance = this.topUserGuidance.clone(),
            finderViewUserGuidance = this.finderViewUserGuidance.clone(),
            topBar = this.topBar.clone(),
            topBarOpenIntroScreenButton = this.topBarOpenIntroScreenButton.clone(),
            introScreen = this.introScreen.clone(),
            actionBar = this.actionBar.clone(),
            viewFinder = this.viewFinder.clone(),
            scannerConfiguration = this.scannerConfiguration.deepCopy(),
            shouldShowWordBoxes = this.shouldShowWordBoxes,
            wordBoxesFillColor = GalleroColor(this.wordBoxesFillColor.value),
            wordBoxesLineColor = GalleroColor(this.wordBoxesLineColor.value),
            confirmationAlertDialogEnabled = this.confirmationAlertDialogEnabled,
            confirmationAlertDialog = this.confirmationAlertDialog.clone(),
            successOverlay = this.successOverlay.clone(),
            sound = this.sound.clone(),
            vibration = this.vibration.clone(),
            keepScreenOn = this.keepScreenOn
        )
    }

    // Returning 0 reports that the CONTENTS_FILE_DESCRIPTOR bit is not set for this object.
    override fun describeContents(): Int {
        return 0
    }

    // Writes the fields in a fixed order with no keys, and Creator.createFromParcel reads them
    // back in exactly this order. Adding, removing or reordering a field on one side without the
    // other shifts every later read and yields wrong values or an exception. writeParcelable
    // records each nested object's class name before its contents, which is why the reader must
    // supply a class loader. flags is passed unchanged to every nested write.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // version and screen are non-null Strings, so the readString()!! calls in Creator do not
        // meet a null written here.
        dest.writeString(version)
        dest.writeString(screen)
        dest.writeParcelable(localization, flags)
        dest.writeParcelable(palette, flags)
        dest.writeParcelable(backgroundColor, flags)
        dest.writeParcelable(cameraConfiguration, flags)
        dest.writeParcelable(cameraPermission, flags)
        dest.writeParcelable(topUserGuidance, flags)
        dest.writeParcelable(finderViewUserGuidance, flags)
        dest.writeParcelable(topBar, flags)
        dest.writeParcelable(topBarOpenIntroScreenButton, flags)
        dest.writeParcelable(introScreen, flags)
        dest.writeParcelable(actionBar, flags)
        dest.writeParcelable(viewFinder, flags)
        dest.writeParcelable(scannerConfiguration, flags)
        // Each Boolean is stored as an Int: true becomes 1 and false becomes 0. The reader maps
        // any non-zero Int back to true, so a flag written as true is read as 1 and comes back
        // true.
        dest.writeInt(if (shouldShowWordBoxes) 1 else 0)
        dest.writeParcelable(wordBoxesFillColor, flags)
        dest.writeParcelable(wordBoxesLineColor, flags)
        dest.writeInt(if (confirmationAlertDialogEnabled) 1 else 0)
        dest.writeParcelable(confirmationAlertDialog, flags)
        dest.writeParcelable(successOverlay, flags)
        dest.writeParcelable(sound, flags)
        dest.writeParcelable(vibration, flags)
        // keepScreenOn is the last value written, so it must also stay the last one read in
        // createFromParcel.
        dest.writeInt(if (keepScreenOn) 1 else 0)
    }

    // Rebuilds a configuration from a Parcel written by writeToParcel. It keeps no state of its
    // own, so the one instance held in CREATOR serves every read.
    class Creator: Parcelable.Creator<TextPatternScannerScreenConfiguration> {
        override fun createFromParcel(parcel: Parcel): TextPatternScannerScreenConfiguration {
            // Each read consumes the next value in the Parcel, so the sequence below must mirror
            // writeToParcel field for field. The !! turns an unexpected null into a
            // NullPointerException here, instead of letting it reach a non-null property.
            val version = parcel.readString()!!
            val screen = parcel.readString()!!
            // The class loader of this class is passed so that readParcelable can load the nested
            // class whose name writeToParcel recorded. Each nested type must itself expose a
            // CREATOR for the read to succeed.
            val localization = parcel.readParcelable<TextPatternScannerScreenTextLocalization>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val palette = parcel.readParcelable<Palette>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val backgroundColor = parcel.readParcelable<GalleroColor>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val cameraConfiguration = parcel.readParcelable<CameraConfiguration>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val cameraPermission = parcel.readParcelable<CameraPermissionScreen>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val topUserGuidance = parcel.readParcelable<UserGuidanceConfiguration>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val finderViewUserGuidance = parcel.readParcelable<UserGuidanceConfiguration>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val topBar = parcel.readParcelable<TopBarConfiguration>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!

            val topBarOpenIntroScreenButton = parcel.readParcelable<IconButton>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val introScreen = parcel.readParcelable<TextPatternScannerIntroScreenConfiguration>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val actionBar = parcel.readParcelable<ActionBarConfiguration>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val viewFinder = parcel.readParcelable<PermanentViewFinderConfiguration>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val scannerConfiguration = parcel.readParcelable<TextPatternScannerConfiguration>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            // Reads back the Int written for shouldShowWordBoxes: 1 gives true and 0 gives false.
            val shouldShowWordBoxes = parcel.readInt() != 0
            // The word-box colors come back as whole GalleroColor parcelables, so their second
            // flag is restored as written, unlike in deepCopy, which rebuilds colors from value
            // alone.
            val wordBoxesFillColor = parcel.readParcelable<GalleroColor>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val wordBoxesLineColor = parcel.readParcelable<GalleroColor>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val confirmationAlertDialogEnabled = parcel.readInt() != 0
            val confirmationAlertDialog = parcel.readParcelable<GalleroAlertDialog>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val successOverlay = parcel.readParcelable<ScanCompletionOverlay>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val sound = parcel.readParcelable<Sound>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val vibration = parcel.readParcelable<Vibration>(TextPatternScannerScreenConfiguration::class.java.classLoader)!!
            val keepScreenOn = parcel.readInt() != 0

            // Every property is passed by name, so none of the primary-constructor defaults apply,
            // and the result holds exactly the objects read from the Parcel.
            return TextPatternScannerScreenConfiguration(
                version = version,
                screen = screen,
                localization = localization,
                palette = palette,
                backgroundColor = backgroundColor,
                cameraConfiguration = cameraConfiguration,
                cameraPermission = cameraPermission,
                topUserGuidance = topUserGuidance,
                finderViewUserGuidance = finderViewUserGuidance,
                topBar = topBar,
                topBarOpenIntroScreenButton = topBarOpenIntroScreenButton,
                introScreen = introScreen,
                actionBar = actionBar,
                viewFinder = viewFinder,
                scannerConfiguration = scannerConfiguration,
                shouldShowWordBoxes = shouldShowWordBoxes,
                wordBoxesFillColor = wordBoxesFillColor,
                wordBoxesLineColor = wordBoxesLineColor,
                confirmationAlertDialogEnabled = confirmationAlertDialogEnabled,
                confirmationAlertDialog = confirmationAlertDialog,
                successOverlay = successOverlay,
                sound = sound,
                vibration = vibration,
                keepScreenOn = keepScreenOn
            )
        }

        /**
         * Required by Parcelable.Creator so Android can build typed arrays of this class. The
         * slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<TextPatternScannerScreenConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
