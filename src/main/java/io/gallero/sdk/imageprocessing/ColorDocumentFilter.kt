/*
 * Stores four enhancement settings for a parametric color-document filter and converts them
 * between JSON, a key-value map and a Parcel. JSON output adds a constant _type tag ahead of the
 * settings. Reading JSON goes through toMap and the map constructor, so both paths share the same
 * defaults and casts.
 */
package io.gallero.sdk.imageprocessing

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parametric image filter that enhances the color and contrast of a source image. It also makes white backgrounds brighter.
 *
 * @param contrastEnhancement
 * Default: 0.5
 * @param colorEnhancement
 * Default: 0.5
 * @param paperWhitening
 * Default: 1.0
 * @param paperWhiteningBias
 * Default: 0
 */
@Parcelize
data class ColorDocumentFilter(
    var contrastEnhancement: Double = 0.5,
    var colorEnhancement: Double = 0.5,
    var paperWhitening: Double = 1.0,
    var paperWhiteningBias: Int = 0
) : ParametricFilter(), Parcelable {

    @IgnoredOnParcel
    override val _type: String = "ColorDocumentFilter"

    /**
     * Builds a separate instance field by field; clone returns it typed as ParametricFilter.
     */
    fun copyFilter(): ColorDocumentFilter = ColorDocumentFilter(
        contrastEnhancement,
        colorEnhancement,
        paperWhitening,
        paperWhiteningBias
    )

    override fun clone(): ParametricFilter = copyFilter()

    override fun toJson(config: ToJsonConfiguration): JSONObject =
        JSONObject().apply {
            put("_type", _type)
            put("contrastEnhancement", contrastEnhancement)
            put("colorEnhancement", colorEnhancement)
            put("paperWhitening", paperWhitening)
            put("paperWhiteningBias", paperWhiteningBias)
        }

    /**
     * Each absent key falls back to the primary constructor's default, so a map holding only
     * paperWhitening 0.8 yields 0.5, 0.5, 0.8, 0. Numbers are narrowed by type, so a bias of 2.7
     * becomes 2.
     */
    constructor(source: Map<String, Any?>): this(
        contrastEnhancement = if (source.containsKey("contrastEnhancement")) (source["contrastEnhancement"] as Number).toDouble() else 0.5,
        colorEnhancement = if (source.containsKey("colorEnhancement")) (source["colorEnhancement"] as Number).toDouble() else 0.5,
        paperWhitening = if (source.containsKey("paperWhitening")) (source["paperWhitening"] as Number).toDouble() else 1.0,
        paperWhiteningBias = if (source.containsKey("paperWhiteningBias")) (source["paperWhiteningBias"] as Number).toInt() else 0
    )

    constructor(json: JSONObject): this(json.toMap())

    companion object {
        @JvmStatic
        fun default(): ColorDocumentFilter = ColorDocumentFilter()
    }
}
