/*
 * Holds one document-detection outcome (a status, scores, corner points, and horizontal and
 * vertical line segments in both pixel and normalized form, an aspect ratio and an average
 * brightness) and moves it between forms. A JSONObject is first turned into a map by toMap and
 * then read by the map constructor, and toJson writes back the same keys, so a result survives a
 * JSON round trip. For Android parceling, writeToParcel emits the fields in a fixed order with a
 * count before each list, and Creator must read them back in exactly that order. clone builds a
 * deep copy.
 */
package io.gallero.sdk.document

import kotlinx.parcelize.parcelableCreator
import android.graphics.Point
import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.LineSegmentFloat
import io.gallero.sdk.common.LineSegmentInt
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import io.gallero.common.toMap

/**
 * Pixel and normalized lists are stored separately, and nothing here checks that they have the
 * same length or agree with each other.
 */
data class DocumentDetectionResult(
        val status: DocumentDetectionStatus = DocumentDetectionStatus.NOT_ACQUIRED,
        val detectionScores: DocumentDetectionScores,
        val points: List<Point>,
        val horizontalLines: List<LineSegmentInt>,
        val verticalLines: List<LineSegmentInt>,
        val pointsNormalized: List<PointF>,
        val horizontalLinesNormalized: List<LineSegmentFloat>,
        val verticalLinesNormalized: List<LineSegmentFloat>,
        val aspectRatio: Double,
        val averageBrightness: Int = 0
) : Parcelable {

    /** Creates the result from a key-value map. */
    constructor(source: Map<String, Any?>) : this(
        status = if (source.containsKey("status")) {
        // The cast needs a String, and fromJson turns the JSON form back into the enum; a missing
        // "status" key falls back to NOT_ACQUIRED instead.
        DocumentDetectionStatus.fromJson(source["status"] as String)
    } else {
        DocumentDetectionStatus.NOT_ACQUIRED
    },
        detectionScores = DocumentDetectionScores(source.getValue("detectionScores") as Map<String, Any?>),
        points = (source.getValue("points") as List<Any?>).map {
        // Every list key except the two optional ones is read with getValue, so a missing key
        // throws NoSuchElementException, and an element of the wrong type throws
        // ClassCastException.
        val point = it as Map<String, Any?>
        // Casting to Number accepts both integer and decimal JSON values, and toInt truncates
        // them, so an x of 3.7 becomes 3.
        Point((point["x"] as Number).toInt(), (point["y"] as Number).toInt())
    }.toList(),
        horizontalLines = (source.getValue("horizontalLines") as List<Any?>).map {
        LineSegmentInt(it as Map<String, Any?>)
    }.toList(),
        verticalLines = (source.getValue("verticalLines") as List<Any?>).map {
        LineSegmentInt(it as Map<String, Any?>)
    }.toList(),
        pointsNormalized = (source.getValue("pointsNormalized") as List<Any?>).map {
        val point = it as Map<String, Any?>
        // Normalized coordinates keep their fraction through toFloat, so an x of 0.25 stays 0.25.
        PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
    }.toList(),
        horizontalLinesNormalized = (source.getValue("horizontalLinesNormalized") as List<Any?>).map {
        LineSegmentFloat(it as Map<String, Any?>)
    }.toList(),
        verticalLinesNormalized = (source.getValue("verticalLinesNormalized") as List<Any?>).map {
        LineSegmentFloat(it as Map<String, Any?>)
    }.toList(),
        aspectRatio = (source.getValue("aspectRatio") as Number).toDouble(),
        averageBrightness = if (source.containsKey("averageBrightness")) {
        (source["averageBrightness"] as Number).toInt()
    } else {
        // A missing brightness defaults to 0, matching the primary constructor's default.
        0
    }
    )

    /** Creates the result from a JSON object. */
    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Keys here must stay identical to those the map constructor reads, or the JSON round trip
     * breaks; config is passed down to the scores and to every line segment.
     */
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        // JSON stores status through toJson, while the parcel stores status.name, so the two
        // formats do not share a status encoding.
        json.put("status", status.toJson())
        json.put("detectionScores", detectionScores.toJson(config))

        val pointsArray = JSONArray()
        for (p in points) {
            // Pixel points are written as integer x and y, which the map constructor reads back
            // unchanged.
            pointsArray.put(JSONObject().put("x", p.x).put("y", p.y))
        }
        json.put("points", pointsArray)

        val horizontalLinesArray = JSONArray()
        for (l in horizontalLines) {
            horizontalLinesArray.put(l.toJson(config))
        }
        json.put("horizontalLines", horizontalLinesArray)

        val verticalLinesArray = JSONArray()
        for (l in verticalLines) {
            verticalLinesArray.put(l.toJson(config))
        }
        json.put("verticalLines", verticalLinesArray)

        val normalizedPointsArray = JSONArray()
        for (p in pointsNormalized) {
            normalizedPointsArray.put(JSONObject().put("x", p.x).put("y", p.y))
        }
        json.put("pointsNormalized", normalizedPointsArray)

        val normalizedHorizontalLinesArray = JSONArray()
        for (l in horizontalLinesNormalized) {
            normalizedHorizontalLinesArray.put(l.toJson(config))
        }
        json.put("horizontalLinesNormalized", normalizedHorizontalLinesArray)

        val normalizedVerticalLinesArray = JSONArray()
        for (l in verticalLinesNormalized) {
            normalizedVerticalLinesArray.put(l.toJson(config))
        }
        json.put("verticalLinesNormalized", normalizedVerticalLinesArray)

        json.put("aspectRatio", aspectRatio)
        json.put("averageBrightness", averageBrightness)

        return json
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list is written as its size followed by its elements, so the reader knows how many
     * items to pull before the next field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status.name)
        // The scores are written inline without a class name, so Creator must read them with the
        // scores' own creator at this same position.
        detectionScores.writeToParcel(dest, flags)
        dest.writeInt(points.size)
        for (p in points) dest.writeParcelable(p, flags)
        dest.writeInt(horizontalLines.size)
        for (l in horizontalLines) dest.writeParcelable(l, flags)
        dest.writeInt(verticalLines.size)
        for (l in verticalLines) dest.writeParcelable(l, flags)
        dest.writeInt(pointsNormalized.size)
        for (p in pointsNormalized) dest.writeParcelable(p, flags)
        dest.writeInt(horizontalLinesNormalized.size)
        for (l in horizontalLinesNormalized) dest.writeParcelable(l, flags)
        dest.writeInt(verticalLinesNormalized.size)
        for (l in verticalLinesNormalized) dest.writeParcelable(l, flags)
        dest.writeDouble(aspectRatio)
        dest.writeInt(averageBrightness)
    }

    class Creator : Parcelable.Creator<DocumentDetectionResult> {
        /**
         * readString!! throws if the status string is absent, and valueOf throws
         * IllegalArgumentException if the name matches no enum constant.
         */
        override fun createFromParcel(srcParcel: Parcel): DocumentDetectionResult {
            // Argument order mirrors writeToParcel field by field; reordering either side shifts
            // every later read.
            return DocumentDetectionResult(
                    DocumentDetectionStatus.valueOf(srcParcel.readString()!!),
                    parcelableCreator<DocumentDetectionScores>().createFromParcel(srcParcel),
                srcParcel.readInt().let { count -> List(count) { srcParcel.readParcelable<Point>(
                    DocumentDetectionResult::class.java.classLoader) } as List<Point> },
                srcParcel.readInt().let { count -> List(count) { srcParcel.readParcelable<LineSegmentInt>(
                    DocumentDetectionResult::class.java.classLoader) } as List<LineSegmentInt> },
                srcParcel.readInt().let { count -> List(count) { srcParcel.readParcelable<LineSegmentInt>(
                    DocumentDetectionResult::class.java.classLoader) } as List<LineSegmentInt> },
                srcParcel.readInt().let { count -> List(count) { srcParcel.readParcelable<PointF>(
                    DocumentDetectionResult::class.java.classLoader) } as List<PointF> },
                srcParcel.readInt().let { count -> List(count) { srcParcel.readParcelable<LineSegmentFloat>(
                    DocumentDetectionResult::class.java.classLoader) } as List<LineSegmentFloat> },
                srcParcel.readInt().let { count -> List(count) { srcParcel.readParcelable<LineSegmentFloat>(
                    DocumentDetectionResult::class.java.classLoader) } as List<LineSegmentFloat> },
                srcParcel.readDouble(),
                srcParcel.readInt()
            )
        }

        /**
         * Fills the requested array size with nulls, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<DocumentDetectionResult?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Point and PointF objects are mutable, so each one is rebuilt, and segments and scores are
     * cloned; changing the copy then leaves the original untouched, which the data class's copy()
     * would not ensure.
     */
    fun clone(): DocumentDetectionResult {
        return DocumentDetectionResult(
                this.status,
                this.detectionScores.clone(),
            this.points.map { Point(it) },
            this.horizontalLines.map { it.clone() },
            this.verticalLines.map { it.clone() },
            this.pointsNormalized.map { PointF(it.x, it.y) },
            this.horizontalLinesNormalized.map { it.clone() },
            this.verticalLinesNormalized.map { it.clone() },
            this.aspectRatio,
            this.averageBrightness
        )
    }

    /**
     * Typesafe creator
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentDetectionResult> = Creator()
    }
}
