/*
 * Holds one document detection outcome (status, scores, corner points and edge segments in both
 * image and normalized coordinates, aspect ratio, brightness and displacement) and converts it
 * between a JSON or map form, an Android Parcel, and an independent deep copy. The map constructor
 * fills each property through a private companion helper, and the JSON constructor first turns the
 * object into a map and then uses that path. toJson writes the same keys those helpers read, so a
 * result survives a JSON round trip. writeToParcel and CREATOR must read and write fields in
 * exactly the same order, with each list sent as its size followed by its items.
 */
package io.gallero.sdk.documentscanner

import android.graphics.Point
import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.geometry.LineSegmentFloat
import io.gallero.sdk.geometry.LineSegmentInt
import org.json.JSONArray
import org.json.JSONObject

/**
 * Properties with defaults (status, averageBrightness, displacement) are the same ones the map
 * constructor treats as optional keys, and it falls back to those same default values when the
 * keys are absent.
 */
data class DocumentDetectionResult(
    val status: DocumentDetectionStatus = DocumentDetectionStatus.NOT_ACQUIRED,

    val detectionScores: DocumentDetectionScores,
    /**
     * The list of document corners.
     *
     * The coordinates are provided in the coordinate system of the analyzed image
     */
    val points: List<Point>,

    /**
     * The list of document's horizontal edges.
     *
     * The coordinates are provided in the coordinate system of the analyzed image
     */
    val horizontalLines: List<LineSegmentInt>,

    /**
     * The list of document's vertical edges.
     *
     * The coordinates are provided in the coordinate system of the analyzed image
     */
    val verticalLines: List<LineSegmentInt>,

    /**
     * Normalized coordinates of the document's corner points.
     */

    val pointsNormalized: List<PointF>,

    /**
     * The list of document's horizontal edges.
     *
     * The coordinates are normalized to [0, 1]
     */
    val horizontalLinesNormalized: List<LineSegmentFloat>,

    /**
     * The list of document's vertical edges.
     *
     * The coordinates are normalized to [0, 1]
     */
    val verticalLinesNormalized: List<LineSegmentFloat>,

    val aspectRatio: Double,
    /**
     * Average brightness of the analyzed image.
     */
    val averageBrightness: Int = 0,

    /**
     * Direction of displacement of the detected document.
     */
    val displacement: DocumentDisplacement = DocumentDisplacement.NONE,
    /**
     * Displacement of the detected document as a vector.
     */
    val displacementVector: PointF
) : Parcelable {

    /**
     * Builds the result from JSON in the shape toJson produces, after converting the JSONObject
     * into nested maps and lists.
     */
    constructor(json: JSONObject): this(json.toMap())

    /**
     * Arguments are positional, so their order must match the primary constructor. Every helper
     * except those for status, averageBrightness and displacement uses getValue, so a missing key
     * throws NoSuchElementException, and a value of the wrong type fails its cast.
     */
    constructor(source: Map<String, Any?>): this(
        statusFrom(source),
        scoresFrom(source),
        pointsFrom(source),
        horizontalLinesFrom(source),
        verticalLinesFrom(source),
        pointsNormalizedFrom(source),
        horizontalLinesNormalizedFrom(source),
        verticalLinesNormalizedFrom(source),
        aspectRatioFrom(source),
        averageBrightnessFrom(source),
        displacementFrom(source),
        displacementVectorFrom(source),
    )

    /**
     * Android Point and PointF are mutable, so each is rebuilt here rather than shared as a plain
     * copy() would do. Segments and scores are copied through their own clone, while enums and
     * primitives are shared as is.
     */
    fun clone(): DocumentDetectionResult = copy(
        detectionScores = detectionScores.clone(),
        points = points.map { Point(it) },
        horizontalLines = horizontalLines.map { it.clone() },
        verticalLines = verticalLines.map { it.clone() },
        pointsNormalized = pointsNormalized.map { PointF(it.x, it.y) },
        horizontalLinesNormalized = horizontalLinesNormalized.map { it.clone() },
        verticalLinesNormalized = verticalLinesNormalized.map { it.clone() },
        displacementVector = PointF(displacementVector.x, displacementVector.y)
    )


    /**
     * Point lists become arrays of {x, y} objects, and segments and scores serialize themselves
     * with the same config. Enums go through their own toJson, which the map helpers read back
     * through fromJson.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("status", status.toJson())

            put("detectionScores", detectionScores.toJson(config))

            put("points", JSONArray().apply {
                points.forEach {
                    // Integer image coordinates, read back by pointsFrom through Number.toInt.
                    put(JSONObject().put("x", it.x).put("y", it.y))
                }
            })
            put("horizontalLines", JSONArray().apply {
                horizontalLines.forEach {
                    put(it.toJson(config))
                }
            })
            put("verticalLines", JSONArray().apply {
                verticalLines.forEach {
                    put(it.toJson(config))
                }
            })

            put("pointsNormalized", JSONArray().apply {
                pointsNormalized.forEach {
                    put(JSONObject().put("x", it.x).put("y", it.y))
                }
            })
            put("horizontalLinesNormalized", JSONArray().apply {
                horizontalLinesNormalized.forEach {
                    put(it.toJson(config))
                }
            })
            put("verticalLinesNormalized", JSONArray().apply {
                verticalLinesNormalized.forEach {
                    put(it.toJson(config))
                }
            })

            // Stored as a Double, and aspectRatioFrom accepts any Number for it on the way back.
            put("aspectRatio", aspectRatio)
            put("averageBrightness", averageBrightness)
            put("displacement", displacement.toJson())
            put(
                "displacementVector",
                JSONObject().put("x", displacementVector.x).put("y", displacementVector.y)
            )
        }

    /**
     * Nothing in the parcel is a file descriptor, so no content flags are reported.
     */
    override fun describeContents() = 0

    /**
     * Every write here has a matching read, in the same position, in CREATOR.createFromParcel;
     * reordering one side without the other shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Enums travel by constant name and are restored with valueOf, so renaming a constant
        // makes older parcels fail to read.
        dest.writeString(status.name)
        // Written inline rather than through writeParcelable, so no class header precedes it and
        // the reader must call DocumentDetectionScores.CREATOR directly.
        detectionScores.writeToParcel(dest, flags)
        // Each list is prefixed with its size; for example, four corners produce the int 4
        // followed by four parcelables, and an empty list writes only 0.
        dest.writeInt(points.size)
        for (item in points) {
            dest.writeParcelable(item, flags)
        }
        dest.writeInt(horizontalLines.size)
        for (item in horizontalLines) {
            dest.writeParcelable(item, flags)
        }
        dest.writeInt(verticalLines.size)
        for (item in verticalLines) {
            dest.writeParcelable(item, flags)
        }
        dest.writeInt(pointsNormalized.size)
        for (item in pointsNormalized) {
            dest.writeParcelable(item, flags)
        }
        dest.writeInt(horizontalLinesNormalized.size)
        for (item in horizontalLinesNormalized) {
            dest.writeParcelable(item, flags)
        }
        dest.writeInt(verticalLinesNormalized.size)
        for (item in verticalLinesNormalized) {
            dest.writeParcelable(item, flags)
        }
        dest.writeDouble(aspectRatio)
        dest.writeInt(averageBrightness)
        dest.writeString(displacement.name)
        // Written last, so it is the last value CREATOR reads.
        dest.writeParcelable(displacementVector, flags)
    }

    companion object{
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentDetectionResult> {
            // The reads mirror writeToParcel step by step, and each !! throws if a string or
            // parcelable comes back null.
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                DocumentDetectionResult(
                    status = DocumentDetectionStatus.valueOf(readString()!!),
                    detectionScores = DocumentDetectionScores.CREATOR.createFromParcel(parcel),
                    points = mutableListOf<Point>().apply {
                        val n = readInt()
                        for (i in 0 until n) {
                            // This class's loader is used to resolve the class name that
                            // writeParcelable stored before each item.
                            add(readParcelable(DocumentDetectionResult::class.java.classLoader)!!)
                        }
                    },
                    horizontalLines = mutableListOf<LineSegmentInt>().apply {
                        val n = readInt()
                        for (i in 0 until n) {
                            add(readParcelable(DocumentDetectionResult::class.java.classLoader)!!)
                        }
                    },
                    verticalLines = mutableListOf<LineSegmentInt>().apply {
                        val n = readInt()
                        for (i in 0 until n) {
                            add(readParcelable(DocumentDetectionResult::class.java.classLoader)!!)
                        }
                    },
                    pointsNormalized = mutableListOf<PointF>().apply {
                        val n = readInt()
                        for (i in 0 until n) {
                            add(readParcelable(DocumentDetectionResult::class.java.classLoader)!!)
                        }
                    },
                    horizontalLinesNormalized = mutableListOf<LineSegmentFloat>().apply {
                        val n = readInt()
                        for (i in 0 until n) {
                            add(readParcelable(DocumentDetectionResult::class.java.classLoader)!!)
                        }
                    },
                    verticalLinesNormalized = mutableListOf<LineSegmentFloat>().apply {
                        val n = readInt()
                        for (i in 0 until n) {
                            add(readParcelable(DocumentDetectionResult::class.java.classLoader)!!)
                        }
                    },
                    aspectRatio = readDouble(),
                    averageBrightness = readInt(),
                    displacement = DocumentDisplacement.valueOf(readString()!!),
                    displacementVector = readParcelable(DocumentDetectionResult::class.java.classLoader)!!,
                )
            }

            // The array is required by Parcelable.Creator and starts filled with nulls.
            override fun newArray(size: Int) = arrayOfNulls<DocumentDetectionResult?>(size)
        }

        /**
         * Optional key that defaults to NOT_ACQUIRED when absent. If the key is present but mapped
         * to null, the cast to String throws instead of falling back.
         */
        private fun statusFrom(source: Map<String, Any?>) =
            if("status" in source) DocumentDetectionStatus.fromJson(source["status"] as String)
            else DocumentDetectionStatus.NOT_ACQUIRED

        /**
         * Required key whose value must be a nested map, which the scores class parses itself.
         */
        private fun scoresFrom(source: Map<String, Any?>) =
            DocumentDetectionScores(source.getValue("detectionScores") as Map<String, Any?>)

        /**
         * Each entry must be a map with numeric x and y. toInt truncates fractions, so an x of
         * 12.7 becomes 12.
         */
        private fun pointsFrom(source: Map<String, Any?>) =
            (source.getValue("points") as List<Any?>).map {
                val point = it as Map<String, Any?>
                Point(
                    (point["x"] as Number).toInt(),
                    (point["y"] as Number).toInt()
                )
            }.toList()

        /**
         * Each entry must be a map in the form that LineSegmentInt's map constructor accepts.
         */
        private fun horizontalLinesFrom(source: Map<String, Any?>) =
            (source.getValue("horizontalLines") as List<Any?>).map {
                LineSegmentInt(
                    it as Map<String, Any?>
                )
            }.toList()

        /**
         * Same contract as horizontalLinesFrom, read from the verticalLines key.
         */
        private fun verticalLinesFrom(source: Map<String, Any?>) =
            (source.getValue("verticalLines") as List<Any?>).map {
                LineSegmentInt(
                    it as Map<String, Any?>
                )
            }.toList()

        /**
         * Like pointsFrom, but keeps fractions through toFloat, as normalized values lie between 0
         * and 1.
         */
        private fun pointsNormalizedFrom(source: Map<String, Any?>) =
            (source.getValue("pointsNormalized") as List<Any?>).map {
                val point = it as Map<String, Any?>
                PointF(
                    (point["x"] as Number).toFloat(),
                    (point["y"] as Number).toFloat()
                )
            }.toList()

        /**
         * Each entry is handed to LineSegmentFloat's map constructor.
         */
        private fun horizontalLinesNormalizedFrom(source: Map<String, Any?>) =
            (source.getValue("horizontalLinesNormalized") as List<Any?>).map {
                LineSegmentFloat(
                    it as Map<String, Any?>
                )
            }.toList()

        /**
         * Same contract as horizontalLinesNormalizedFrom, read from the verticalLinesNormalized
         * key.
         */
        private fun verticalLinesNormalizedFrom(source: Map<String, Any?>) =
            (source.getValue("verticalLinesNormalized") as List<Any?>).map {
                LineSegmentFloat(
                    it as Map<String, Any?>
                )
            }.toList()

        /**
         * Required key that accepts an integer or a floating-point number.
         */
        private fun aspectRatioFrom(source: Map<String, Any?>) =
            (source.getValue("aspectRatio") as Number).toDouble()

        /**
         * Optional key that defaults to 0 when absent; any numeric value is truncated to an Int.
         */
        private fun averageBrightnessFrom(source: Map<String, Any?>) =
            if("averageBrightness" in source) (source["averageBrightness"] as Number).toInt()
            else 0

        /**
         * Optional key that defaults to NONE when absent, and is otherwise parsed from its string
         * form through fromJson.
         */
        private fun displacementFrom(source: Map<String, Any?>) =
            if("displacement" in source) DocumentDisplacement.fromJson(source["displacement"] as String)
            else DocumentDisplacement.NONE

        /**
         * Required key that must be a map with numeric x and y, both converted to Float.
         */
        private fun displacementVectorFrom(source: Map<String, Any?>) =
            (source.getValue("displacementVector") as Map<String, Any?>).let {
                PointF(
                    (it["x"] as Number).toFloat(),
                    (it["y"] as Number).toFloat()
                )
            }

    }
}
