package io.gallero.sdk.ui_v2.document.configuration

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Indicates snapping with a "funnel" animation.
 */
@Parcelize
data class PageSnapFunnelAnimation(
  
 /**
   * Overlay color of the funnel animation.
   * Default value: "?sbColorModalOverlay".
   * @type { GalleroColor }
   */
  var overlayColor : GalleroColor=GalleroColor(
    "?sbColorModalOverlay",
    false,
   )
 ) : PageSnapFeedbackMode() {
  @IgnoredOnParcel
  override val _type : String="PageSnapFunnelAnimation"

  companion object {
    @JvmStatic
    fun default() : PageSnapFunnelAnimation = PageSnapFunnelAnimation()
  }
  /**
   * A missing "overlayColor" key gives the default modal overlay color; a null or non-string value
   * fails the String cast.
   */
  constructor(source: Map<String, Any?>) : this(
      overlayColor = if (source.containsKey("overlayColor")) {
        GalleroColor(source["overlayColor"] as String, false)
      } else {
        GalleroColor("?sbColorModalOverlay", false)
      },)

  constructor(json: JSONObject) : this(json.toMap())
  /**
   * The color is rebuilt from its value so that the clone does not share the GalleroColor instance
   * with the original.
   */
  override fun clone() : PageSnapFunnelAnimation = this.copy(
      overlayColor = GalleroColor(this.overlayColor.value),
    )

  /**
   * config is ignored; the "_type" tag must match the name that PageSnapFeedbackMode.invoke
   * checks.
   */
  override fun toJson(config: ToJsonConfiguration) = JSONObject().apply{
      put("_type", "PageSnapFunnelAnimation")
      put("overlayColor", overlayColor.toJson())
    }
}
