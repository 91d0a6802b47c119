/*
 * Holds the styles of the polygons drawn for a document in three states, plus one visibility
 * switch, and moves them between a string-keyed map or JSONObject, JSON output and an Android
 * Parcel. The map constructor falls back to the primary constructor's defaults for every absent
 * key. toJson writes the same four keys the map constructor reads, so its output fed back through
 * the JSONObject constructor gives the same field values. writeToParcel and the Creator must
 * handle the fields in one fixed order.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONException
import org.json.JSONObject

data class DocumentPolygonConfiguration(

    /** Defines the visibility of all polygons */
    var visibility : UserGuidanceVisibility = UserGuidanceVisibility.ENABLED,

    /** Polygon for a document that is OK. */
    var documentOk : PolygonStyle = PolygonStyle(
        GalleroColor("?sbColorPositive", false),
        GalleroColor("#00000000", false),
        2.0),

    /** Polygon for a document that is NOT OK. */
    var documentNotOk : PolygonStyle = PolygonStyle(
        GalleroColor("?sbColorNegative", false),
        GalleroColor("#00000000", false),
        2.0),

    /** Polygon shown while the automatic snapping is in progress */
    var autoSnapProgress : PolygonStyle = PolygonStyle(
        GalleroColor("#40A9FF", false),
        GalleroColor("#00000000", false),
        2.0)
): Parcelable {

    /**
     * Each key is parsed only when present. A present key whose value is null or of another type
     * fails its cast and throws instead of taking the default. The fallback styles repeat the
     * primary constructor's defaults, so the two sets must be kept in step when either changes.
     */
    constructor(source: Map<String, Any?>) : this(
            visibility = if (source.containsKey("visibility")) UserGuidanceVisibility.fromJson(source["visibility"] as String) else UserGuidanceVisibility.ENABLED,
            documentOk = if (source.containsKey("documentOk")) PolygonStyle(source["documentOk"] as Map<String, Any?>) else PolygonStyle(
                    GalleroColor("?sbColorPositive", false),
                    GalleroColor("#00000000", false),
                    2.0),
            documentNotOk = if (source.containsKey("documentNotOk")) PolygonStyle(source["documentNotOk"] as Map<String, Any?>) else PolygonStyle(
                    GalleroColor("?sbColorNegative", false),
                    GalleroColor("#00000000", false),
                    2.0),
            autoSnapProgress = if (source.containsKey("autoSnapProgress")) PolygonStyle(source["autoSnapProgress"] as Map<String, Any?>) else PolygonStyle(
                    GalleroColor("#40A9FF", false),
                    GalleroColor("#00000000", false),
                    2.0)
    )

    /**
     * Converts the JSON object to a map first, so both input forms share one parsing path and the
     * same defaults.
     */
    constructor(json : JSONObject) : this(toMap(json))

    /**
     * All three styles get the same config, so nested output follows one setting. Visibility is
     * written through its own toJson, which is the form fromJson expects on read.
     */
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("visibility", visibility.toJson())
        json.put("documentOk", documentOk.toJson(config))
        json.put("documentNotOk", documentNotOk.toJson(config))
        json.put("autoSnapProgress", autoSnapProgress.toJson(config))
        return json
    }

    /**
     * Builds a new instance from each PolygonStyle's own clone, while the visibility enum value is
     * passed on directly.
     */
    fun clone() : DocumentPolygonConfiguration {
        return DocumentPolygonConfiguration(visibility, documentOk.clone(), documentNotOk.clone(), autoSnapProgress.clone())
    }

    class Creator : Parcelable.Creator<DocumentPolygonConfiguration> {
        /**
         * Reads in exactly the order writeToParcel writes: enum name, then documentOk,
         * documentNotOk and autoSnapProgress. The non-null assertions throw if any of these comes
         * back null.
         */
        override fun createFromParcel(source: Parcel) = DocumentPolygonConfiguration(
                UserGuidanceVisibility.valueOf(source.readString()!!),
                source.readParcelable<PolygonStyle>(DocumentPolygonConfiguration::class.java.classLoader)!!,
                source.readParcelable<PolygonStyle>(DocumentPolygonConfiguration::class.java.classLoader)!!,
                source.readParcelable<PolygonStyle>(DocumentPolygonConfiguration::class.java.classLoader)!!
        )
        override fun newArray(size: Int) = arrayOfNulls<DocumentPolygonConfiguration>(size)
    }

    companion object {
        @JvmStatic
        fun default() : DocumentPolygonConfiguration {
            return DocumentPolygonConfiguration()
        }

        /**
         * Android finds this static field by name when rebuilding parcelled instances, which is
         * why it is exposed as a JvmField.
         */
        @JvmField val CREATOR: Parcelable.Creator<DocumentPolygonConfiguration> = DocumentPolygonConfiguration.Creator()

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Visibility is stored by enum name and read back with valueOf, so the written name must exist
     * as a constant on the reading side.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(visibility.name)
        dest.writeParcelable(documentOk, flags)
        dest.writeParcelable(documentNotOk, flags)
        dest.writeParcelable(autoSnapProgress, flags)
    }

}
