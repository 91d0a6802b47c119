/*
 * Means the intro shows no image, and it holds no fields. Its map, JSONObject and default() paths
 * all yield equal empty instances, and its JSON is only the "_type" tag.
 */
package io.gallero.sdk.ui_v2.vin.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Specify no custom image.
 */
@Parcelize
class VinIntroNoImage() : VinScannerIntroImage(), Parcelable {

    override val _type = "VINIntroNoImage"

    
    override fun clone(): VinIntroNoImage {
        return VinIntroNoImage(
        )
    }

    /**
     * Ignores the map's contents entirely. Dispatch on "_type" happens in
     * VinScannerIntroImage.invoke.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The config argument has no effect. The tag must stay "VINIntroNoImage" to match invoke.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "VINIntroNoImage")
        return json
    }

    companion object {

        @JvmStatic
        fun default(): VinIntroNoImage {
            return VinIntroNoImage()
        }

    }

}
