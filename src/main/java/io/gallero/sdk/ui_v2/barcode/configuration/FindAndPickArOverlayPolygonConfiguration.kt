/*
 * Holds the AR polygon styles for three item states (partially scanned, rejected, completed) plus
 * a visibility flag, and converts them to and from a Map or JSONObject, a JSONObject written by
 * toJson, and an Android Parcel. The Map constructor falls back, key by key, to the same defaults
 * as the primary constructor, so an empty map gives the same values as default(). A present
 * "visible" key must hold a Boolean and each present style key a Map, or the casts fail. Parcel
 * writing and the Creator must keep one field order.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONException
import org.json.JSONObject

/**
 * The polygon styling configuration for items displayed in AR mode.
 *
 * The polygon representing an item's bounds changes its styling according to these modes.
 * These configuration parameters only affect the UI appearance of the polygon in AR mode.
 */
data class FindAndPickArOverlayPolygonConfiguration(
    /**
     * Indicates whether the AR overlay is visible or hidden.
     */
    var visible: Boolean = true,

    /**
     * The polygon styling configuration for partially recognized and partially scanned items.
     */
    var partiallyScanned: PolygonStyle = PolygonStyle(
        GalleroColor("?sbColorWarning", false),
        GalleroColor("#00000000", false),
        3.0,
        5.0,
    ),

    /**
     * The polygon styling configuration for rejected items.
     */
    var rejected: PolygonStyle = PolygonStyle(
        GalleroColor("?sbColorSurface", false),
        GalleroColor("#00000000", false),
        3.0,
        5.0,
    ),

    /**
     * The polygon styling configuration for completed items.
     */
    var completed: PolygonStyle = PolygonStyle(
        GalleroColor("?sbColorPositive", false),
        GalleroColor("#00000000", false),
        3.0,
        5.0,
    ),

    ) : Parcelable {

    /** @suppress */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        partiallyScanned = if (source.containsKey("partiallyScanned")) PolygonStyle((source["partiallyScanned"] as Map<String, Any?>)) else PolygonStyle(
            GalleroColor("?sbColorWarning", false),
            GalleroColor("#00000000", false),
            3.0,
            5.0,
        ),
        rejected = if (source.containsKey("rejected")) PolygonStyle(source["rejected"] as Map<String, Any?>) else PolygonStyle(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("#00000000", false),
            3.0,
            5.0,
        ),
        completed = if (source.containsKey("completed")) PolygonStyle(source["completed"] as Map<String, Any?>) else PolygonStyle(
            GalleroColor("?sbColorPositive", false),
            GalleroColor("#00000000", false),
            3.0,
            5.0,
        ),
    )

    /** @suppress */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * @suppress
     */
    fun clone(): FindAndPickArOverlayPolygonConfiguration {
        // Unlike the data class copy(), which would reuse the same style references, this passes
        // each PolygonStyle through its own clone(); visible is a plain Boolean and is copied as a
        // value.
        return FindAndPickArOverlayPolygonConfiguration(visible, partiallyScanned.clone(), rejected.clone(), completed.clone())
    }

    /**
     * @suppress
     */
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        // Keys match the ones the Map constructor reads, and config is passed to each nested style
        // so they all serialize with the same settings.
        put("visible", visible)
        put("partiallyScanned", partiallyScanned.toJson(config))
        put("rejected", rejected.toJson(config))
        put("completed", completed.toJson(config))
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // visible goes in as 1 for true and 0 for false; createFromParcel treats any nonzero int
        // as true.
        dest.writeInt(if (visible) 1 else 0)
        // A Parcel has no field names, so the Creator must read the styles back in this same order
        // (partiallyScanned, rejected, completed), or values land in the wrong state.
        dest.writeParcelable(partiallyScanned, flags)
        dest.writeParcelable(rejected, flags)
        dest.writeParcelable(completed, flags)
    }

    /**
     * @suppress
     */
    class Creator : Parcelable.Creator<FindAndPickArOverlayPolygonConfiguration> {
        /**
         * Reads the int flag and then the three styles in writeToParcel's order, loading
         * PolygonStyle with this class's class loader; the !! makes a null style in the parcel
         * throw instead of yielding a configuration with a missing style.
         */
        override fun createFromParcel(parcel: Parcel) =
            FindAndPickArOverlayPolygonConfiguration(
                visible = parcel.readInt() != 0,
                partiallyScanned = parcel.readParcelable<PolygonStyle>(FindAndPickArOverlayPolygonConfiguration::class.java.classLoader)!!,
                rejected = parcel.readParcelable<PolygonStyle>(FindAndPickArOverlayPolygonConfiguration::class.java.classLoader)!!,
                completed = parcel.readParcelable<PolygonStyle>(FindAndPickArOverlayPolygonConfiguration::class.java.classLoader)!!,
            )

        /**
         * Creates a null-filled array of the given size, as the Parcelable.Creator contract
         * expects.
         */
        override fun newArray(size: Int) = arrayOfNulls<FindAndPickArOverlayPolygonConfiguration?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FindAndPickArOverlayPolygonConfiguration> = Creator()

        /**
         * creates a FindAndPickArOverlayPolygonConfiguration instance with default values.
         */
        @JvmStatic
        fun default() = FindAndPickArOverlayPolygonConfiguration()
    }

}
