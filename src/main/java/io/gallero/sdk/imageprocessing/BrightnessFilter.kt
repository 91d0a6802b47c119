/*
 * Holds one brightness value for a parametric filter and converts it to and from JSON, a map or a
 * Parcel. The _type tag is written into JSON but skipped when parcelling, and each instance sets
 * it to the same constant.
 */
package io.gallero.sdk.imageprocessing

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parametric image filter that can be used for the brightness adjustment of a
 * source image.
 *
 * @param brightness
 * Default: 0.
 */
@Parcelize
data class BrightnessFilter(
    var brightness: Double = 0.0
): ParametricFilter(), Parcelable {

    @IgnoredOnParcel
    override val _type: String = "BrightnessFilter"

    fun copyFilter(): BrightnessFilter = BrightnessFilter(brightness)

    override fun clone(): ParametricFilter = copyFilter()

    override fun toJson(config: ToJsonConfiguration): JSONObject =
        JSONObject().apply {
            put("_type", _type)
            put("brightness", brightness)
        }

    /**
     * A missing key gives 0.0, while a present value that is null or not numeric fails the cast.
     */
    constructor(source: Map<String, Any?>): this(
        brightness = if (source.containsKey("brightness")) (source["brightness"] as Number).toDouble() else 0.0
    )

    constructor(json: JSONObject): this(json.toMap())

    companion object {
        @JvmStatic
        fun default(): BrightnessFilter = BrightnessFilter()
    }
}
