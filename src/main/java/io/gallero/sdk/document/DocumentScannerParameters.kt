/*
 * Holds the acceptance thresholds for document detection: angle, size and aspect-ratio scores, a
 * brightness threshold, the allowed aspect ratios and an orientation-mismatch flag. An instance
 * can be built from defaults, from a key/value map or from a JSONObject, and written back to JSON
 * under the same keys. The JSON constructor goes through the map constructor, so both share one
 * set of defaults. Being Parcelable, it can be passed between Android components.
 */
package io.gallero.sdk.document

import android.os.Parcelable
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject
import io.gallero.common.toMap

@Parcelize
data class DocumentScannerParameters(
    var acceptedAngleScore: Int = 75,
    var acceptedSizeScore: Int = 80,
    var acceptedBrightnessThreshold: Int = 0,
    var acceptedAspectRatioScore: Int = 85,
    var aspectRatios: List<AspectRatio> = emptyList(),
    var ignoreOrientationMismatch: Boolean = false
    ) : Parcelable {
    /**
     * Each key falls back to its default only when absent. A key that is present with a null or
     * wrong-typed value throws ClassCastException. Any Number is accepted, so 75.9 becomes 75.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("acceptedAngleScore")) (source["acceptedAngleScore"] as Number).toInt() else 75,
        if (source.containsKey("acceptedSizeScore")) (source["acceptedSizeScore"] as Number).toInt() else 80,
        if (source.containsKey("acceptedBrightnessThreshold")) (source["acceptedBrightnessThreshold"] as Number).toInt() else 0,
        if (source.containsKey("acceptedAspectRatioScore")) (source["acceptedAspectRatioScore"] as Number).toInt() else 85,
        if (source.containsKey("aspectRatios")) (source["aspectRatios"] as List<*>).map{ AspectRatio(it as Map<String, Any?>) }.toList() else emptyList(),
        if (source.containsKey("ignoreOrientationMismatch")) source["ignoreOrientationMismatch"] as Boolean else false
    )
    /**
     * toMap turns the JSON into a map first, so the keys and defaults of the map constructor
     * apply.
     */
    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Each AspectRatio is cloned into a new list, so changing the copy's entries leaves the
     * original unchanged.
     */
    fun clone() = DocumentScannerParameters(acceptedAngleScore, acceptedSizeScore, acceptedBrightnessThreshold, acceptedAspectRatioScore, aspectRatios.map { it.clone() }, ignoreOrientationMismatch)

    /**
     * Writes exactly the keys the map constructor reads, and passes config down to each
     * AspectRatio.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("acceptedAngleScore", this.acceptedAngleScore)
        json.put("acceptedSizeScore", this.acceptedSizeScore)
        json.put("acceptedBrightnessThreshold", this.acceptedBrightnessThreshold)
        json.put("acceptedAspectRatioScore", this.acceptedAspectRatioScore)

        val aspectRatiosJsonArray = JSONArray()
        this.aspectRatios.forEach { acceptedAspectRatio ->
            aspectRatiosJsonArray.put(acceptedAspectRatio.toJson(config))
        }
        // An empty aspectRatios list is still written, as an empty array.
        json.put("aspectRatios", aspectRatiosJsonArray)
        json.put("ignoreOrientationMismatch", this.ignoreOrientationMismatch)
        return json
    }

    companion object {

        @JvmStatic
        fun default() = DocumentScannerParameters()
    }
}
