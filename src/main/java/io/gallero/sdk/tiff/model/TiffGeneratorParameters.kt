package io.gallero.sdk.tiff.model

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.imagefilters.ParametricFilter

import io.gallero.common.toMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Defaults here must stay in sync with the fallbacks in the map constructor.
 */
data class TiffGeneratorParameters(
    var compression: CompressionMode = CompressionMode.LZW,
    var jpegQuality: Int = 80,
    var zipCompressionLevel: Int = 6,
    var dpi: Int = 72,
    var userFields: List<UserField> = listOf(),
    var binarizationFilter: ParametricFilter? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TiffGeneratorParameters> = object : Parcelable.Creator<TiffGeneratorParameters> {
            override fun createFromParcel(source: Parcel) = TiffGeneratorParameters(
                compression = CompressionMode.valueOf(source.readString()!!),
                jpegQuality = source.readInt(),
                zipCompressionLevel = source.readInt(),
                dpi = source.readInt(),
                userFields = source.readInt().let { size ->
                    ArrayList<UserField>(size).apply {
                        repeat(size) {
                            // Fields are read inline, matching how writeToParcel writes them
                            // without a per-item wrapper.
                            add(UserField.CREATOR.createFromParcel(source))
                        }
                    }
                },
                binarizationFilter = source.readParcelable(TiffGeneratorParameters::class.java.classLoader))

            override fun newArray(size: Int): Array<TiffGeneratorParameters?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default() = TiffGeneratorParameters()

        @JvmStatic
        fun getDefaultCompression() = CompressionMode.LZW

        @JvmStatic
        fun getBinaryDocumentOptimizedCompression() = CompressionMode.CCITT_T6
    }

    /**
     * Each absent key falls back to the same default as the primary constructor; present keys with
     * the wrong type throw ClassCastException.
     */
    constructor(hashMap: Map<String, Any?>) : this(
        compression = when (hashMap.containsKey("compression")) {
            true -> CompressionMode.fromJson(hashMap["compression"] as String)
            false -> CompressionMode.LZW
        },
        jpegQuality = when (hashMap.containsKey("jpegQuality")) {
            true -> (hashMap["jpegQuality"] as Number).toInt()
            false -> 80
        },
        zipCompressionLevel = when (hashMap.containsKey("zipCompressionLevel")) {
            true -> (hashMap["zipCompressionLevel"] as Number).toInt()
            false -> 6
        },
        dpi = when (hashMap.containsKey("dpi")) {
            true -> (hashMap["dpi"] as Number).toInt()
            false -> 72
        },
        userFields = when (hashMap.containsKey("userFields")) {
            true -> (hashMap["userFields"] as List<Any?>).map { UserField(it as Map<String, Any?>) }.toList()
            false -> listOf()
        },
        binarizationFilter = when (hashMap.containsKey("binarizationFilter") && hashMap["binarizationFilter"] != JSONObject.NULL) {
            true -> ParametricFilter(hashMap["binarizationFilter"] as Map<String, Any?>)
            false -> null
        })

    constructor(json: JSONObject) : this(toMap(json))

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().also { json ->
        json.put("compression", compression.toJson())
        json.put("jpegQuality", jpegQuality)
        json.put("zipCompressionLevel", zipCompressionLevel)
        json.put("dpi", dpi)
        json.put("userFields", JSONArray().also { array -> userFields.forEach { array.put(it.toJson(config)) } })
        json.put("binarizationFilter", binarizationFilter?.toJson(config) ?: JSONObject.NULL)
    }

    /**
     * Deep copy: the user field list and filter are cloned, so edits to the clone never reach this
     * instance.
     */
    fun clone() = copy(userFields = userFields.map { it.clone() }, binarizationFilter = binarizationFilter?.clone())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(compression.name)
        dest.writeInt(jpegQuality)
        dest.writeInt(zipCompressionLevel)
        dest.writeInt(dpi)
        // The count is written first so createFromParcel knows how many fields to read.
        dest.writeInt(userFields.size)
        userFields.forEach { it.writeToParcel(dest, flags) }
        dest.writeParcelable(binarizationFilter, flags)
    }
}
