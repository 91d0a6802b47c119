/*
 * Holds the settings for a document quality analyzer and converts them between three forms: a
 * key-value map (or a JSONObject turned into one), an Android Parcel, and the JSONObject built by
 * toJson. The primary constructor and the map constructor use the same defaults, so a map with no
 * keys gives the same values as a no-argument construction. writeToParcel and CREATOR must handle
 * the fields in one fixed order. clone returns a copy whose threshold list and tile configuration
 * are new objects.
 */
package io.gallero.sdk.documentqualityanalyzer

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * All properties are var and the default lists are mutable, so any holder of a shared instance can
 * change it. The defaults give four thresholds and five quality indices.
 */
data class DocumentQualityAnalyzerConfiguration(
    var qualityThresholds: MutableList<DocumentQualityThreshold> = mutableListOf(
        DocumentQualityThreshold(symbolQuality = 0.5, symbolRatio = 0.5),
        DocumentQualityThreshold(symbolQuality = 0.7, symbolRatio = 0.3),
        DocumentQualityThreshold(symbolQuality = 0.85, symbolRatio = 0.3),
        DocumentQualityThreshold(symbolQuality = 0.9, symbolRatio = 0.1)
    ),
    var qualityIndices: List<DocumentQuality> = mutableListOf(
        DocumentQuality.VERY_POOR,
        DocumentQuality.POOR,
        DocumentQuality.REASONABLE,
        DocumentQuality.GOOD,
        DocumentQuality.EXCELLENT
    ),
    var detectOrientation: Boolean = false,
    var inspectSmallText: Boolean = false,
    var maxImageSize: Int = 2000,
    var minEstimatedNumberOfSymbolsForDocument: Int = 20,
    var processByTileConfiguration: ProcessByTileConfiguration = ProcessByTileConfiguration(),
    var minRequiredOrientationConfidence: Double = 0.0,
    var returnQualityHeatmap: Boolean = false
) : Parcelable {

    /**
     * Each key is optional and falls back to the primary constructor's default when absent. A key
     * that is present is cast directly, so a null or wrongly typed value throws instead of falling
     * back. Numeric fields accept any Number: 2000.0 gives maxImageSize 2000, and 20.9 gives
     * minEstimatedNumberOfSymbolsForDocument 20 by truncation.
     */
    constructor(source: Map<String, Any?>) : this(
        qualityThresholds = if (source.containsKey("qualityThresholds")) {
            (source["qualityThresholds"] as List<Any?>).map {
                DocumentQualityThreshold(it as Map<String, Any?>)
            }.toMutableList()
        } else mutableListOf(
            DocumentQualityThreshold(symbolQuality = 0.5, symbolRatio = 0.5),
            DocumentQualityThreshold(symbolQuality = 0.7, symbolRatio = 0.3),
            DocumentQualityThreshold(symbolQuality = 0.85, symbolRatio = 0.3),
            DocumentQualityThreshold(symbolQuality = 0.9, symbolRatio = 0.1)
        ),
        qualityIndices = if (source.containsKey("qualityIndices")) {
            (source["qualityIndices"] as List<Any?>).map {
                // Each entry must be a String accepted by DocumentQuality.fromJson.
                DocumentQuality.fromJson(it as String)
            }.toMutableList()
        } else mutableListOf(
            DocumentQuality.VERY_POOR,
            DocumentQuality.POOR,
            DocumentQuality.REASONABLE,
            DocumentQuality.GOOD,
            DocumentQuality.EXCELLENT
        ),
        detectOrientation = if (source.containsKey("detectOrientation")) source["detectOrientation"] as Boolean else false,
        inspectSmallText = if (source.containsKey("inspectSmallText")) source["inspectSmallText"] as Boolean else false,
        maxImageSize = if (source.containsKey("maxImageSize")) (source["maxImageSize"] as Number).toInt() else 2000,
        minEstimatedNumberOfSymbolsForDocument = if (source.containsKey("minEstimatedNumberOfSymbolsForDocument")) (source["minEstimatedNumberOfSymbolsForDocument"] as Number).toInt() else 20,
        processByTileConfiguration = if (source.containsKey("processByTileConfiguration")) {
            // The nested map is parsed by ProcessByTileConfiguration's own map constructor, so its
            // keys follow that class's rules.
            ProcessByTileConfiguration(source["processByTileConfiguration"] as Map<String, Any?>)
        } else ProcessByTileConfiguration(),
        minRequiredOrientationConfidence = if (source.containsKey("minRequiredOrientationConfidence")) (source["minRequiredOrientationConfidence"] as Number).toDouble() else 0.0,
        returnQualityHeatmap = if (source.containsKey("returnQualityHeatmap")) source["returnQualityHeatmap"] as Boolean else false
    )
    /**
     * toJson writes the same key names this path reads, so a configuration can be rebuilt from its
     * own JSON output.
     */
    constructor(json: JSONObject) : this(
        source = json.toMap()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Threshold entries and the tile configuration are cloned, so editing the copy does not change
     * this instance. Quality entries are enum constants shared by reference. A data-class copy()
     * would share both lists instead.
     */
    fun clone(): DocumentQualityAnalyzerConfiguration {
        return DocumentQualityAnalyzerConfiguration(
            qualityThresholds = qualityThresholds.map { it.clone() }.toMutableList(),
            qualityIndices = qualityIndices.map { it }.toMutableList(),
            detectOrientation = detectOrientation,
            inspectSmallText = inspectSmallText,
            maxImageSize = maxImageSize,
            minEstimatedNumberOfSymbolsForDocument = minEstimatedNumberOfSymbolsForDocument,
            processByTileConfiguration = processByTileConfiguration.clone(),
            minRequiredOrientationConfidence = minRequiredOrientationConfidence,
            returnQualityHeatmap = returnQualityHeatmap
        )
    }

    companion object {
        /**
         * Returns a new instance on every call, so callers may change it freely.
         */
        @JvmStatic
        fun default(): DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration()

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentQualityAnalyzerConfiguration> = object : Parcelable.Creator<DocumentQualityAnalyzerConfiguration> {
            override fun createFromParcel(source: Parcel): DocumentQualityAnalyzerConfiguration {
                // Reads fields in exactly the order writeToParcel writes them. Reordering or
                // adding a field on only one side misaligns every read after it.
                return DocumentQualityAnalyzerConfiguration(
                    qualityThresholds = mutableListOf<DocumentQualityThreshold>().apply {
                        // This count is written before the entries, and a count of 0 gives an
                        // empty list.
                        val size = source.readInt()
                        for (i in 0 until size) {
                            add(DocumentQualityThreshold.CREATOR.createFromParcel(source))
                        }
                    },
                    qualityIndices = mutableListOf<DocumentQuality>().apply {
                        val size = source.readInt()
                        for (i in 0 until size) {
                            // Constants are matched by name, so a name that is not in
                            // DocumentQuality makes valueOf throw IllegalArgumentException.
                            add(DocumentQuality.valueOf(source.readString()!!))
                        }
                    },
                    detectOrientation = source.readInt() != 0,
                    inspectSmallText = source.readInt() != 0,
                    maxImageSize = source.readInt(),
                    minEstimatedNumberOfSymbolsForDocument = source.readInt(),
                    processByTileConfiguration = ProcessByTileConfiguration.CREATOR.createFromParcel(source),
                    minRequiredOrientationConfidence = source.readDouble(),
                    returnQualityHeatmap = source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<DocumentQualityAnalyzerConfiguration?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * with(dest) makes `this` the Parcel, which is then passed to the nested writers so they
     * append to the same stream.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(qualityThresholds.size)
        qualityThresholds.forEach {
            it.writeToParcel(this, flags)
        }
        writeInt(qualityIndices.size)
        qualityIndices.forEach {
            // Writes the constant's name rather than its ordinal, so the reader matches by name.
            writeString(it.name)
        }
        writeInt(if (detectOrientation) 1 else 0)
        writeInt(if (inspectSmallText) 1 else 0)
        writeInt(maxImageSize)
        writeInt(minEstimatedNumberOfSymbolsForDocument)
        processByTileConfiguration.writeToParcel(this, flags)
        writeDouble(minRequiredOrientationConfidence)
        writeInt(if (returnQualityHeatmap) 1 else 0)
    }

    /**
     * config is passed to the threshold and tile-configuration serializers, while the quality
     * indices use their own toJson without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("qualityThresholds", JSONArray().apply {
                qualityThresholds.forEach { put(it.toJson(config)) }
            })
            put("qualityIndices", JSONArray().apply {
                qualityIndices.forEach { put(it.toJson()) }
            })
            put("detectOrientation", detectOrientation)
            put("inspectSmallText", inspectSmallText)
            put("maxImageSize", maxImageSize)
            put("minEstimatedNumberOfSymbolsForDocument", minEstimatedNumberOfSymbolsForDocument)
            put("processByTileConfiguration", processByTileConfiguration.toJson(config))
            put("minRequiredOrientationConfidence", minRequiredOrientationConfidence)
            put("returnQualityHeatmap", returnQualityHeatmap)
        }
    }
}
