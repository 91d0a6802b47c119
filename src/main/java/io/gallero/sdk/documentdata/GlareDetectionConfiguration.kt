/*
 * Holds a single glare threshold for the document data extractor and converts it to and from a map
 * or JSON object, a type-tagged JSON object and an Android Parcel. The map constructor falls back
 * to 0.5 when the key is absent, the same value as the primary constructor default, so a JSON
 * object without the key and default() give the same threshold. The parcel holds just one double,
 * so writeToParcel and CREATOR must stay in step.
 */
package io.gallero.sdk.documentdata

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONObject

public data class GlareDetectionConfiguration(
  var glareDetectionThreshold: Double = 0.5,
) : DocumentDataExtractorConfigurationElement(), Parcelable {
  public override val _type: String = "GlareDetectionConfiguration"

  /**
   * Any Number is accepted, so an integer 1 in JSON becomes 1.0; a null or non-numeric value under
   * the key makes the cast throw.
   */
  public constructor(
    source: Map<String, Any?>,
  ) : this(
      if (source.containsKey("glareDetectionThreshold")) {
        (source["glareDetectionThreshold"] as Number).toDouble()
      } else {
        0.5
      }
  )

  public constructor(json: JSONObject) : this(json.toMap())

  public override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
    // The _type tag is written out, but the map constructor does not read it back.
    put("_type", _type)
    put("glareDetectionThreshold", glareDetectionThreshold)
  }

  public override fun clone(): GlareDetectionConfiguration = GlareDetectionConfiguration(
    this.glareDetectionThreshold
  )

  public override fun describeContents(): Int = 0

  public override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.run {
      writeDouble(this@GlareDetectionConfiguration.glareDetectionThreshold)
    }
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<GlareDetectionConfiguration> =
        object : Parcelable.Creator<GlareDetectionConfiguration> {
      public override fun createFromParcel(source: Parcel): GlareDetectionConfiguration =
          GlareDetectionConfiguration(source.readDouble())

      public override fun newArray(size: Int): Array<GlareDetectionConfiguration?> =
          arrayOfNulls(size)
    }

    @JvmStatic
    public fun default(): GlareDetectionConfiguration = GlareDetectionConfiguration()
  }
}
