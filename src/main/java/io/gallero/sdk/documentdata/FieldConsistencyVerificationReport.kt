/*
 * Records how consistent the values of one field type are across a document, along with the full
 * names of the fields of that type, and converts the record to and from JSON. A JSONObject is
 * first turned into a map, which the map constructor reads by key; toJson writes the same three
 * keys back in the same string forms.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.genericdocument.CommonFieldType

import kotlinx.parcelize.Parcelize

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Parcelize
data class FieldConsistencyVerificationReport(
  /**
   * The field type.
   */
  val fieldType: CommonFieldType,
  /**
   * The field type consistency level.
   */
  val consistency: ValueConsistency,
  /**
   * The full names of the instances of the fields of the given type found in the document.
   */
  val fieldFullNames: List<String>
) : Parcelable {

  /**
   * A missing key makes getValue throw NoSuchElementException. A value of another type makes the
   * cast throw ClassCastException, and so does a null entry in the name list.
   */
  constructor(source: Map<String, Any?>) : this(
    fieldType = CommonFieldType.fromJson(source.getValue("fieldType") as String),
    consistency = ValueConsistency.fromJson(source.getValue("consistency") as String),
    fieldFullNames = (source.getValue("fieldFullNames") as List<Any?>).map { it as String }.toList()
  )

  constructor(json: JSONObject) : this(json.toMap())

  /**
   * The name list is rebuilt with map, so the copy holds its own list; the other two values are
   * reused as they are.
   */
  fun clone(): FieldConsistencyVerificationReport {
    return FieldConsistencyVerificationReport(
      fieldType,
      consistency,
      fieldFullNames.map { it }
    )
  }

  @Throws(JSONException::class)
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
    JSONObject().apply {
      put("fieldType", fieldType.toJson())
      put("consistency", consistency.toJson())
      put("fieldFullNames", JSONArray().apply {
        fieldFullNames.forEach { put(it) }
      })
    }
}
