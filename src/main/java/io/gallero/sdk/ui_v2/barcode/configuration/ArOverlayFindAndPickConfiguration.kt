/*
 * Holds the settings for an overlay drawn over find-and-pick results: two flags plus nested
 * polygon and badge settings. It can be built from defaults, from a map or JSON object, or from a
 * Parcel. It can be written back out as JSON or to a Parcel. Map and JSON keys are the same four
 * property names in both directions. Parcel writing and reading follow one fixed field order, and
 * the nested configurations handle their own part of the parcel.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Defines the overlay to highlight the overlap of the FAP results.
 */
data class ArOverlayFindAndPickConfiguration(
    /**
     * Define if the AR Overlay should be displayed optically
     */
    var visible: Boolean = false,

    /**
     * Defines, if the FindAndPick can automatically accept the code.
     */
    var automaticSelectionEnabled: Boolean = true,

    /**
     * Defines the customizable outline of a FAP-overlap.
     */
    var polygon: io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickArOverlayPolygonConfiguration = io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickArOverlayPolygonConfiguration(),

    /**
     * Badge configuration of the overlay.
     */
    var badge: FindAndPickBadgeConfiguration = FindAndPickBadgeConfiguration()
) : Parcelable {
    /**
     * Passes the same values as the constructor defaults, so it equals a no-argument construction.
     */
    companion object {
        @JvmStatic
        fun default() = ArOverlayFindAndPickConfiguration(false, true, io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickArOverlayPolygonConfiguration(), FindAndPickBadgeConfiguration())

        /**
         * Reads two ints as booleans, where any non-zero value is true. The nested creators then
         * consume the rest, so the order must match writeToParcel exactly.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ArOverlayFindAndPickConfiguration> = object : Parcelable.Creator<ArOverlayFindAndPickConfiguration> {
            override fun createFromParcel(source: Parcel): ArOverlayFindAndPickConfiguration = ArOverlayFindAndPickConfiguration(
                source.readInt() != 0, source.readInt() != 0,
                io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickArOverlayPolygonConfiguration.CREATOR.createFromParcel(source),
                FindAndPickBadgeConfiguration.CREATOR.createFromParcel(source)
            )

            override fun newArray(size: Int): Array<ArOverlayFindAndPickConfiguration?> = arrayOfNulls(size)
        }
    }

    /**
     * A missing key falls back to the same default as the primary constructor. A key that is
     * present but holds null or another type makes its cast throw.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("visible")) source["visible"] as Boolean else false,
        if (source.containsKey("automaticSelectionEnabled")) source["automaticSelectionEnabled"] as Boolean else true,
        if (source.containsKey("polygon")) FindAndPickArOverlayPolygonConfiguration(source["polygon"] as Map<String, Any?>) else FindAndPickArOverlayPolygonConfiguration(),
        if (source.containsKey("badge")) FindAndPickBadgeConfiguration(source["badge"] as Map<String, Any?>) else FindAndPickBadgeConfiguration()
    )

    /**
     * Converts the JSON with toMap and then applies the map constructor's key and default rules.
     */
    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Calls clone on the nested polygon and badge instead of sharing those instances with the
     * copy.
     */
    fun clone(): ArOverlayFindAndPickConfiguration {
        return ArOverlayFindAndPickConfiguration(
            visible = this.visible,
            automaticSelectionEnabled = this.automaticSelectionEnabled,
            polygon = this.polygon.clone(),
            badge = this.badge.clone()
        )
    }

    /**
     * Passes config down to the nested toJson calls.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("visible", this@ArOverlayFindAndPickConfiguration.visible)
        put("automaticSelectionEnabled", this@ArOverlayFindAndPickConfiguration.automaticSelectionEnabled)
        put("polygon", this@ArOverlayFindAndPickConfiguration.polygon.toJson(config))
        put("badge", this@ArOverlayFindAndPickConfiguration.badge.toJson(config))
    }

    override fun describeContents() = 0

    /**
     * Writes booleans as 1 or 0, in the order createFromParcel reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt((if (visible) 1 else 0))
            writeInt((if (automaticSelectionEnabled) 1 else 0))
            polygon.writeToParcel(this, flags)
            badge.writeToParcel(this, flags)
        }
    }
}
