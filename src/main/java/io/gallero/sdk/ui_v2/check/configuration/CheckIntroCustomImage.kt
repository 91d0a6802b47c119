/*
 * Intro image that points at a caller-supplied image URI and can be built from a map or a JSON
 * object or turned into JSON, tagged with its type name.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class CheckIntroCustomImage(
    var uri: String,
) : FennoNexIntroImage(), Parcelable {

    override fun clone(): CheckIntroCustomImage = copy()

    override val _type = "CheckIntroCustomImage"

    /**
     * Throws if the map has no "uri" key or the value is not a String.
     */
    constructor(src: Map<String, Any?>) : this(
        uri = src.getValue("uri") as String,
    )

    constructor(json: JSONObject) : this(
        json.toMap()
    )

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", "CheckIntroCustomImage")
        put("uri", uri)
    }
}
