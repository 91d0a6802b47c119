/*
 * Defines the display modes of the preview button as a sealed family whose variants carry a
 * "_type" tag, clone themselves and serialise to JSON. The companion offers one factory per mode,
 * and invoke rebuilds the matching mode from a map.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Display mode of the preview button.
 */
sealed class PreviewButton() : Parcelable {
  abstract val _type : String

  abstract fun clone(): PreviewButton
abstract fun toJson(
      config : ToJsonConfiguration= ToJsonConfiguration.default()) : JSONObject
 companion object {
    @JvmStatic
    fun noButtonMode() : NoButtonMode = NoButtonMode()
    @JvmStatic
    fun textButtonMode() : TextButtonMode = TextButtonMode()
    @JvmStatic
    fun textWithBadgeButtonMode() : TextWithBadgeButtonMode = TextWithBadgeButtonMode()
    @JvmStatic
    fun pagePreviewMode() : PagePreviewMode = PagePreviewMode()
    /**
     * An absent or unrecognised "_type" throws IllegalArgumentException, so each new mode needs
     * its own branch here before it can be restored.
     */
    @JvmStatic
    operator fun invoke(source: Map<String, Any?>) : PreviewButton  =
        when(source["_type"]) {
          "NoButtonMode" -> NoButtonMode(source)
          "TextButtonMode" -> TextButtonMode(source)
          "TextWithBadgeButtonMode" -> TextWithBadgeButtonMode(source)
          "PagePreviewMode" -> PagePreviewMode(source)
          else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
    }

  }
  }
