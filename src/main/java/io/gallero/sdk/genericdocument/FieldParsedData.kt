package io.gallero.sdk.genericdocument

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class FieldParsedData constructor(
    val type: FieldDataFormat,
    val value: String
) : Parcelable {

    /**
     * Both "type" and "value" are required; getValue throws if either key is missing, and a
     * non-string value fails the cast.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        FieldDataFormat.fromJson(source.getValue("type") as String),
        source.getValue("value") as String)

    /**
     * Creates an instance of this class from [JSONObject]
     *
     * @param json The source json object
     */
    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Returns a copy of this instance.
     *
     * @return The copy of this instance
     */
    fun clone(): FieldParsedData {
        // Both properties are immutable (an enum constant and a String), so copying the references
        // gives an independent instance.
        return FieldParsedData(type = type, value = value)
    }

    /**
     * Produces a JSON representation of this object.
     *
     * @param config The serialization config
     * @return The json object
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // config is not used; the output is the same for every configuration. The parameter exists
        // to match the toJson signature of the other types.
        return JSONObject().also {
            it.put("type", type.toJson())
            it.put("value", value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Type is written by enum name, then the value; createFromParcel reads them in this same
        // order.
        dest.writeString(type.name)
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<FieldParsedData> {
        override fun createFromParcel(parcel: Parcel): FieldParsedData {
            return FieldParsedData(
                FieldDataFormat.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FieldParsedData?> {
            return arrayOfNulls(size)
        }
    }
}
