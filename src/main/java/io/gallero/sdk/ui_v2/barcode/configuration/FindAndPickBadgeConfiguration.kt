/*
 * Holds badge styles for the three item states (partially scanned, rejected and completed) and
 * converts them to and from a Map or JSONObject, a JSONObject built by toJson, and an Android
 * Parcel. The default badges differ only in the second color of their BackgroundStyle, a theme
 * reference chosen per state ("?sbColorWarning", "?sbColorNegative", "?sbColorPositive"). The Map
 * constructor repeats exactly those defaults for any key it does not find, so an empty map matches
 * default(). A present key must hold a Map, or the cast fails.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONException
import org.json.JSONObject

/**
 * The badge styling configuration for items displayed in AR mode.
 *
 * The badge shown for an item changes its styling according to these modes.
 */
data class FindAndPickBadgeConfiguration(
    /**
     * The badge styling configuration for partially recognized and partially scanned items.
     */
    var partiallyScanned: BadgeStyle = BadgeStyle(
        true,
        BackgroundStyle(
            GalleroColor("#FFFFFF30", false),
            GalleroColor("?sbColorWarning", false),
            0.0,
        ),
        GalleroColor("?sbColorOnSurface", false),
    ),

    /**
     * The badge styling configuration for rejected items.
     */
    var rejected: BadgeStyle = BadgeStyle(
        true,
        BackgroundStyle(
            GalleroColor("#FFFFFF30", false),
            GalleroColor("?sbColorNegative", false),
            0.0,
        ),
        GalleroColor("?sbColorOnSurface", false),
    ),

    /**
     * The badge styling configuration for completed items.
     */
    var completed: BadgeStyle = BadgeStyle(
        true,
        BackgroundStyle(
            GalleroColor("#FFFFFF30", false),
            GalleroColor("?sbColorPositive", false),
            0.0,
        ),
        GalleroColor("?sbColorOnSurface", false),
    ),

    ) : Parcelable {

    /** @suppress */
    constructor(source: Map<String, Any?>) : this(
        partiallyScanned = if (source.containsKey("partiallyScanned")) BadgeStyle((source["partiallyScanned"] as Map<String, Any?>)) else BadgeStyle(
            true,
            BackgroundStyle(
                GalleroColor("#FFFFFF30", false),
                GalleroColor("?sbColorWarning", false),
                0.0,
            ),
            GalleroColor("?sbColorOnSurface", false),
        ),
        rejected = if (source.containsKey("rejected")) BadgeStyle(source["rejected"] as Map<String, Any?>) else BadgeStyle(
            true,
            BackgroundStyle(
                GalleroColor("#FFFFFF30", false),
                GalleroColor("?sbColorNegative", false),
                0.0,
            ),
            GalleroColor("?sbColorOnSurface", false),
        ),
        completed = if (source.containsKey("completed")) BadgeStyle(source["completed"] as Map<String, Any?>) else BadgeStyle(
            true,
            BackgroundStyle(
                GalleroColor("#FFFFFF30", false),
                GalleroColor("?sbColorPositive", false),
                0.0,
            ),
            GalleroColor("?sbColorOnSurface", false),
        ),
    )

    /** @suppress */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * @suppress
     */
    fun clone(): FindAndPickBadgeConfiguration {
        // Rebuilds the configuration from each BadgeStyle's clone() rather than using copy(),
        // which would hand the new instance the same style objects as this one.
        return FindAndPickBadgeConfiguration(partiallyScanned.clone(), rejected.clone(), completed.clone())
    }

    /**
     * @suppress
     */
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        // Writes the same three keys the Map constructor looks up, passing config down so each
        // nested badge serializes with the same settings.
        put("partiallyScanned", partiallyScanned.toJson(config))
        put("rejected", rejected.toJson(config))
        put("completed", completed.toJson(config))
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the three styles are parceled, with no flag or header before them. Their order here
        // is the contract the Creator relies on, because a Parcel is read back sequentially.
        dest.writeParcelable(partiallyScanned, flags)
        dest.writeParcelable(rejected, flags)
        dest.writeParcelable(completed, flags)
    }

    /**
     * @suppress
     */
    class Creator : Parcelable.Creator<FindAndPickBadgeConfiguration> {
        /**
         * Reads partiallyScanned, rejected and completed in the order they were written, resolving
         * BadgeStyle through this class's class loader; !! turns a null entry into an immediate
         * exception.
         */
        override fun createFromParcel(parcel: Parcel) =
            FindAndPickBadgeConfiguration(
                partiallyScanned = parcel.readParcelable<BadgeStyle>(FindAndPickBadgeConfiguration::class.java.classLoader)!!,
                rejected = parcel.readParcelable<BadgeStyle>(FindAndPickBadgeConfiguration::class.java.classLoader)!!,
                completed = parcel.readParcelable<BadgeStyle>(FindAndPickBadgeConfiguration::class.java.classLoader)!!,
            )

        /**
         * Returns a null-filled array of the requested size for the platform to fill.
         */
        override fun newArray(size: Int) = arrayOfNulls<FindAndPickBadgeConfiguration?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FindAndPickBadgeConfiguration> = Creator()

        /**
         * creates a FindAndPickBadgeConfiguration instance with default values.
         */
        @JvmStatic
        fun default() = FindAndPickBadgeConfiguration()
    }

}
