/*
 * Converts the verification outcome to and from a map, a JSON object and an Android Parcel. Each
 * entry's own conversion, cloning and parcel handling is left to
 * FieldInvalidDataVerificationReport, so this class only frames the list around those entries.
 * Unlike the configuration classes, it requires every key.
 */
package io.gallero.sdk.documentdata

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.parcelableCreator

import org.json.JSONArray
import org.json.JSONObject

/**
 * Result of the invalid data verification, overall and per field.
 */
public data class InvalidDataVerificationReport(
  val overallIsInvalid: Boolean,
  val fieldDetails: List<FieldInvalidDataVerificationReport>,
) : Parcelable {
  /**
   * Both keys must be present, because getValue throws otherwise, and fieldDetails must be a list
   * of maps; an element of any other type fails the cast.
   */
  public constructor(
    source: Map<String, Any?>,
  ) : this(
      source.getValue("overallIsInvalid") as Boolean,
      (source.getValue("fieldDetails") as List<Any?>).map { src ->
        FieldInvalidDataVerificationReport(src as Map<String, Any?>)
      }.toList()
  )

  public constructor(json: JSONObject) : this(json.toMap())

  public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
      JSONObject().apply {
        put("overallIsInvalid", overallIsInvalid)
        put("fieldDetails",
            JSONArray().apply {
              fieldDetails.forEach {
                put(it.toJson(config))
              }
            })
      }

  /**
   * Builds a new list from each entry's own clone.
   */
  public fun clone(): InvalidDataVerificationReport = InvalidDataVerificationReport(overallIsInvalid,
      fieldDetails.map { it.clone() })


  public override fun describeContents(): Int = 0

  public override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.run {
          // Parcel layout is the flag as an int (1 or 0), then the entry count, then each entry in
          // list order; two entries give int flag, int 2, entry, entry.
          writeInt(
           if (this@InvalidDataVerificationReport.overallIsInvalid) 1 else 0
          )
          writeInt(this@InvalidDataVerificationReport.fieldDetails.size)
          this@InvalidDataVerificationReport.fieldDetails.forEach {
                  it.writeToParcel(dest, flags)
          }
      }
  }

  public companion object {
      @JvmField
      public val CREATOR: Parcelable.Creator<InvalidDataVerificationReport> = object :
          Parcelable.Creator<InvalidDataVerificationReport> {
          // The flag and the count are read first, then each entry is read from the following
          // parcel position in turn; a count of zero yields an empty list.
          public override fun createFromParcel(source: Parcel): InvalidDataVerificationReport =
              InvalidDataVerificationReport(
                  source.readInt() != 0,
                  (0 until source.readInt()).map {
                      parcelableCreator<FieldInvalidDataVerificationReport>().createFromParcel(source)
                  }
              )

          public override fun newArray(size: Int): Array<InvalidDataVerificationReport?> =
              arrayOfNulls(size)
      }
  }
}
