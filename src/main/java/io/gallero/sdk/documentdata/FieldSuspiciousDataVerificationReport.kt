/*
 * Carries whether one field's value looks suspicious, and converts it to and from JSON. A
 * JSONObject is turned into a map and read by key, and toJson writes the same two keys back, so
 * output can be parsed again.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.Parcelize

import org.json.JSONException
import org.json.JSONObject

@Parcelize
data class FieldSuspiciousDataVerificationReport(
  /**
   * The field full name.
   */
  val fieldFullName: String,
  /**
   * Indicates if the value of the field looks suspicious.
   */
  val isSuspicious: Boolean
) : Parcelable {

  /**
   * A missing key makes getValue throw NoSuchElementException. A wrongly typed value makes the
   * cast throw ClassCastException; for example, 1 given for isSuspicious fails.
   */
  constructor(source: Map<String, Any?>) : this(
    fieldFullName = source.getValue("fieldFullName") as String,
    isSuspicious = source.getValue("isSuspicious") as Boolean
  )

  constructor(json: JSONObject) : this(json.toMap())

  fun clone(): FieldSuspiciousDataVerificationReport {
    return FieldSuspiciousDataVerificationReport(fieldFullName, isSuspicious)
  }

  @Throws(JSONException::class)
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
    JSONObject().apply {
      put("fieldFullName", fieldFullName)
      put("isSuspicious", isSuspicious)
    }
}
