/*
 * Holds image encoding settings, a quality number and a JPEG or PNG format, and converts them to
 * and from a JSON-style map, a JSONObject and a Parcel. Missing keys fall back to the defaults of
 * quality -1 and JPEG.
 */
package io.gallero.sdk.core

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

data class EncodeImageOptions(var quality: Int = -1, var format: EncodingFormat = EncodingFormat.JPEG) : Parcelable {
  constructor(source: Map<String, Any?>) : this(
    quality = source.takeIf { it.containsKey("quality") }
      ?.let { (it["quality"] as Number).toInt() }
      ?: -1,
    format = source.takeIf { it.containsKey("format") }
      ?.let { EncodingFormat.fromJson(it["format"] as String) }
      ?: EncodingFormat.JPEG
  )

  constructor(json: JSONObject) : this(toMap(json))

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject()
    .put("quality", quality)
    .put("format", format.toJson())

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Written as an int and then the format name, and createFromParcel reads them back in this
    // order.
    dest.writeInt(quality)
    dest.writeString(format.name)
  }

  fun clone(): EncodeImageOptions = EncodeImageOptions(quality = quality, format = format)

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<EncodeImageOptions> {
      override fun createFromParcel(parcel: Parcel): EncodeImageOptions = EncodeImageOptions(
        quality = parcel.readInt(),
        format = EncodingFormat.valueOf(parcel.readString()!!)
      )

      override fun newArray(size: Int): Array<EncodeImageOptions?> = arrayOfNulls(size)
    }

    @JvmStatic
    fun default(): EncodeImageOptions = EncodeImageOptions()
  }
}
