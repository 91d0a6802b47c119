/*
 * Holds an image load region and converts it to and from a JSON-style map, a JSONObject and a
 * Parcel, translating JSON's x, y, width and height into the Rect's left, top, right and bottom.
 */
package io.gallero.sdk.core

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

data class BasicImageLoadOptions(var roi: Rect = Rect()) : Parcelable {
  /**
   * A missing roi key gives an empty Rect; x=10, y=20, width=30, height=40 becomes Rect(10, 20,
   * 40, 60), and toJson writes the same four numbers back.
   */
  constructor(source: Map<String, Any?>) : this(
    roi = source.takeIf { it.containsKey("roi") }
      ?.let { it["roi"] as Map<String, Any?> }
      ?.let { Rect((it["x"] as Number).toInt(), (it["y"] as Number).toInt(), (it["x"] as Number).toInt() + (it["width"] as Number).toInt(), (it["y"] as Number).toInt() + (it["height"] as Number).toInt()) }
      ?: Rect()
  )

  constructor(json: JSONObject) : this(toMap(json))

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject()
    .put("roi", JSONObject()
      .put("x", roi.left)
      .put("y", roi.top)
      .put("width", roi.width())
      .put("height", roi.height()))

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(roi, flags)
  }

  /**
   * Copies the Rect so that changing the clone's region leaves this one untouched.
   */
  fun clone(): BasicImageLoadOptions = BasicImageLoadOptions(roi = Rect(roi))

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<BasicImageLoadOptions> {
      override fun createFromParcel(parcel: Parcel): BasicImageLoadOptions = BasicImageLoadOptions(
        roi = parcel.readParcelable(BasicImageLoadOptions::class.java.classLoader)!!
      )

      override fun newArray(size: Int): Array<BasicImageLoadOptions?> = arrayOfNulls(size)
    }

    @JvmStatic
    fun default(): BasicImageLoadOptions = BasicImageLoadOptions()
  }
}
