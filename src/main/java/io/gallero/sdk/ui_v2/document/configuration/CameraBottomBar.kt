/*
 * Holds the settings for the area below the camera viewfinder: a layout mode for the bar plus
 * seven button configurations. An instance can come from constructor defaults, from `default()`,
 * from a Map, or from a JSONObject, which is first converted to a Map. Each key missing from the
 * Map falls back to the same value the primary constructor uses. `toJson` writes every field under
 * the key names the Map constructor reads. The Parcelable support writes and reads the fields in
 * one fixed sequence, and `clone` builds a new instance from each button's own `clone()`.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONException
import org.json.JSONObject
import io.gallero.sdk.ui_v2.common.OverlayFill

/**
 * Configuration for the areas below the camera viewfinder.
 *
 * @property bottomBarMode Configuration of the layout for the bottom bar.
 * @property importButton Configuration for the "import image" button.
 * @property autoSnappingModeButton Configuration for the "auto shutter" toggle button.
 * @property manualSnappingModeButton Configuration for the "manual shutter" toggle button.
 * @property shutterButton Configuration of the shutter button.
 * @property torchOnButton Configuration of the "torch on" button.
 * @property torchOffButton Configuration of the "torch off" button.
 * @property previewButton Page preview in the camera screen.
 */
data class CameraBottomBar constructor(
  
  var bottomBarMode: OverlayFill = OverlayFill.SOLID,
  
  var importButton: BarButtonConfiguration = defaultBarButton("?cameraImportButtonTitle", "?accessibilityDescriptionCameraImportButton"),
  
  var autoSnappingModeButton: BarButtonConfiguration = defaultBarButton("?cameraAutoSnapButtonTitle", "?accessibilityDescriptionCameraAutoSnapButton"),
  
  var manualSnappingModeButton: BarButtonConfiguration = defaultBarButton("?cameraManualSnapButtonTitle", "?accessibilityDescriptionCameraManualSnapButton"),
  
  var shutterButton: ShutterButton = ShutterButton(
    accessibilityDescription = "?accessibilityDescriptionCameraShutterButton"
  ),
  
  var torchOnButton: BarButtonConfiguration = defaultBarButton("?cameraTorchOnButtonTitle", "?accessibilityDescriptionCameraTorchOnButton"),
  
  var torchOffButton: BarButtonConfiguration = defaultBarButton("?cameraTorchOffButtonTitle", "?accessibilityDescriptionCameraTorchOffButton"),
  
  var previewButton: PreviewButton = PagePreviewMode()
) : Parcelable {
  /**
   * Each field is decided by `containsKey` alone, so a key that is present but mapped to null
   * fails the non-null cast. A value of the wrong type, such as a String where a Map is expected,
   * throws a ClassCastException. For example, a map holding only "shutterButton" produces that
   * shutter button, with every other field at its default.
   */
  constructor(source: Map<String, Any?>) : this(
    bottomBarMode = if (source.containsKey("bottomBarMode")) {
      // The stored value must be a String, and OverlayFill.fromJson decides how it maps to a
      // constant.
      OverlayFill.fromJson(source["bottomBarMode"] as String)
    } else {
      OverlayFill.SOLID
    },
    importButton = if (source.containsKey("importButton")) {
      // The nested map is cast without a type check on its keys or values, and
      // BarButtonConfiguration's own Map constructor reads it.
      BarButtonConfiguration((source["importButton"] as Map<String, Any?>))
    } else {
      defaultBarButton("?cameraImportButtonTitle", "?accessibilityDescriptionCameraImportButton")
    },
    autoSnappingModeButton = if (source.containsKey("autoSnappingModeButton")) {
      BarButtonConfiguration((source["autoSnappingModeButton"] as Map<String, Any?>))
    } else {
      defaultBarButton("?cameraAutoSnapButtonTitle", "?accessibilityDescriptionCameraAutoSnapButton")
    },
    manualSnappingModeButton = if (source.containsKey("manualSnappingModeButton")) {
      BarButtonConfiguration((source["manualSnappingModeButton"] as Map<String, Any?>))
    } else {
      defaultBarButton("?cameraManualSnapButtonTitle", "?accessibilityDescriptionCameraManualSnapButton")
    },
    shutterButton = if (source.containsKey("shutterButton")) {
      ShutterButton((source["shutterButton"] as Map<String, Any?>))
    } else {
      // Only the accessibility description is set here, so every other shutter property keeps
      // ShutterButton's own defaults.
      ShutterButton(
        accessibilityDescription = "?accessibilityDescriptionCameraShutterButton"
      )
    },
    torchOnButton = if (source.containsKey("torchOnButton")) {
      BarButtonConfiguration((source["torchOnButton"] as Map<String, Any?>))
    } else {
      defaultBarButton("?cameraTorchOnButtonTitle", "?accessibilityDescriptionCameraTorchOnButton")
    },
    torchOffButton = if (source.containsKey("torchOffButton")) {
      BarButtonConfiguration((source["torchOffButton"] as Map<String, Any?>))
    } else {
      defaultBarButton("?cameraTorchOffButtonTitle", "?accessibilityDescriptionCameraTorchOffButton")
    },
    previewButton = if (source.containsKey("previewButton")) {
      PreviewButton((source["previewButton"] as Map<String, Any?>))
    } else {
      // PagePreviewMode is assigned where a PreviewButton is expected, so it serves as the default
      // preview variant.
      PagePreviewMode()
    }
  )
  /**
   * Delegates through toMap to the Map constructor, so the same fallback and cast rules apply to
   * JSON input.
   */
  constructor(json: JSONObject) : this(
    toMap(json)
  )

  /**
   * The bottomBarMode value is reused as is. Every button is replaced by the result of its own
   * `clone()`, so what the copy shares with this instance depends on those methods.
   */
  fun clone(): CameraBottomBar{
    return io.gallero.sdk.ui_v2.document.configuration.CameraBottomBar(
      bottomBarMode = bottomBarMode,
      importButton = importButton.clone(),
      autoSnappingModeButton = autoSnappingModeButton.clone(),
      manualSnappingModeButton = manualSnappingModeButton.clone(),
      shutterButton = shutterButton.clone(),
      torchOnButton = torchOnButton.clone(),
      torchOffButton = torchOffButton.clone(),
      previewButton = previewButton.clone()
    )
  }

  /**
   * bottomBarMode is serialized without the config argument, while each button receives it. Any
   * JSONException thrown while building the object propagates to the caller.
   */
  @Throws(JSONException::class)
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    val json = JSONObject()
    json.put("bottomBarMode", bottomBarMode.toJson())
    json.put("importButton", importButton.toJson(config))
    json.put("autoSnappingModeButton", autoSnappingModeButton.toJson(config))
    json.put("manualSnappingModeButton", manualSnappingModeButton.toJson(config))
    json.put("shutterButton", shutterButton.toJson(config))
    json.put("torchOnButton", torchOnButton.toJson(config))
    json.put("torchOffButton", torchOffButton.toJson(config))
    json.put("previewButton", previewButton.toJson(config))

    return json
  }

  companion object {
    /**
     * Passes the same five defaultBarButton values the primary constructor would use. The mode,
     * shutter and preview buttons are left to the constructor defaults, so this builds the same
     * content as `CameraBottomBar()`.
     */
    @JvmStatic
    fun default() = CameraBottomBar(
      importButton = defaultBarButton("?cameraImportButtonTitle", "?accessibilityDescriptionCameraImportButton"),
      autoSnappingModeButton = defaultBarButton("?cameraAutoSnapButtonTitle", "?accessibilityDescriptionCameraAutoSnapButton"),
      manualSnappingModeButton = defaultBarButton("?cameraManualSnapButtonTitle", "?accessibilityDescriptionCameraManualSnapButton"),
      torchOnButton = defaultBarButton("?cameraTorchOnButtonTitle", "?accessibilityDescriptionCameraTorchOnButton"),
      torchOffButton = defaultBarButton("?cameraTorchOffButtonTitle", "?accessibilityDescriptionCameraTorchOffButton")
    )

    // Default bar button: titled, transparent background, icon tinted with the on-primary color.
    private fun defaultBarButton(
      title: String,
      description: String
    ): BarButtonConfiguration =
      BarButtonConfiguration(
        title = StyledText(
          false,
          title,
          GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = description,
        background = BackgroundStyle(
          GalleroColor("#00000000", false),
          GalleroColor("#00000000", false),
          0.0
        ),
        icon = IconStyle(
          color = GalleroColor("?sbColorOnPrimary", false)
        )
      )
    @JvmField val CREATOR: Parcelable.Creator<CameraBottomBar> = object : Parcelable.Creator<CameraBottomBar> {
      // Reads in the same sequence writeToParcel writes. The non-null assertions throw if a parcel
      // holds a null where a button was written, and valueOf throws if the stored name is not a
      // OverlayFill constant.
      override fun createFromParcel(parcel: Parcel): CameraBottomBar = CameraBottomBar(
        OverlayFill.valueOf(parcel.readString()!!),
        parcel.readParcelable<BarButtonConfiguration>(CameraBottomBar::class.java.classLoader)!!,
        parcel.readParcelable<BarButtonConfiguration>(CameraBottomBar::class.java.classLoader)!!,
        parcel.readParcelable<BarButtonConfiguration>(CameraBottomBar::class.java.classLoader)!!,
        ShutterButton.CREATOR.createFromParcel(parcel),
        parcel.readParcelable<BarButtonConfiguration>(CameraBottomBar::class.java.classLoader)!!,
        parcel.readParcelable<BarButtonConfiguration>(CameraBottomBar::class.java.classLoader)!!,
        parcel.readParcelable<PreviewButton>(CameraBottomBar::class.java.classLoader)!!
      )

      // Returns an array of nulls sized for the parcel framework to fill when it reads typed
      // arrays.
      override fun newArray(size: Int): Array<CameraBottomBar?> = arrayOfNulls(size)
    }
  }

  /**
   * Returns 0, so the parcel is not marked as holding file descriptors or other special objects.
   */
  override fun describeContents(): Int = 0

  /**
   * The write sequence is a contract with createFromParcel: mode name, three bar buttons, shutter,
   * two torch buttons, then preview. Adding, removing or reordering a field here without the same
   * change there shifts every later read.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The enum constant's name is written, not the value from toJson, because the reader restores
    // it with valueOf.
    dest.writeString(bottomBarMode.name)
    dest.writeParcelable(importButton, flags)
    dest.writeParcelable(autoSnappingModeButton, flags)
    dest.writeParcelable(manualSnappingModeButton, flags)
    // Written inline without the class header that writeParcelable adds, which is why the reader
    // calls ShutterButton.CREATOR directly instead of readParcelable.
    shutterButton.writeToParcel(dest, flags)
    dest.writeParcelable(torchOnButton, flags)
    dest.writeParcelable(torchOffButton, flags)
    dest.writeParcelable(previewButton, flags)
  }
}
