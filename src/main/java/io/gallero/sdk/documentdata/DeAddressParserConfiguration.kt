/*
 * Carries a list of document type names and a binaryFileAddressDatabase string for one extractor
 * configuration element. toJson writes them to a JSONObject tagged with _type, and the JSONObject
 * constructor reads them back through a map. If the database key is absent, the value becomes the
 * empty string, while documentTypes must be present.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Parcelize
data class DeAddressParserConfiguration(
    var documentTypes: List<String>,
    var binaryFileAddressDatabase: String = "",
) : DocumentDataExtractorConfigurationElement(), Parcelable {
    @IgnoredOnParcel
    override val _type: String = "DeAddressParserConfiguration"

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
        put("_type", _type)
        // Names are appended one at a time, so the JSON array keeps the list's order.
        put("documentTypes", JSONArray().apply {
            documentTypes.forEach {
                put(it)
            }
        })
        put("binaryFileAddressDatabase", binaryFileAddressDatabase)
    }

    constructor(
        json: JSONObject
    ) : this(json.toMap())

    /**
     * Each documentTypes entry is cast to String, so a non-string element throws
     * ClassCastException while reading.
     */
    @Suppress("UNCHECKED_CAST")
    internal constructor(
        source: Map<String, Any?>
    ) : this(
        (source.getValue("documentTypes") as List<Any?>).map { it as String }.toList(),
        if (source.containsKey("binaryFileAddressDatabase")) source["binaryFileAddressDatabase"] as String else "",
    )

    /**
     * map builds a new list, so the clone does not share its list object with this instance.
     */
    override fun clone(): DeAddressParserConfiguration = DeAddressParserConfiguration(
        documentTypes.map { it },
        binaryFileAddressDatabase,
    )
}
