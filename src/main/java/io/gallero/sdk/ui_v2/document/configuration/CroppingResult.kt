/*
 * Carries the outcome of cropping one document page, named by document and page UUID, plus an
 * optional error message, and converts it to and from a map, JSON and a copy.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Stable
@Immutable
@Parcelize
data class CroppingResult(
    val documentUuid: String,
    val pageUuid: String,
    val errorMessage: String? = null
) : Parcelable {
    /**
     * A missing errorMessage key and one holding JSONObject.NULL both give null. This mirrors
     * toJson, which always writes the key and stores JSONObject.NULL when there is no error, so a
     * result without an error survives a round trip.
     */
    constructor(source: Map<String, Any?>) : this(
        documentUuid = source.getValue("documentUuid") as String,
        pageUuid = source.getValue("pageUuid") as String,
        errorMessage = if (source.containsKey("errorMessage") && source["errorMessage"] != JSONObject.NULL) source["errorMessage"] as String else null,
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("documentUuid", documentUuid)
        put("pageUuid", pageUuid)
        put("errorMessage", errorMessage ?: JSONObject.NULL)
    }

    fun clone(): CroppingResult = CroppingResult(
        documentUuid = documentUuid,
        pageUuid = pageUuid,
        errorMessage = errorMessage?.let { it },
    )
}
