/*
 * Intro image variant that points at a custom image by its uri string. Map and JSON input both
 * feed the primary constructor, and the same uri is written to JSON and to a parcel.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

public data class MrzIntroCustomImage(
  public var uri: String
) : MrzScannerIntroImage(), Parcelable {
  override val `_type`: String = "MrzIntroCustomImage"

  /**
   * getValue throws when "uri" is absent, and the cast throws if the value is null or not a
   * String.
   */
  public constructor(source: Map<String, Any?>) : this(source.getValue("uri") as String)

  public constructor(json: JSONObject) : this(json.toMap())

  override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
    put("_type", "MrzIntroCustomImage")
    put("uri", uri)
  }

  override fun clone(): MrzIntroCustomImage = MrzIntroCustomImage(uri)

  public override fun describeContents(): Int = 0

  public override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(uri)
  }

  public companion object {
    @JvmField
    public val CREATOR: Creator<MrzIntroCustomImage> = object : Creator<MrzIntroCustomImage> {
      public override fun newArray(size: Int): Array<MrzIntroCustomImage?> = arrayOfNulls(size)

      // Reads back the single string that writeToParcel wrote, and the !! throws if the parcel
      // holds null there.
      public override fun createFromParcel(parcel: Parcel): MrzIntroCustomImage =
          MrzIntroCustomImage(parcel.readString()!!)
    }
  }
}
