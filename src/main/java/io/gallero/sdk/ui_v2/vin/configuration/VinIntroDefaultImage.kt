/*
 * Selects the default intro image and carries no data, so every way of building it gives an
 * equivalent empty instance. The map and JSONObject constructors, default() and clone all produce
 * the same result.
 */
package io.gallero.sdk.ui_v2.vin.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Use the default image.
 */
@Parcelize
class VinIntroDefaultImage() : VinScannerIntroImage(), Parcelable {

    override val _type = "VINIntroDefaultImage"

    
    override fun clone(): VinIntroDefaultImage {
        return VinIntroDefaultImage(
        )
    }

    /**
     * Every map entry, "_type" included, is ignored. VinScannerIntroImage.invoke has already
     * chosen this class by that key.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Ignores config and writes only the "_type" tag, which invoke reads to rebuild this class.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "VINIntroDefaultImage")
        return json
    }

    companion object {

        @JvmStatic
        fun default(): VinIntroDefaultImage {
            return VinIntroDefaultImage()
        }

    }

}
