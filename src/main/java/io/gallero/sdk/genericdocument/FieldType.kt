/*
 * Identifies a document field by its names, an optional common type and an optional position in a
 * list, and converts it to JSON and Parcel form. The map constructor reads the keys that toJson
 * writes and treats JSONObject.NULL as absent; the JSONObject constructor flattens to a map first
 * and then uses it.
 */
package io.gallero.sdk.genericdocument

import android.os.Parcelable

import androidx.annotation.Keep
import androidx.annotation.RestrictTo

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Keep
@Parcelize
data class FieldType(
    val name: String,
    val fullName: String,
    val normalizedName: String,
    val commonType: CommonFieldType?,
    val listIndex: Int? = null,
) : Parcelable {

    /**
     * The three name keys are required: a missing key throws NoSuchElementException and a
     * non-string value throws ClassCastException.
     */
    constructor(source: Map<String, Any?>) : this(
        name = source.getValue("name") as String,
        fullName = source.getValue("fullName") as String,
        normalizedName= source.getValue("normalizedName") as String,
        commonType = runCatching {
            // runCatching catches any failure here, including an absent key or a value that
            // fromJson rejects, and leaves commonType null instead of failing the whole
            // constructor.
            if (source.getValue("commonType") != JSONObject.NULL) {
                CommonFieldType.fromJson(source.getValue("commonType") as String)
            } else {
                null
            }
        }.getOrNull(),
        listIndex = if (source.containsKey("listIndex") && source["listIndex"] != JSONObject.NULL) {
            (source["listIndex"] as Number).toInt()
        } else {
            // An absent or NULL listIndex gives null; otherwise any Number is truncated by toInt,
            // so 2.7 becomes 2.
            null
        }
    )

    constructor(json: JSONObject) : this(json.toMap())

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().also { obj ->
            obj.put("name", name)
            obj.put("fullName", fullName)
            obj.put("normalizedName", normalizedName)
            // Null optionals are written as JSONObject.NULL rather than left out, so every key is
            // present in the output.
            obj.put("commonType", commonType?.toJson() ?: JSONObject.NULL)
            obj.put("listIndex", listIndex ?: JSONObject.NULL)
        }
    }

    /**
     * Uses the data-class copy, which gives a new instance holding the same property values.
     */
    fun clone(): FieldType = copy()

}
