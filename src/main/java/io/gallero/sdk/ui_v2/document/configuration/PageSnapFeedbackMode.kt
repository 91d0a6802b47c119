/*
 * Models how a page snap is signalled to the user, as a closed set of variants. Each variant
 * carries a "_type" tag, can clone itself and can write itself to JSON. invoke turns a map back
 * into a variant by reading the same "_type" string that each subclass's toJson writes.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Indicates how the "Page Snap" action must be indicated to the User.
 */
sealed class PageSnapFeedbackMode : Parcelable {

  abstract fun clone(): PageSnapFeedbackMode

  abstract val _type : String

  /**
   * Marshals `PageSnapFeedbackMode` to JSON.
   * 
   * By default, ToJsonConfiguration.default() is used.
   */
  abstract fun toJson(
      config : ToJsonConfiguration = ToJsonConfiguration.default()) : JSONObject

  companion object
   {
    @JvmStatic
    fun pageSnapFeedbackNone() : PageSnapFeedbackNone
     {
      return PageSnapFeedbackNone()
     }
    @JvmStatic
    fun pageSnapFunnelAnimation() : PageSnapFunnelAnimation
     {
      return PageSnapFunnelAnimation()
     }
    @JvmStatic
    fun pageSnapCheckMarkAnimation() : PageSnapCheckMarkAnimation
     {
      return PageSnapCheckMarkAnimation()
     }
    // The map is matched on the exact "_type" value. A missing key or any unlisted value,
    // including a misspelled one, throws IllegalArgumentException instead of falling back to a
    // default.
    @JvmStatic
    operator fun invoke(source: Map<String, Any?>) : PageSnapFeedbackMode {
      return when (source["_type"]) {
        "PageSnapFeedbackNone" -> PageSnapFeedbackNone(source)
        "PageSnapFunnelAnimation" -> PageSnapFunnelAnimation(source)
        "PageSnapCheckMarkAnimation" -> PageSnapCheckMarkAnimation(source)
        else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
      }
    }
   }
}
