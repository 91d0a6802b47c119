/*
 * Holds the shutter button's auto-snapping flag, accessibility text and two colors, and converts
 * them between a key-value map or JSONObject on input, a JSONObject on output, and an Android
 * Parcel in both directions. The JSONObject constructor turns its input into a map and hands it to
 * the map constructor, so both share one set of defaults. The parcel writer and CREATOR must
 * handle the fields in the same order.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONObject

data class ShutterButton(
  // @Documentation: Whether the shutter button is enabled in auto-snapping mode.
  // @DocumentationType: Boolean
  var enabledInAutoSnappingMode: Boolean = true,
  // @Documentation: Accessibility description of the shutter button.
  // @DocumentationType: String
  var accessibilityDescription: String = "?accessibilityDescriptionCameraShutterButton",
  // @Documentation: Outer color of the shutter button.
  var outerColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
  // @Documentation: Inner color of the shutter button.
  var innerColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false)
) : Parcelable {

  /**
   * Each absent key falls back to the same default as the primary constructor. A key that is
   * present must hold a non-null value of the expected type, or the cast throws. Colors arrive as
   * plain strings and are wrapped with false as the second GalleroColor argument, the same as the
   * defaults.
   */
  constructor(source: Map<String, Any?>) : this(
    enabledInAutoSnappingMode = if (source.containsKey("enabledInAutoSnappingMode")) source["enabledInAutoSnappingMode"] as Boolean else true,
    accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "?accessibilityDescriptionCameraShutterButton",
    outerColor = if (source.containsKey("outerColor")) GalleroColor(source["outerColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false),
    innerColor = if (source.containsKey("innerColor")) GalleroColor(source["innerColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false)
  )

  constructor(json: JSONObject) : this(json.toMap())

  /**
   * Copies with fresh GalleroColor objects so changing a clone's colors leaves this instance
   * untouched.
   */
  fun clone(): ShutterButton {
    return ShutterButton(
      enabledInAutoSnappingMode = this.enabledInAutoSnappingMode,
      accessibilityDescription = this.accessibilityDescription,
      outerColor = GalleroColor(this.outerColor.value),
      innerColor = GalleroColor(this.innerColor.value)
    )
  }

  /**
   * Uses the same key names that the map constructor looks up, and nests both colors through their
   * own toJson.
   */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    return JSONObject().apply {
      put("enabledInAutoSnappingMode", enabledInAutoSnappingMode)
      put("accessibilityDescription", accessibilityDescription)
      put("outerColor", outerColor.toJson())
      put("innerColor", innerColor.toJson())
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ShutterButton> = object : Parcelable.Creator<ShutterButton> {
      // Reads in exactly the order writeToParcel writes: the flag as an int, where any nonzero
      // value means true, then the description, then the outer color and then the inner color. A
      // null in any slot fails the non-null assertion.
      override fun createFromParcel(parcel: Parcel): ShutterButton {
        return ShutterButton(
          enabledInAutoSnappingMode = parcel.readInt() != 0,
          accessibilityDescription = parcel.readString()!!,
          outerColor = parcel.readParcelable(ShutterButton::class.java.classLoader)!!,
          innerColor = parcel.readParcelable(ShutterButton::class.java.classLoader)!!
        )
      }

      override fun newArray(size: Int) = arrayOfNulls<ShutterButton>(size)
    }

    @JvmStatic
    fun default(): ShutterButton {
      return ShutterButton()
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.apply {
      // The flag is stored as 1 or 0 because this path writes ints.
      writeInt(if (enabledInAutoSnappingMode) 1 else 0)
      writeString(accessibilityDescription)
      writeParcelable(outerColor, flags)
      writeParcelable(innerColor, flags)
    }
  }
}
