/*
 * Wraps a single integer filter type as a parametric filter. It is written to JSON with a _type
 * tag, rebuilt from a map or JSONObject, and parcelled by the Parcelize plugin from the
 * primary-constructor property.
 */
package io.gallero.sdk.imageprocessing

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class LegacyFilter(
    var filterType: Int = 0
) : ParametricFilter(), Parcelable {
    override val _type: String = "LegacyFilter"

    override fun clone(): ParametricFilter = cloneFilter()

    fun cloneFilter(): LegacyFilter = LegacyFilter(filterType)

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val result = JSONObject()
        result.put("_type", this._type)
        result.put("filterType", filterType)
        return result
    }

    /**
     * A missing key leaves filterType at 0. Any Number value is truncated to Int, so 2.7 becomes
     * 2.
     */
    constructor(source: Map<String, Any?>) : this() {
        filterType = if (source.containsKey("filterType")) (source.get("filterType") as Number).toInt() else 0
    }

    constructor(json: JSONObject) : this(toMap(json))

    companion object {
        @JvmStatic
        fun default(): LegacyFilter = LegacyFilter()
    }
}
