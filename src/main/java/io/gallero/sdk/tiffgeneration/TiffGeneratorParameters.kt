/*
 * Holds the settings for building a TIFF from a set of images and converts them to and from JSON.
 * The map constructor reads every key that toJson writes and uses the property defaults for any
 * key that is absent. clone copies the user fields and the filter through their own clone methods.
 */
package io.gallero.sdk.tiffgeneration

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.imageprocessing.ParametricFilter

import kotlinx.parcelize.Parcelize

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Defines the parameters used to generate a TIFF image from a set of images.
 * @param compression Compression mode
 * @param jpegQuality JPEG compression quality
 * @param zipCompressionLevel ZIP compression level
 * @param dpi DPI value of the generated image
*/
@Parcelize
data class TiffGeneratorParameters(

        var compression: CompressionMode = CompressionMode.LZW,
        var jpegQuality: Int = 80,
        var zipCompressionLevel: Int = 6,
        var dpi: Int = 72,

        /**
         *  User fields to embed in the TIFF file.
         */
        var userFields: List<UserField> = listOf(),

        /**
         * Optional binarization filter.
         */
        var binarizationFilter: ParametricFilter? = null

) : Parcelable {

    /**
     * Makes a copy whose user fields and binarization filter are each cloned, so changing nested
     * values in the copy leaves this instance unchanged.
     */
    fun clone() = TiffGeneratorParameters(
            compression = this.compression,
            jpegQuality = this.jpegQuality,
            zipCompressionLevel = this.zipCompressionLevel,
            dpi = this.dpi,
            userFields = this.userFields.map { it.clone() },
            binarizationFilter = this.binarizationFilter?.clone()
    )

    /**
     * Every key is optional, and an absent key takes the primary constructor's default; for
     * example, a map with only dpi=300 gives LZW, quality 80 and level 6. Numbers are read as
     * Number, so integer or floating input is accepted, and toInt truncates it, so 2.9 becomes 2.
     */
    constructor(source: Map<String, Any?>) : this(
            compression = if (source.containsKey("compression")) CompressionMode.fromJson(source["compression"] as String) else defaultCompression,
            jpegQuality = if (source.containsKey("jpegQuality")) (source["jpegQuality"] as Number).toInt() else 80,
            zipCompressionLevel = if (source.containsKey("zipCompressionLevel")) (source["zipCompressionLevel"] as Number).toInt() else 6,
            dpi = if (source.containsKey("dpi")) (source["dpi"] as Number).toInt() else 72,
            userFields = if (source.containsKey("userFields")) (source["userFields"] as List<Map<String, Any?>>).map { UserField(it) } else listOf(),
            binarizationFilter = if (source.containsKey("binarizationFilter") && source["binarizationFilter"] != JSONObject.NULL)
                ParametricFilter(source["binarizationFilter"] as Map<String, Any?>) else null
    )

    /**
     * JSON input goes through toMap so that JSON and map input share one parsing path.
     */
    constructor(json: JSONObject) : this(source = json.toMap())

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("compression", compression.toJson())
        jsonObject.put("jpegQuality", jpegQuality)
        jsonObject.put("zipCompressionLevel", zipCompressionLevel)
        jsonObject.put("dpi", dpi)
        // Each user field writes its own object, and config is passed down to it.
        jsonObject.put("userFields", JSONArray().apply {
            userFields.forEach { put(it.toJson(config)) }
        })
        // A missing filter is written as JSONObject.NULL rather than left out, so the key is
        // always present; the map constructor reads NULL back as a null filter.
        jsonObject.put("binarizationFilter", binarizationFilter?.toJson(config) ?: JSONObject.NULL)
        return jsonObject
    }


    companion object {
        /**
         * The map constructor uses this when the compression key is absent.
         */
        @JvmStatic val defaultCompression = CompressionMode.LZW
        @JvmStatic val binaryDocumentOptimizedCompression = CompressionMode.CCITT_T6
        /**
         * Returns a new instance with all defaults on every call, so callers never share one
         * mutable object.
         */
        @JvmStatic fun default() = TiffGeneratorParameters()
    }
}
