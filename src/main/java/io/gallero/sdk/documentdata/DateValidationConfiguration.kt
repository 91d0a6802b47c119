/*
 * Holds a year range and a field type name for one date validation element. toJson writes them to
 * a JSONObject tagged with _type, and the JSONObject constructor reads them back through a map. If
 * minYear or maxYear is absent, the same defaults as the primary constructor apply: 0 and 2999.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.json.JSONException
import org.json.JSONObject

@Parcelize
data class DateValidationConfiguration(
    var minYear: Int = 0,
    var maxYear: Int = 2999,
    var fieldTypeName: String,
) : DocumentDataExtractorConfigurationElement(), Parcelable {
    @IgnoredOnParcel
    override val _type: String = "DateValidationConfiguration"

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
        put("_type", _type)
        put("minYear", minYear)
        put("maxYear", maxYear)
        put("fieldTypeName", fieldTypeName)
    }

    constructor(
        json: JSONObject
    ) : this(json.toMap())

    /**
     * Years are read as any Number, so a stored 1999.0 becomes 1999. fieldTypeName is required,
     * and getValue throws when that key is absent.
     */
    @Suppress("UNCHECKED_CAST")
    internal constructor(
        source: Map<String, Any?>
    ) : this(
        if (source.containsKey("minYear")) (source["minYear"] as Number).toInt() else 0,
        if (source.containsKey("maxYear")) (source["maxYear"] as Number).toInt() else 2999,
        source.getValue("fieldTypeName") as String,
    )

    override fun clone(): DateValidationConfiguration = DateValidationConfiguration(
        minYear,
        maxYear,
        fieldTypeName,
    )
}
