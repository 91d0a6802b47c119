/*
 * Holds an intro image given as a URI string, the only one of the three intro image variants that
 * carries data. VinScannerIntroImage.invoke picks this class when "_type" is
 * "VINIntroCustomImage", and toJson writes that same tag back beside "uri".
 */
package io.gallero.sdk.ui_v2.vin.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Specify a custom image.
 * @param uri The path to the custom image.
 */
@Parcelize
data class VinIntroCustomImage(var uri: String) : VinScannerIntroImage(), Parcelable {

    override val _type = "VINIntroCustomImage"

    
    override fun clone(): VinIntroCustomImage {
        return VinIntroCustomImage(
                uri = uri
        )
    }

    /**
     * Fails when "uri" is missing (getValue throws), null or not a String (the cast throws). Any
     * other keys are ignored.
     */
    constructor(source: Map<String, Any?>) : this(
            uri = source.getValue("uri") as String
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The config argument is unused. The output always has exactly the two keys "_type" and "uri".
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "VINIntroCustomImage")
        json.put("uri", uri)
        return json
    }
}
