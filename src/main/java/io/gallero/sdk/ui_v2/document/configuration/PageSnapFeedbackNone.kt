/*
 * Represents the variant with no snap feedback. It holds no settings, so every instance is
 * interchangeable.
 */
package io.gallero.sdk.ui_v2.document.configuration

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * No feedback is shown when a page has been snapped.
 */
@Parcelize
class PageSnapFeedbackNone(
 ) : PageSnapFeedbackMode() {
  @IgnoredOnParcel
  override val _type : String="PageSnapFeedbackNone"

  companion object {
    @JvmStatic
    fun default() : PageSnapFeedbackNone = PageSnapFeedbackNone()
  }
  /**
   * No entries of the map are read, so any source yields the same empty variant.
   */
  constructor(source: Map<String, Any?>) : this(
      )

  constructor(json: JSONObject) : this(json.toMap())
  override fun clone() : PageSnapFeedbackNone = PageSnapFeedbackNone(
    )

  /**
   * Only the "_type" tag is written, which is all invoke needs to rebuild this class.
   */
  override fun toJson(config: ToJsonConfiguration) = JSONObject().apply{
      put("_type", "PageSnapFeedbackNone")
    }
}
