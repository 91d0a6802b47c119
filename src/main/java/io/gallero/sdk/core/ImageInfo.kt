/*
 * Describes an image's height, width and maximum byte size, and converts them to and from a
 * JSON-style map, a JSONObject and a Parcel. Unlike the option classes, every field is required
 * and there is no default().
 */
package io.gallero.sdk.core

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

data class ImageInfo(var height: Int, var width: Int, var maxByteSize: Int) : Parcelable {
  constructor(source: Map<String, Any?>) : this(
    height = (source.getValue("height") as Number).toInt(),
    width = (source.getValue("width") as Number).toInt(),
    maxByteSize = (source.getValue("maxByteSize") as Number).toInt()
  )

  constructor(json: JSONObject) : this(toMap(json))

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject()
    .put("height", height)
    .put("width", width)
    .put("maxByteSize", maxByteSize)

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(height)
    dest.writeInt(width)
    dest.writeInt(maxByteSize)
  }

  fun clone(): ImageInfo = ImageInfo(height = height, width = width, maxByteSize = maxByteSize)

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ImageInfo> {
      // Kotlin evaluates these arguments left to right, which matches the write order of height,
      // width and maxByteSize.
      override fun createFromParcel(parcel: Parcel): ImageInfo = ImageInfo(height = parcel.readInt(), width = parcel.readInt(), maxByteSize = parcel.readInt())

      override fun newArray(size: Int): Array<ImageInfo?> = arrayOfNulls(size)
    }
  }
}
