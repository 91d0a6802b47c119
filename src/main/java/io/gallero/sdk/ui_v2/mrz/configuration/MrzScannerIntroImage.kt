/*
 * Sealed base for the intro image choices: the default image, no image, or a custom image by uri.
 * The companion invoke picks the subclass from the map's "_type", matching the tag each subclass
 * writes in toJson, and passes the whole map on. The factory methods build instances directly.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

public sealed class MrzScannerIntroImage : Parcelable {
  public abstract val `_type`: String

  public abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

  public abstract fun clone(): MrzScannerIntroImage

  public companion object {
    @JvmStatic
    public operator fun invoke(source: Map<String, Any?>): MrzScannerIntroImage = when {
      source["_type"] == "MrzIntroDefaultImage" -> MrzIntroDefaultImage(source = source)
      source["_type"] == "MrzIntroNoImage" -> MrzIntroNoImage(source = source)
      source["_type"] == "MrzIntroCustomImage" -> MrzIntroCustomImage(source = source)
      else -> throw IllegalArgumentException("Unknown child class name: " + source["_type"])
    }

    @JvmStatic
    public fun mrzIntroCustomImage(uri: String): MrzIntroCustomImage = MrzIntroCustomImage(uri = uri)

    @JvmStatic
    public fun mrzIntroDefaultImage(): MrzIntroDefaultImage = MrzIntroDefaultImage()

    @JvmStatic
    public fun mrzIntroNoImage(): MrzIntroNoImage = MrzIntroNoImage()
  }
}
