/*
 * Holds the eight double scores of one document detection, totalScore among them, and converts
 * them to and from JSON. Input is read through the map or JSONObject constructor, clone() builds
 * an equal instance, and toJson() writes each field back. Parcelize generates the Parcelable code.
 */
package io.gallero.sdk.document

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DocumentDetectionScores(
    val totalScore: Double,
    val distanceScore: Double,
    val angleScore: Double,
    val sizeScore: Double,
    val aspectRatioScore: Double,
    val lineCoverageScore: Double,
    val widthScore: Double,
    val heightScore: Double,
) : Parcelable {

    /**
     * Every key is required: getValue throws NoSuchElementException when one is absent, and a null
     * or non-numeric value fails the Number cast. Any Number is accepted, so an Int 1 becomes 1.0.
     */
    internal constructor(source: Map<String, Any?>) : this(
        (source.getValue("totalScore") as Number).toDouble(),
        (source.getValue("distanceScore") as Number).toDouble(),
        (source.getValue("angleScore") as Number).toDouble(),
        (source.getValue("sizeScore") as Number).toDouble(),
        (source.getValue("aspectRatioScore") as Number).toDouble(),
        (source.getValue("lineCoverageScore") as Number).toDouble(),
        (source.getValue("widthScore") as Number).toDouble(),
        (source.getValue("heightScore") as Number).toDouble(),
    )

    internal constructor(json: JSONObject) : this(json.toMap())

    fun clone(): DocumentDetectionScores =
        DocumentDetectionScores(
            totalScore,
            distanceScore,
            angleScore,
            sizeScore,
            aspectRatioScore,
            lineCoverageScore,
            widthScore,
            heightScore
        )

    /**
     * These keys must stay identical to those read by the map constructor, or output written here
     * can no longer be read back.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("totalScore", totalScore)
            put("distanceScore", distanceScore)
            put("angleScore", angleScore)
            put("sizeScore", sizeScore)
            put("aspectRatioScore", aspectRatioScore)
            put("lineCoverageScore", lineCoverageScore)
            put("widthScore", widthScore)
            put("heightScore", heightScore)
        }
}
