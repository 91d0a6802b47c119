/*
 * Intro image variant for the default image, carrying no data beyond its _type tag. The map and
 * JSON constructors ignore their input, and the parcel form is one marker int that
 * createFromParcel reads and discards.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

public class MrzIntroDefaultImage() : MrzScannerIntroImage(), Parcelable {
  override val `_type`: String = "MrzIntroDefaultImage"

  /**
   * The map is not inspected, so the tag is not checked here; MrzScannerIntroImage.invoke picks
   * this class by "_type".
   */
  public constructor(source: Map<String, Any?>) : this()

  public constructor(json: JSONObject) : this(json.toMap())

  override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
    put("_type", "MrzIntroDefaultImage")
  }

  /**
   * This is not a data class, so a clone is a separate instance that compares unequal under the
   * identity-based equals.
   */
  override fun clone(): MrzIntroDefaultImage = MrzIntroDefaultImage()

  public override fun describeContents(): Int = 0

  public override fun writeToParcel(dest: Parcel, flags: Int) {
    // No fields to write; only a marker value
    dest.writeInt(1)
  }

  public companion object {
    @JvmStatic
    public fun default_(): MrzIntroDefaultImage = MrzIntroDefaultImage()

    @JvmField
    public val CREATOR: Creator<MrzIntroDefaultImage> = object : Creator<MrzIntroDefaultImage> {
      public override fun newArray(size: Int): Array<MrzIntroDefaultImage?> = arrayOfNulls(size)

      public override fun createFromParcel(parcel: Parcel): MrzIntroDefaultImage {
        parcel.readInt()
        return MrzIntroDefaultImage()
      }
    }
  }
}
