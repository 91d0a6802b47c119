/*
 * Pairs an engine mode with scanning parameters and moves them through maps, JSONObject and
 * Parcel. Missing input falls back to ML and default parameters, and toJson writes both back.
 */
package io.gallero.sdk.document

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DocumentScannerConfiguration(
    var engineMode: DocumentScannerEngineMode = DocumentScannerEngineMode.ML,
    var parameters: DocumentScannerParameters = DocumentScannerParameters()
) : Parcelable {
    companion object {
        @JvmStatic
        fun default() = DocumentScannerConfiguration()
    }

    /**
     * An absent key takes its default, but a key that is present with a null or wrongly typed
     * value makes its cast throw. Parameters must arrive as a nested map.
     */
    constructor(source: Map<String, Any?>) : this(
        engineMode = if (source.containsKey("engineMode")) {
            // An unknown engine name throws IllegalArgumentException from valueOf.
            DocumentScannerEngineMode.fromJson(source["engineMode"] as String)
        } else DocumentScannerEngineMode.ML,
        parameters = if (source.containsKey("parameters")) {
            @Suppress("UNCHECKED_CAST")
            DocumentScannerParameters(source["parameters"] as Map<String, Any?>)
        } else DocumentScannerParameters()
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Parameters go through their own clone() instead of being shared. engineMode is an enum
     * constant and needs no copy.
     */
    fun clone(): DocumentScannerConfiguration =
        DocumentScannerConfiguration(engineMode, parameters.clone())

    /**
     * The config argument is passed down to parameters.toJson, and the mode is written as its name
     * so fromJson can read it back.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("engineMode", engineMode.toJson())
            put("parameters", parameters.toJson(config))
        }
}
