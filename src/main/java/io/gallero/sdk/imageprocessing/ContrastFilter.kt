/*
 * Carries a single contrast value for a parametric filter and moves it between JSON, a map and a
 * Parcel, writing a constant _type tag only to JSON.
 */
package io.gallero.sdk.imageprocessing

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parametric image filter.
 *
 * @param contrast
 * Default: 0.0
 */
@Parcelize
data class ContrastFilter(
    var contrast: Double = 0.0
): ParametricFilter(), Parcelable {

    @IgnoredOnParcel
    override val _type: String = "ContrastFilter"

    fun copyFilter(): ContrastFilter = ContrastFilter(contrast)

    override fun clone(): ParametricFilter = copyFilter()

    override fun toJson(config: ToJsonConfiguration): JSONObject =
        JSONObject().apply {
            put("_type", _type)
            put("contrast", contrast)
        }

    /**
     * An absent contrast key yields 0.0; the value is cast to Number, so an integer 1 becomes 1.0
     * while a string throws.
     */
    constructor(source: Map<String, Any?>): this(
        contrast = if (source.containsKey("contrast")) (source["contrast"] as Number).toDouble() else 0.0
    )

    constructor(json: JSONObject): this(json.toMap())

    companion object {
        @JvmStatic
        fun default(): ContrastFilter = ContrastFilter()
    }
}
