/*
 * Describes a preview button that shows styled text, one PreviewButton variant, and converts it to
 * and from maps, JSONObjects and Parcels. JSON input is turned into a map first, so the defaults
 * live in one place. toJson tags its output with _type so this variant can be told apart.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

data class TextButtonMode(
  // @Documentation: Accessibility description of preview button.
  // @DocumentationType: String
  var accessibilityDescription: String = "?accessibilityDescriptionCameraPreviewButton",
  // @DocumentationType: Mapping
  var style: StyledText = StyledText(text = "?cameraPreviewButtonTitle", color = GalleroColor("?sbColorOnPrimary", false))
) : PreviewButton(), Parcelable {

  override val _type = "TextButtonMode"

  /**
   * Missing keys take the primary constructor's defaults. A style that is present must be a nested
   * map, which StyledText builds from. The _type key is not read here.
   */
  constructor(source: Map<String, Any?>) : this(
    accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "?accessibilityDescriptionCameraPreviewButton",
    style = if (source.containsKey("style")) StyledText(source["style"] as Map<String, Any?>) else StyledText(text = "?cameraPreviewButtonTitle", color = GalleroColor("?sbColorOnPrimary", false))
  )

  constructor(json: JSONObject) : this(json.toMap())

  /**
   * Copies style through its own clone instead of passing the same reference, so replacing or
   * editing one copy's style does not reach the other.
   */
  override fun clone(): TextButtonMode {
    return TextButtonMode(
      accessibilityDescription = this.accessibilityDescription,
      style = this.style.clone()
    )
  }

  /**
   * The _type string is written out literally and has to stay equal to the _type property above.
   */
  override fun toJson(config: ToJsonConfiguration): JSONObject {
    return JSONObject().apply {
      put("_type", "TextButtonMode")
      put("accessibilityDescription", accessibilityDescription)
      put("style", style.toJson(config))
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TextButtonMode> = object : Parcelable.Creator<TextButtonMode> {
      // The field order must match writeToParcel: the description first, then the style, with both
      // asserted non-null.
      override fun createFromParcel(parcel: Parcel): TextButtonMode {
        return TextButtonMode(
          accessibilityDescription = parcel.readString()!!,
          style = parcel.readParcelable(TextButtonMode::class.java.classLoader)!!
        )
      }

      override fun newArray(size: Int) = arrayOfNulls<TextButtonMode>(size)
    }

    @JvmStatic
    fun default(): TextButtonMode {
      return TextButtonMode()
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.apply {
      writeString(accessibilityDescription)
      writeParcelable(style, flags)
    }
  }
}
