/*
 * Carries the output options of a document scan (two integer limits, an analysis mode and an
 * optional filter) and converts them to and from maps, JSONObject and an Android Parcel. Map
 * parsing uses the defaults for missing keys, and for the filter it also treats JSONObject.NULL as
 * absent. This pairs with toJson writing JSONObject.NULL for a null filter, so that output reads
 * back as null. writeToParcel and the Creator share one field order.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.imageprocessing.ParametricFilter
import org.json.JSONException
import org.json.JSONObject

data class DocumentScannerOutputSettings(

    /**
     * Maximum number of scanned pages.
     * Default value is 0.
     */
    var pagesScanLimit: Int = 0,

    /**
     * Maximum size of image used as output for scanned document.
     * Default value is 0.
     */
    var documentImageSizeLimit: Int = 0,

    /**
     * Function used to process document image, default: UNFILTERED_DOCUMENT
     */
    var documentAnalysisMode: DocumentAnalysisMode = DocumentAnalysisMode.UNFILTERED_DOCUMENT,

    /**
     * [Optional] Default filter for the document image
     */
    var defaultFilter: ParametricFilter? = null
): Parcelable {

    /**
     * Limits are read through Number, so integer and floating JSON numbers are both accepted; 3.7
     * becomes 3 by toInt. A limit or mode key that is present but null fails its cast and throws.
     */
    constructor(source: Map<String, Any?>) : this(
            pagesScanLimit = if (source.containsKey("pagesScanLimit")) (source["pagesScanLimit"] as Number).toInt() else 0,
            documentImageSizeLimit = if (source.containsKey("documentImageSizeLimit")) (source["documentImageSizeLimit"] as Number).toInt() else 0,
            documentAnalysisMode = if (source.containsKey("documentAnalysisMode")) DocumentAnalysisMode.fromJson(source["documentAnalysisMode"] as String) else DocumentAnalysisMode.UNFILTERED_DOCUMENT,
            defaultFilter = if (source.containsKey("defaultFilter") && source["defaultFilter"] != JSONObject.NULL) ParametricFilter(source["defaultFilter"] as Map<String, Any?>) else null
    )

    constructor(json : JSONObject) : this(toMap(json))

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("pagesScanLimit", pagesScanLimit)
        json.put("documentImageSizeLimit", documentImageSizeLimit)
        json.put("documentAnalysisMode", documentAnalysisMode.toJson())
        // The key is always written, with JSONObject.NULL standing for no filter, because putting
        // a plain null would remove the key instead.
        json.put("defaultFilter", defaultFilter?.toJson(config) ?: JSONObject.NULL)
        return json
    }

    /**
     * Only the filter goes through its own clone; the other fields are Ints and an enum, passed on
     * directly.
     */
    fun clone() : DocumentScannerOutputSettings {
        val copy = defaultFilter?.clone()
        return DocumentScannerOutputSettings(pagesScanLimit, documentImageSizeLimit, documentAnalysisMode, copy)
    }

    class Creator : Parcelable.Creator<DocumentScannerOutputSettings> {
        /**
         * Fields are read in writeToParcel's order. The filter has no non-null assertion, so a
         * null written by writeParcelable comes back as null.
         */
        override fun createFromParcel(source: Parcel) = DocumentScannerOutputSettings(
                source.readInt(),
                source.readInt(),
                DocumentAnalysisMode.valueOf(source.readString()!!),
                source.readParcelable<ParametricFilter>(DocumentScannerOutputSettings::class.java.classLoader)
        )

        override fun newArray(size: Int) = arrayOfNulls<DocumentScannerOutputSettings>(size)
    }

    companion object {
        @JvmStatic
        fun default() : DocumentScannerOutputSettings {
            return DocumentScannerOutputSettings()
        }
        /**
         * Android looks this field up by name when unparcelling, hence JvmField.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentScannerOutputSettings> = DocumentScannerOutputSettings.Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pagesScanLimit)
        dest.writeInt(documentImageSizeLimit)
        dest.writeString(documentAnalysisMode.name)
        dest.writeParcelable(defaultFilter, flags)
    }

}
