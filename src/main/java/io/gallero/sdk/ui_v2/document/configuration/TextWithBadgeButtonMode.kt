/*
 * Describes a preview button that shows styled text together with a pageCounter badge, another
 * PreviewButton variant, with the same map, JSONObject and Parcel conversions as the text-only
 * mode. The JSONObject constructor delegates to the map constructor. clone copies text and
 * pageCounter through their own clone methods, and toJson writes a _type tag next to the three
 * fields. Reading from and writing to a Parcel share a fixed field order.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

data class TextWithBadgeButtonMode(
  // @Documentation: Accessibility description of preview button.
  // @DocumentationType: String
  var accessibilityDescription: String = "?accessibilityDescriptionCameraPreviewButton",
  // @DocumentationType: Mapping
  var text: StyledText = StyledText(text = "?cameraBadgedPreviewButtonTitle", color = GalleroColor("?sbColorOnPrimary", false)),
  // @DocumentationType: Mapping
  var pageCounter: BadgeStyle = BadgeStyle(
    true,
    BackgroundStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false)),
    GalleroColor("?sbColorPrimary", false)
  )
) : PreviewButton(), Parcelable {

  override val _type = "TextWithBadgeButtonMode"

  /**
   * The defaults for absent keys repeat those of the primary constructor, including the BadgeStyle
   * built from true, a BackgroundStyle and a color, so changing a default means editing both
   * places. A text or pageCounter that is present must be a nested map, or the cast throws.
   */
  constructor(source: Map<String, Any?>) : this(
    accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "?accessibilityDescriptionCameraPreviewButton",
    text = if (source.containsKey("text")) StyledText(source["text"] as Map<String, Any?>) else StyledText(text = "?cameraBadgedPreviewButtonTitle", color = GalleroColor("?sbColorOnPrimary", false)),
    pageCounter = if (source.containsKey("pageCounter")) BadgeStyle(source["pageCounter"] as Map<String, Any?>) else BadgeStyle(true, BackgroundStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false)), GalleroColor("?sbColorPrimary", false))
  )

  constructor(json: JSONObject) : this(json.toMap())

  override fun clone(): TextWithBadgeButtonMode {
    return TextWithBadgeButtonMode(
      accessibilityDescription = this.accessibilityDescription,
      text = this.text.clone(),
      pageCounter = this.pageCounter.clone()
    )
  }

  /**
   * The literal _type string must match the _type property. Each nested value is serialized
   * through its own toJson with the same config.
   */
  override fun toJson(config: ToJsonConfiguration): JSONObject {
    return JSONObject().apply {
      put("_type", "TextWithBadgeButtonMode")
      put("accessibilityDescription", accessibilityDescription)
      put("text", text.toJson(config))
      put("pageCounter", pageCounter.toJson(config))
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TextWithBadgeButtonMode> = object : Parcelable.Creator<TextWithBadgeButtonMode> {
      // Reads the description, then text, then pageCounter, the order in which writeToParcel
      // writes them. A null in any slot fails the non-null assertion.
      override fun createFromParcel(parcel: Parcel): TextWithBadgeButtonMode {
        return TextWithBadgeButtonMode(
          accessibilityDescription = parcel.readString()!!,
          text = parcel.readParcelable(TextWithBadgeButtonMode::class.java.classLoader)!!,
          pageCounter = parcel.readParcelable(TextWithBadgeButtonMode::class.java.classLoader)!!
        )
      }

      override fun newArray(size: Int) = arrayOfNulls<TextWithBadgeButtonMode>(size)
    }

    @JvmStatic
    fun default(): TextWithBadgeButtonMode {
      return TextWithBadgeButtonMode()
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Changing this sequence requires the same change in createFromParcel, or the fields are read
    // into the wrong slots.
    dest.apply {
      writeString(accessibilityDescription)
      writeParcelable(text, flags)
      writeParcelable(pageCounter, flags)
    }
  }
}
