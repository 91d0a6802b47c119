/*
 * Defines the closed set of finder styles, each of which can clone itself, produce JSON and go
 * into a Parcel. It builds the matching subclass from a map by reading the map's "_type" tag.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

sealed class FinderStyle : Parcelable  {

    /**
     * Both subclasses return a copy holding a new GalleroColor rather than sharing theirs.
     */
    abstract fun clone(): FinderStyle

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    abstract val _type: String

    /**
     * fromMap throws IllegalArgumentException for any unknown tag, including a missing "_type",
     * instead of falling back to a default style.
     */
    companion object {
        // Picks the subclass named by the "_type" entry of the map.
        @JvmStatic
        fun fromMap(source: Map<String, Any?>): FinderStyle = when (source["_type"]) {
            "FinderCorneredStyle" -> FinderCorneredStyle(source)
            "FinderStrokedStyle" -> FinderStrokedStyle(source)

            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }

        /**
         * Factory helpers equal to each subclass's no-argument constructor.
         */
        @JvmStatic
        fun finderCorneredStyle(): FinderCorneredStyle = FinderCorneredStyle()

        @JvmStatic
        fun finderStrokedStyle(): FinderStrokedStyle = FinderStrokedStyle()
    }
}
