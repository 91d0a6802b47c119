/*
 * Holds the result of a suspicious-data check as one overall flag plus one report per extracted
 * field, and moves it between a Parcel, a key-value map or JSONObject, and JSON. The parcel path
 * is symmetric: writeToParcel writes the flag, the list size and then each field report, and
 * CREATOR reads them back in that same order. toJson and clone walk fieldDetails, handing the work
 * for each entry to FieldSuspiciousDataVerificationReport.
 */
package io.gallero.sdk.documentdata

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.parcelableCreator
import org.json.JSONArray
import org.json.JSONObject

data class SuspiciousDataVerificationReport(
    /**
     * True, if Suspicious Data has been found in any of the field details.
     */
    val overallSuspiciousData: Boolean,
    /**
     * Details provided for every extracted field.
     */
    val fieldDetails: List<FieldSuspiciousDataVerificationReport>,
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<SuspiciousDataVerificationReport> {
          // The flag comes back as true for any nonzero int, and List(count) then reads exactly
          // that many field reports, so a written size of 2 consumes two records. Any change to
          // writeToParcel's order must be mirrored here.
          override fun createFromParcel(parcel: Parcel): SuspiciousDataVerificationReport =
              SuspiciousDataVerificationReport(
                  overallSuspiciousData = parcel.readInt() != 0,
                  fieldDetails = List(parcel.readInt()) { parcelableCreator<FieldSuspiciousDataVerificationReport>().createFromParcel(parcel) }
              )

          override fun newArray(size: Int): Array<SuspiciousDataVerificationReport?> =
              arrayOfNulls(size)
        }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(if (overallSuspiciousData) 1 else 0)
    dest.writeInt(fieldDetails.size)
    fieldDetails.forEach { it.writeToParcel(dest, flags) }
  }

  /**
   * getValue throws when a key is absent, and the casts throw when a value has the wrong type, so
   * partial input fails instead of producing defaults. The JSONObject constructor reaches this one
   * through toMap().
   */
  @Suppress("UNCHECKED_CAST")
  constructor(source: Map<String, Any?>) : this(
      overallSuspiciousData = source.getValue("overallSuspiciousData") as Boolean,
      fieldDetails = (source.getValue("fieldDetails") as List<Any?>).map {
        FieldSuspiciousDataVerificationReport(it as Map<String, Any?>)
      }.toList(),
  )

  constructor(json: JSONObject) : this(json.toMap())

  /**
   * The config is passed only to each field report; the top-level flag is written unchanged.
   */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    val json = JSONObject()
    json.put("overallSuspiciousData", overallSuspiciousData)
    val fieldDetailsArray = JSONArray()
    fieldDetails.forEach { fieldDetailsArray.put(it.toJson(config)) }
    json.put("fieldDetails", fieldDetailsArray)
    return json
  }

  /**
   * Each field report is cloned, so the copy does not share list entries with the source.
   */
  fun clone() = SuspiciousDataVerificationReport(
      overallSuspiciousData = overallSuspiciousData,
      fieldDetails = fieldDetails.map { it.clone() },
  )
}
