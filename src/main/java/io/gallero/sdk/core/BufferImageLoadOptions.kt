/*
 * Holds an image load region plus an eager or lazy load mode, and converts both to and from a
 * JSON-style map, a JSONObject and a Parcel. The region is exchanged as x, y, width and height and
 * stored as a Rect's edges, while the mode travels as its enum name.
 */
package io.gallero.sdk.core

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

data class BufferImageLoadOptions(var roi: Rect = Rect(), var loadMode: BufferLoadMode = BufferLoadMode.EAGER) : Parcelable {
  constructor(source: Map<String, Any?>) : this(
    roi = source.takeIf { it.containsKey("roi") }
      ?.let { it["roi"] as Map<String, Any?> }
      ?.let { Rect((it["x"] as Number).toInt(), (it["y"] as Number).toInt(), (it["x"] as Number).toInt() + (it["width"] as Number).toInt(), (it["y"] as Number).toInt() + (it["height"] as Number).toInt()) }
      ?: Rect(),
    loadMode = source.takeIf { it.containsKey("loadMode") }
      ?.let { BufferLoadMode.fromJson(it["loadMode"] as String) }
      ?: BufferLoadMode.EAGER
  )

  constructor(json: JSONObject) : this(toMap(json))

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject()
    .put("roi", JSONObject()
      .put("x", roi.left)
      .put("y", roi.top)
      .put("width", roi.width())
      .put("height", roi.height()))
    .put("loadMode", loadMode.toJson())

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(roi, flags)
    // The Parcel holds the region and then the mode name, so createFromParcel must read them in
    // this same order.
    dest.writeString(loadMode.name)
  }

  /**
   * Copies the Rect so the clone's mutable region is not shared; the enum needs no copy.
   */
  fun clone(): BufferImageLoadOptions = BufferImageLoadOptions(roi = Rect(roi), loadMode = loadMode)

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<BufferImageLoadOptions> {
      override fun createFromParcel(parcel: Parcel): BufferImageLoadOptions = BufferImageLoadOptions(
        roi = parcel.readParcelable(BufferImageLoadOptions::class.java.classLoader)!!,
        loadMode = BufferLoadMode.valueOf(parcel.readString()!!)
      )

      override fun newArray(size: Int): Array<BufferImageLoadOptions?> = arrayOfNulls(size)
    }

    @JvmStatic
    fun default(): BufferImageLoadOptions = BufferImageLoadOptions()
  }
}
