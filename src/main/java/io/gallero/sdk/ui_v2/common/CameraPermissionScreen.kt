/*
 * Holds the styling of a screen that asks for camera access: status bar mode, background and icon
 * colors, an enable button, a close button, and title and explanation texts, each with a default
 * given as color and text strings. Instances come from the primary constructor, from a key-value
 * map, or from a JSONObject routed through that map. toJson writes the same eight keys back out.
 * For Android parceling, writeToParcel and CREATOR.createFromParcel handle the fields in one fixed
 * order, so the two must change together, and clone builds a fresh instance with nested styles
 * cloned rather than shared.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/** Configuration for the camera permission screen. */
data class CameraPermissionScreen(
    /** Status bar mode. */
    var statusBarMode: OverlayTheme = OverlayTheme.DARK,
    /** Color of the screen background. */
    var background: GalleroColor = GalleroColor("?sbColorSurface", false),
    /** Color of the icon container. */
    var iconBackground: GalleroColor = GalleroColor("?sbColorOutline", false),
    /** Style of the camera icon. */
    var icon: IconStyle = IconStyle(color = GalleroColor("?sbColorOnSurface", false)),
    /** Primary button for enabling camera access. */
    var enableCameraButton: ButtonConfiguration = ButtonConfiguration(
        text = "?cameraPermissionEnableCameraButton",
        background = BackgroundStyle(
            fillColor = GalleroColor("?sbColorPrimary", false),
            strokeColor = GalleroColor("?sbColorPrimary", false),
            strokeWidth = 0.0
        ),
        foreground = ForegroundStyle(
            false,
            color = GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    /** Secondary button for closing the screen. */
    var closeButton: ButtonConfiguration = ButtonConfiguration(
        text = "?cameraPermissionCloseButton",
        background = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeColor = GalleroColor("#00000000", false),
            strokeWidth = 0.0
        ),
        foreground = ForegroundStyle(
            false,
            color = GalleroColor("?sbColorPrimary", false)
        )
    ),
    /** Style of the title text. */
    var enableCameraTitle: StyledText = StyledText(
        text = "?cameraPermissionEnableCameraTitle",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    /** Style of the explanation text. */
    var enableCameraExplanation: StyledText = StyledText(
        text = "?cameraPermissionEnableCameraExplanation",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    )
) : Parcelable {

  /** @exclude */
  constructor(source: Map<String, Any?>) : this(
      statusBarMode = if (source.containsKey("statusBarMode")) {
        // Each map key is read only when present, and a missing key falls back to the same default
        // the primary constructor uses, so an empty map yields an instance equal to default().
        // containsKey checks presence only, so a key mapped to null or to a value of another type
        // makes the cast throw instead of falling back.
        OverlayTheme.fromJson(source["statusBarMode"] as String)
      } else OverlayTheme.DARK,
      background = if (source.containsKey("background")) {
        // Colors arrive as plain strings such as "?sbColorSurface" or "#00000000", and the map
        // form always passes false as the second GalleroColor argument.
        GalleroColor(source["background"] as String, false)
      } else GalleroColor("?sbColorSurface", false),
      iconBackground = if (source.containsKey("iconBackground")) {
        GalleroColor(source["iconBackground"] as String, false)
      } else GalleroColor("?sbColorOutline", false),
      icon = if (source.containsKey("icon")) {
        // Nested styles arrive as sub-maps and are handed to their own map constructors, which
        // decide how their inner keys are read.
        IconStyle(source["icon"] as Map<String, Any>)
      } else IconStyle(color = GalleroColor("?sbColorOnSurface", false)),
      enableCameraButton = if (source.containsKey("enableCameraButton")) {
        // This fallback repeats the primary constructor's default by hand, so the two must be
        // edited together; if they drift, a missing key and a default-constructed instance give
        // different buttons.
        ButtonConfiguration(source["enableCameraButton"] as Map<String, Any>)
      } else ButtonConfiguration(
          text = "?cameraPermissionEnableCameraButton",
          background = BackgroundStyle(
              fillColor = GalleroColor("?sbColorPrimary", false),
              strokeColor = GalleroColor("?sbColorPrimary", false),
              strokeWidth = 0.0
          ),
          foreground = ForegroundStyle(
              false,
              color = GalleroColor("?sbColorOnPrimary", false)
          )
      ),
      closeButton = if (source.containsKey("closeButton")) {
        ButtonConfiguration(source["closeButton"] as Map<String, Any>)
      } else ButtonConfiguration(
          text = "?cameraPermissionCloseButton",
          background = BackgroundStyle(
              fillColor = GalleroColor("#00000000", false),
              strokeColor = GalleroColor("#00000000", false),
              strokeWidth = 0.0
          ),
          foreground = ForegroundStyle(
              false,
              color = GalleroColor("?sbColorPrimary", false)
          )
      ),
      enableCameraTitle = if (source.containsKey("enableCameraTitle")) {
        StyledText(source["enableCameraTitle"] as Map<String, Any>)
      } else StyledText(
          text = "?cameraPermissionEnableCameraTitle",
          color = GalleroColor("?sbColorOnSurface", false)
      ),
      enableCameraExplanation = if (source.containsKey("enableCameraExplanation")) {
        StyledText(source["enableCameraExplanation"] as Map<String, Any>)
      } else StyledText(
          text = "?cameraPermissionEnableCameraExplanation",
          color = GalleroColor("?sbColorOnSurfaceVariant", false)
      )
  )

  /** @exclude */
  constructor(json: JSONObject) : this(json.toMap())

  /** @exclude */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    // Writes every field under the same key the map constructor looks for; config is passed on
    // only to the nested styles, not to the enum or the colors.
    return JSONObject().apply {
      // The mode goes out through the enum's toJson and is read back through
      // OverlayTheme.fromJson, whereas the parcel path uses the enum name and valueOf instead.
      put("statusBarMode", statusBarMode.toJson())
      put("background", background.toJson())
      put("iconBackground", iconBackground.toJson())
      put("icon", icon.toJson(config))
      put("enableCameraButton", enableCameraButton.toJson(config))
      put("closeButton", closeButton.toJson(config))
      put("enableCameraTitle", enableCameraTitle.toJson(config))
      put("enableCameraExplanation", enableCameraExplanation.toJson(config))
    }
  }

  companion object {
    /** @exclude */
    @JvmField val CREATOR: Parcelable.Creator<CameraPermissionScreen> =
        object : Parcelable.Creator<CameraPermissionScreen> {
          override fun createFromParcel(parcel: Parcel): CameraPermissionScreen {
            // Reads fields in exactly the order writeToParcel writes them: first the enum name as
            // a string, then each nested value through its own CREATOR, and reordering one side
            // without the other misreads the parcel. A null string for the mode makes !! throw,
            // and a name with no matching constant makes valueOf throw.
            return CameraPermissionScreen(
                statusBarMode = OverlayTheme.valueOf(parcel.readString()!!),
                background = GalleroColor.CREATOR.createFromParcel(parcel),
                iconBackground = GalleroColor.CREATOR.createFromParcel(parcel),
                icon = IconStyle.CREATOR.createFromParcel(parcel),
                enableCameraButton = ButtonConfiguration.CREATOR.createFromParcel(parcel),
                closeButton = ButtonConfiguration.CREATOR.createFromParcel(parcel),
                enableCameraTitle = StyledText.CREATOR.createFromParcel(parcel),
                enableCameraExplanation = StyledText.CREATOR.createFromParcel(parcel)
            )
          }

          override fun newArray(size: Int): Array<CameraPermissionScreen?> {
            // Returns an array of the requested size filled with nulls, as the Parcelable.Creator
            // contract expects.
            return arrayOfNulls(size)
          }
        }

    /** Creates a new instance with default values. */
    @JvmStatic fun default(): CameraPermissionScreen {
      // Same as calling the no-argument constructor, so it carries every default listed in the
      // primary constructor.
      return CameraPermissionScreen()
    }
  }

  /** @exclude */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The enum is stored as its name string, which createFromParcel turns back into a constant
    // with valueOf.
    dest.writeString(statusBarMode.name)
    background.writeToParcel(dest, flags)
    iconBackground.writeToParcel(dest, flags)
    icon.writeToParcel(dest, flags)
    enableCameraButton.writeToParcel(dest, flags)
    closeButton.writeToParcel(dest, flags)
    enableCameraTitle.writeToParcel(dest, flags)
    enableCameraExplanation.writeToParcel(dest, flags)
  }

  /** @exclude */
  fun clone(): CameraPermissionScreen {
    // Colors are rebuilt from value alone, so the second GalleroColor argument takes its default
    // rather than the source's flag; nested styles are copied through their own clone.
    return CameraPermissionScreen(
        statusBarMode = statusBarMode,
        background = GalleroColor(background.value),
        iconBackground = GalleroColor(iconBackground.value),
        icon = icon.clone(),
        enableCameraButton = enableCameraButton.clone(),
        closeButton = closeButton.clone(),
        enableCameraTitle = enableCameraTitle.clone(),
        enableCameraExplanation = enableCameraExplanation.clone()
    )
  }

  /** @exclude */
  override fun describeContents(): Int {
    // Reports no special content flags to the Parcelable machinery.
    return 0
  }
}
