/*
 * Stores a user field value as a plain double and writes it to JSON with a _type marker that names
 * this kind of value.
 */
package io.gallero.sdk.tiffgeneration

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

/**
 *  Numeric value without scale data.
 */
@Parcelize
data class UserFieldDoubleValue(

        var value: kotlin.Double

) : UserFieldValue(), Parcelable {

    /**
     * toJson writes this string into every output object as the type tag.
     */
    override val _type: String = "UserFieldDoubleValue"

    /**
     * The value key is required, and any Number is widened, so an integer 5 becomes 5.0.
     */
    constructor(source: Map<String, Any?>) : this(
            value = (source.getValue("value") as Number).toDouble()
    )

    constructor(json: JSONObject) : this(source = json.toMap())

    override fun clone() = UserFieldDoubleValue(value = value)

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("_type", _type)
        jsonObject.put("value", value)
        return jsonObject
    }
}
