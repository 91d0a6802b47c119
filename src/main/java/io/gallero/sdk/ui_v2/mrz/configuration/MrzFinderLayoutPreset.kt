/*
 * Sealed base for the finder layout presets, each carrying a _type tag, JSON output and a clone.
 * The companion invoke builds a subclass from a map by its "_type" value, where the tags spell MRZ
 * in capitals unlike the class names. The other companion methods return fresh default presets.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

public sealed class MrzFinderLayoutPreset : Parcelable {
  public abstract val `_type`: String

  public abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

  public abstract fun clone(): MrzFinderLayoutPreset

  public companion object {
    @JvmStatic
    public operator fun invoke(source: Map<String, Any?>): MrzFinderLayoutPreset = when {
      source["_type"] == "TwoLineMRZFinderLayoutPreset" -> TwoLineMrzFinderLayoutPreset(source = source)
      source["_type"] == "ThreeLineMRZFinderLayoutPreset" -> ThreeLineMrzFinderLayoutPreset(source =
          source)
      source["_type"] == "NoLayoutPreset" -> NoLayoutPreset(source = source)
      else -> throw IllegalArgumentException("Unknown child class name: " + source["_type"])
    }

    @JvmStatic
    public fun noLayoutPreset(): NoLayoutPreset = NoLayoutPreset()

    @JvmStatic
    public fun threeLineMrzFinderLayoutPreset(): ThreeLineMrzFinderLayoutPreset =
        ThreeLineMrzFinderLayoutPreset()

    @JvmStatic
    public fun twoLineMrzFinderLayoutPreset(): TwoLineMrzFinderLayoutPreset =
        TwoLineMrzFinderLayoutPreset()
  }
}
