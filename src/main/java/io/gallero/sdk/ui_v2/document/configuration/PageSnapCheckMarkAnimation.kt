package io.gallero.sdk.ui_v2.document.configuration

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Indicates snapping with a "checkmark" animation.
 */
@Parcelize
data class PageSnapCheckMarkAnimation(
  
 /**
   * Overlay color of the checkmark animation.
   * Default value: "?sbColorModalOverlay".
   * @type { GalleroColor }
   */
  var overlayColor : GalleroColor=GalleroColor(
    "?sbColorModalOverlay",
    false,
   ),
  
 /**
   * Background color of the checkmark.
   * Default value: "?sbColorOutline".
   * @type { GalleroColor }
   */
  var checkMarkBackgroundColor : GalleroColor=GalleroColor(
    "?sbColorOutline",
    false,
   ),
  
 /**
   * Color of the checkmark.
   * Default value: "#00000000".
   * @type { GalleroColor }
   */
  var checkMarkColor : GalleroColor=GalleroColor(
    "#00000000",
    false,
   )
 ) : PageSnapFeedbackMode() {
  /**
   * Excluded from the parcel because it is a constant and is set again on every construction.
   */
  @IgnoredOnParcel
  override val _type : String="PageSnapCheckMarkAnimation"

  companion object {
    @JvmStatic
    fun default() : PageSnapCheckMarkAnimation = PageSnapCheckMarkAnimation()
  }
  /**
   * A key that is missing falls back to the same default as the primary constructor, but a key
   * present with a null or non-string value fails the cast with an exception.
   */
  constructor(source: Map<String, Any?>) : this(
      overlayColor = if (source.containsKey("overlayColor")) {
        GalleroColor(source["overlayColor"] as String, false)
      } else {
        GalleroColor("?sbColorModalOverlay", false)
      },checkMarkBackgroundColor = if (source.containsKey("checkMarkBackgroundColor")) {
        GalleroColor(source["checkMarkBackgroundColor"] as String, false)
      } else {
        GalleroColor("?sbColorOutline", false)
      },checkMarkColor = if (source.containsKey("checkMarkColor")) {
        GalleroColor(source["checkMarkColor"] as String, false)
      } else {
        GalleroColor("#00000000", false)
      },)

  constructor(json: JSONObject) : this(json.toMap())
  /**
   * copy alone would share the GalleroColor instances; each color is rebuilt from its value so the
   * clone can be changed without touching the original.
   */
  override fun clone() : PageSnapCheckMarkAnimation = this.copy(
      overlayColor = GalleroColor(this.overlayColor.value),
      checkMarkBackgroundColor = GalleroColor(this.checkMarkBackgroundColor.value),
      checkMarkColor = GalleroColor(this.checkMarkColor.value),
    )

  /**
   * The config argument is not used; colors are serialised by GalleroColor.toJson, and the "_type"
   * tag lets PageSnapFeedbackMode.invoke restore this class.
   */
  override fun toJson(config: ToJsonConfiguration) = JSONObject().apply{
      put("_type", "PageSnapCheckMarkAnimation")
      put("overlayColor", overlayColor.toJson())
      put("checkMarkBackgroundColor", checkMarkBackgroundColor.toJson())
      put("checkMarkColor", checkMarkColor.toJson())
    }
}
