/*
 * Restricts the MRZ fallback to lists of accepted countries and MRZ document types, and converts
 * those lists to and from a map or JSON object, a type-tagged JSON object and an Android Parcel.
 * Missing keys fall back to empty lists, the same as the constructor defaults. JSON encodes types
 * through MrzDocumentType.toJson and fromJson, while the parcel stores each enum constant's name
 * and restores it with valueOf, so renaming a constant changes the parcel form.
 */
package io.gallero.sdk.documentdata

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.mrz.MrzDocumentType

import org.json.JSONArray
import org.json.JSONObject

public data class MrzFallbackConfiguration(
  public var acceptedCountries: List<String> = listOf(),
  public var acceptedMRZTypes: List<MrzDocumentType> = listOf(),
) : DocumentDataExtractorConfigurationElement(), Parcelable {
  public override val _type: String = "MRZFallbackConfiguration"

  /**
   * Each element must be a string, and any other element fails the cast; a null in place of either
   * list also fails the List cast.
   */
  public constructor(
    source: Map<String, Any?>,
  ) : this(
      if (source.containsKey("acceptedCountries")) {
        (source["acceptedCountries"] as List<Any?>).map { it as String }.toList()
      } else {
        listOf()
      },
      if (source.containsKey("acceptedMRZTypes")) {
        (source["acceptedMRZTypes"] as List<Any?>).map {
          MrzDocumentType.fromJson(it as String)
        }.toList()
      } else {
        listOf()
      },
  )

  public constructor(json: JSONObject) : this(json.toMap())

  public override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
    put("_type", _type)
    put("acceptedCountries", JSONArray().apply {
      acceptedCountries.forEach {
        put(it)
      }
    })
    put("acceptedMRZTypes", JSONArray().apply {
      acceptedMRZTypes.forEach {
        put(it.toJson())
      }
    })
  }

  /**
   * map { it } builds new list objects holding the same strings and enum values, so the copy does
   * not share list instances with the original.
   */
  public override fun clone(): MrzFallbackConfiguration = MrzFallbackConfiguration(
    this.acceptedCountries.map { it },
    this.acceptedMRZTypes.map { it },
  )

  public override fun describeContents(): Int = 0

  public override fun writeToParcel(dest: Parcel, flags: Int) {
    // Countries go out as a string list, and types as a count followed by each name; empty
    // countries and two types write an empty list, int 2, then two strings.
    dest.run {
      writeStringList(this@MrzFallbackConfiguration.acceptedCountries)
      writeInt(this@MrzFallbackConfiguration.acceptedMRZTypes.size)
      this@MrzFallbackConfiguration.acceptedMRZTypes.forEach {
        writeString(it.name)
      }
    }
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<MrzFallbackConfiguration> =
        object : Parcelable.Creator<MrzFallbackConfiguration> {
      // writeStringList of a non-null list never writes the null marker, so the !! holds for
      // parcels written by writeToParcel.
      public override fun createFromParcel(source: Parcel): MrzFallbackConfiguration =
          MrzFallbackConfiguration(
        source.createStringArrayList()!!,
        (0 until source.readInt()).map {
          // valueOf throws IllegalArgumentException if the stored name is not a constant of
          // MrzDocumentType.
          MrzDocumentType.valueOf(source.readString()!!)
        }
      )

      public override fun newArray(size: Int): Array<MrzFallbackConfiguration?> = arrayOfNulls(size)
    }

    /**
     * Returns a new instance with both lists empty on each call.
     */
    @JvmStatic
    public fun default(): MrzFallbackConfiguration = MrzFallbackConfiguration()
  }
}
