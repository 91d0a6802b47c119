/*
 * Represents one user field of the TIFF as a tag number, a name and a typed value, and converts it
 * to and from JSON; UserFieldValue handles the value's own conversion.
 */
package io.gallero.sdk.tiffgeneration

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.Parcelize

import org.json.JSONException
import org.json.JSONObject

/**
 *  TIFF embedded user field.
 */
@Parcelize
data class UserField(

        /**
         *  Tag number of the field.
         */
        var tag: Int,

        /**
         *  Human readable name of the field.
         */
        var name: String,

        /**
         *  Tag value.
         */
        var value: UserFieldValue
) : Parcelable {

    /**
     * The value is copied through its own clone, so later changes to the copy's value do not reach
     * this field.
     */
    fun clone() = UserField(
            tag = tag,
            name = name,
            value = value.clone()
    )

    /**
     * Unlike TiffGeneratorParameters, every key is required here: getValue throws
     * NoSuchElementException when tag, name or value is missing, and toInt truncates a fractional
     * tag.
     */
    constructor(source: Map<String, Any?>) : this(
            tag = (source.getValue("tag") as Number).toInt(),
            name = source.getValue("name") as String,
            value = UserFieldValue(source.getValue("value") as Map<String, Any?>)
    )

    constructor(json: JSONObject) : this(source = json.toMap())

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("tag", tag)
        jsonObject.put("name", name)
        // The nested value writes its own object, and UserFieldDoubleValue, for example, includes
        // a _type key in it.
        jsonObject.put("value", value.toJson(config))
        return jsonObject
    }
}
