/*
 * Holds the settings for a document quality analyzer and converts them between four forms: the
 * Kotlin object, a loosely typed map, a JSONObject and an Android Parcel. The JSON constructor
 * goes through toMap into the map constructor, and toJson writes back the keys that constructor
 * reads. writeToParcel and Creator.createFromParcel have to agree exactly on field order and
 * encoding. List sizes come first and booleans travel as ints. clone builds new lists, so changing
 * the copy's lists leaves the original untouched.
 */
package io.gallero.sdk.process

import io.gallero.common.toMap
import io.gallero.sdk.documentqualityanalyzer.DocumentQuality
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityThreshold
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every property is a var, and equals, hashCode and copy come from the data class over all eleven
 * constructor parameters.
 */
data class DocumentQualityAnalyzerConfiguration(
     var qualityThresholds: List<DocumentQualityThreshold> = defaultThresholds(),
     var qualityIndices: List<DocumentQuality> = defaultQualityIndices(),
     var detectOrientation: Boolean = false,
     var inspectSmallText: Boolean = false,
     var maxImageSize: Int = 2000,
     var minEstimatedNumberOfSymbolsForDocument: Int = 20,
     var minProcessedFraction: Double = 0.0,
     var maxProcessedFraction: Double = 0.5,
     var earlyStopIfNSymbolsFound: Int = 100,
     var tileSize: Int = 300,
     var returnQualityHeatmap: Boolean = false
) : Parcelable {

    /**
     * Builds from a loosely typed map, such as one produced by toMap; a missing key falls
     * back to the same default as the primary constructor, but a present key holding null or the
     * wrong type throws on the cast.
     */
    constructor(source: Map<String, Any?>) : this(
        qualityThresholds = if (source.containsKey("qualityThresholds")) {
            (source["qualityThresholds"] as List<Map<String, Any?>>).map { DocumentQualityThreshold(it) }.toMutableList()
        } else {
            defaultThresholds()
        },
        qualityIndices = if (source.containsKey("qualityIndices")) {
            (source["qualityIndices"] as List<String>).map { DocumentQuality.fromJson(it) }.toMutableList()
        } else {
            // The scalar fallbacks below repeat the primary constructor's defaults as literals, so
            // a changed default must be edited in both places. Numbers are read through Number so
            // that Int, Long or Double values all convert, and toInt truncates, so a tileSize of
            // 300.7 becomes 300.
            defaultQualityIndices()
        },
        detectOrientation = if (source.containsKey("detectOrientation")) source["detectOrientation"] as Boolean else false,
        inspectSmallText = if (source.containsKey("inspectSmallText")) source["inspectSmallText"] as Boolean else false,
        maxImageSize = if (source.containsKey("maxImageSize")) (source["maxImageSize"] as Number).toInt() else 2000,
        minEstimatedNumberOfSymbolsForDocument = if (source.containsKey("minEstimatedNumberOfSymbolsForDocument")) (source["minEstimatedNumberOfSymbolsForDocument"] as Number).toInt() else 20,
        minProcessedFraction = if (source.containsKey("minProcessedFraction")) (source["minProcessedFraction"] as Number).toDouble() else 0.0,
        maxProcessedFraction = if (source.containsKey("maxProcessedFraction")) (source["maxProcessedFraction"] as Number).toDouble() else 0.5,
        earlyStopIfNSymbolsFound = if (source.containsKey("earlyStopIfNSymbolsFound")) (source["earlyStopIfNSymbolsFound"] as Number).toInt() else 100,
        tileSize = if (source.containsKey("tileSize")) (source["tileSize"] as Number).toInt() else 300,
        returnQualityHeatmap = if (source.containsKey("returnQualityHeatmap")) source["returnQualityHeatmap"] as Boolean else false
    )

    /**
     * Relies on toMap turning nested JSON arrays and objects into the List and Map shapes that the
     * casts in the map constructor expect.
     */
    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Arguments are passed by position, so their order must match the primary constructor's
     * parameter order. Each threshold is copied through its own clone, and the index list is
     * copied into a new MutableList.
     */
    fun clone(): DocumentQualityAnalyzerConfiguration {
        return DocumentQualityAnalyzerConfiguration(
            qualityThresholds.map { it.clone() },
            qualityIndices.toMutableList(),
            detectOrientation,
            inspectSmallText,
            maxImageSize,
            minEstimatedNumberOfSymbolsForDocument,
            minProcessedFraction,
            maxProcessedFraction,
            earlyStopIfNSymbolsFound,
            tileSize,
            returnQualityHeatmap
        )
    }

    /**
     * The config argument is forwarded only to the thresholds, while the quality indices serialize
     * through their own toJson. Arrays keep list order, which the map constructor preserves when
     * reading them back.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("qualityThresholds", JSONArray().apply {
                qualityThresholds.forEach {
                    put(it.toJson(config))
                }
            })
            put("qualityIndices", JSONArray().apply {
                qualityIndices.forEach {
                    put(it.toJson())
                }
            })
            put("detectOrientation", detectOrientation)
            put("inspectSmallText", inspectSmallText)
            put("maxImageSize", maxImageSize)
            put("minEstimatedNumberOfSymbolsForDocument", minEstimatedNumberOfSymbolsForDocument)
            put("minProcessedFraction", minProcessedFraction)
            put("maxProcessedFraction", maxProcessedFraction)
            put("earlyStopIfNSymbolsFound", earlyStopIfNSymbolsFound)
            put("tileSize", tileSize)
            put("returnQualityHeatmap", returnQualityHeatmap)
        }
    }

    companion object {
        /**
         * Builds a fresh list on every call, so default instances never share one list object.
         */
        private fun defaultThresholds(): List<DocumentQualityThreshold> {
            return listOf(
                DocumentQualityThreshold(0.5, 0.5),
                DocumentQualityThreshold(0.7, 0.3),
                DocumentQualityThreshold(0.85, 0.3),
                DocumentQualityThreshold(0.9, 0.1)
            )
        }

        private fun defaultQualityIndices(): List<DocumentQuality> {
            return listOf(
                DocumentQuality.VERY_POOR,
                DocumentQuality.POOR,
                DocumentQuality.REASONABLE,
                DocumentQuality.GOOD,
                DocumentQuality.EXCELLENT
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentQualityAnalyzerConfiguration> =
            DocumentQualityAnalyzerConfiguration.Creator()

        @JvmStatic
        fun default(): DocumentQualityAnalyzerConfiguration {
            return DocumentQualityAnalyzerConfiguration()
        }
    }

    class Creator : Parcelable.Creator<DocumentQualityAnalyzerConfiguration> {
        /**
         * Kotlin evaluates these arguments left to right, so the reads happen in exactly the order
         * writeToParcel wrote them. Each count is read before its elements, and any nonzero int
         * reads as true. The !! throws if a null string comes back.
         */
        override fun createFromParcel(parcel: Parcel): DocumentQualityAnalyzerConfiguration {
            return DocumentQualityAnalyzerConfiguration(
                parcel.readInt().let { count ->
                    ArrayList<DocumentQualityThreshold>(count).apply {
                        repeat(count) {
                            add(DocumentQualityThreshold.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt().let { count ->
                    ArrayList<DocumentQuality>(count).apply {
                        repeat(count) {
                            add(DocumentQuality.valueOf(parcel.readString()!!))
                        }
                    }
                },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of nulls of the requested size, as the Parcelable.Creator contract
         * needs for typed arrays.
         */
        override fun newArray(size: Int) = arrayOfNulls<DocumentQualityAnalyzerConfiguration>(size)
    }

    /**
     * With the defaults, this writes 4, then four thresholds, then 5 and five names, then 0, 0,
     * 2000, 20, 0.0, 0.5, 100, 300, 0. Any reordering here must be mirrored in
     * Creator.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(qualityThresholds.size)
        qualityThresholds.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(qualityIndices.size)
        qualityIndices.forEach { parcel.writeString(it.name) }
        parcel.writeInt(if (detectOrientation) 1 else 0)
        parcel.writeInt(if (inspectSmallText) 1 else 0)
        parcel.writeInt(maxImageSize)
        parcel.writeInt(minEstimatedNumberOfSymbolsForDocument)
        parcel.writeDouble(minProcessedFraction)
        parcel.writeDouble(maxProcessedFraction)
        parcel.writeInt(earlyStopIfNSymbolsFound)
        parcel.writeInt(tileSize)
        parcel.writeInt(if (returnQualityHeatmap) 1 else 0)
    }

    /**
     * Returns 0 to mark that no special contents, such as file descriptors, are written.
     */
    override fun describeContents(): Int {
        return 0
    }
}
