/*
 * Holds eight double scores from one document detection and converts them between an Android
 * Parcel, a key-value map (or a JSONObject through toMap) and a JSONObject. The Parcel form has no
 * keys: writeToParcel and Creator.createFromParcel depend on the same field order. The map form
 * and toJson use the same eight key names. Every key is required when reading a map: getValue
 * throws NoSuchElementException for a missing key, and a non-numeric value fails the Number cast.
 */
package io.gallero.sdk.documentscanner

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Document detection scores
 */
data class DocumentDetectionScores(

        /**
         * Total score
         */
        val totalScore: Double,

        /**
         * Distance score
         */
        val distanceScore: Double,

        /**
         * Angle score
         */
        val angleScore: Double,

        /**
         * Size score
         */
        val sizeScore: Double,

        /**
         * Aspect ratio score
         */
        val aspectRatioScore: Double,

        /**
         * Line coverage score
         */
        val lineCoverageScore: Double,

        val widthScore: Double,

        val heightScore: Double

) : Parcelable {

    /**
     * @hide
     */
    override fun describeContents() = 0

    /**
     * @hide
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order is the parcel format. createFromParcel reads the doubles back in exactly
        // this sequence, so reordering or adding a field here needs the same change there.
        dest.writeDouble(totalScore)
        dest.writeDouble(distanceScore)
        dest.writeDouble(angleScore)
        dest.writeDouble(sizeScore)
        dest.writeDouble(aspectRatioScore)
        dest.writeDouble(lineCoverageScore)
        dest.writeDouble(widthScore)
        dest.writeDouble(heightScore)
    }

    /**
     * @hide
     */
    constructor(source: Map<String, Any?>) : this(
            totalScore = (source.getValue("totalScore") as Number).toDouble(),
            distanceScore = (source.getValue("distanceScore") as Number).toDouble(),
            angleScore = (source.getValue("angleScore") as Number).toDouble(),
            sizeScore = (source.getValue("sizeScore") as Number).toDouble(),
            aspectRatioScore = (source.getValue("aspectRatioScore") as Number).toDouble(),
            lineCoverageScore = (source.getValue("lineCoverageScore") as Number).toDouble(),
            widthScore = (source.getValue("widthScore") as Number).toDouble(),
            heightScore = (source.getValue("heightScore") as Number).toDouble()
    )

    /**
     * @hide
     */
    constructor(json: JSONObject) : this(json.toMap())


    /**
     * @hide
     */
    fun clone(): DocumentDetectionScores {
        // Passes the fields in the primary constructor's order. Because all eight are Double,
        // swapping two arguments would still compile and would silently mix up the scores.
        return DocumentDetectionScores(this.totalScore, this.distanceScore, this.angleScore, this.sizeScore, this.aspectRatioScore, this.lineCoverageScore, this.widthScore, this.heightScore)
    }

    /**
     * @hide
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()

        // These key names match the ones the map constructor reads with getValue.
        json.put("totalScore", totalScore)
        json.put("distanceScore", distanceScore)
        json.put("angleScore", angleScore)
        json.put("sizeScore", sizeScore)
        json.put("aspectRatioScore", aspectRatioScore)
        json.put("lineCoverageScore", lineCoverageScore)
        json.put("widthScore", widthScore)
        json.put("heightScore", heightScore)

        return json
    }




    /**
     * @hide
     */
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentDetectionScores> = Creator()

    }

    /**
     * @hide
     */
    class Creator : Parcelable.Creator<DocumentDetectionScores> {

        /**
         * The doubles are passed positionally in the order writeToParcel wrote them: total,
         * distance, angle, size, aspect ratio, line coverage, width, height.
         */
        override fun createFromParcel(parcel: Parcel): DocumentDetectionScores {
            return DocumentDetectionScores(
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble()
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<DocumentDetectionScores?> {
            return arrayOfNulls(size)
        }

    }

}
