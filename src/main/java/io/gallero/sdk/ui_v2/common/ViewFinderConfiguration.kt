/*
 * Holds viewfinder layout settings (frame style, overlay color, aspect ratio, minimum insets,
 * preferred height and visibility) and moves them between a map or JSONObject, JSON output, a copy
 * and an Android Parcel. The map constructor falls back to the same defaults as the primary
 * constructor for each absent key. Parcel writing and reading must handle the fields in the same
 * order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.geometry.AspectRatio
import org.json.JSONObject

data class ViewFinderConfiguration(
    override var style: FinderStyle = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
    override var overlayColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    override var aspectRatio: AspectRatio = AspectRatio(1.0, 1.0),
    override var minimumInsets: EdgeInsets = EdgeInsets(16.0, 16.0, 16.0, 16.0),
    override var preferredHeight: Double = -1.0,
    var visible: Boolean = true
) :
    BaseViewFinderConfiguration(), Parcelable {
    companion object {
        @JvmStatic
        fun default(): ViewFinderConfiguration {
            return ViewFinderConfiguration()
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ViewFinderConfiguration> {
            override fun createFromParcel(parcel: Parcel): ViewFinderConfiguration {
                // Reads the fields in exactly the order writeToParcel writes them; the two !!
                // throw if the parcel yields null for style or aspect ratio.
                val c = ViewFinderConfiguration(
                    parcel.readParcelable<FinderStyle>(
                        ViewFinderConfiguration::class.java
                            .classLoader
                    )!!,
                    GalleroColor.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable<AspectRatio>(
                        ViewFinderConfiguration::class.java
                            .classLoader
                    )!!,
                    EdgeInsets.CREATOR.createFromParcel(parcel),
                    parcel.readDouble(),
                    parcel.readInt() != 0
                )
                return c
            }

            override fun newArray(size: Int): Array<ViewFinderConfiguration?> {
                return arrayOfNulls(size)
            }
        }
    }

    override val _type = "ViewFinderConfiguration"

    /**
     * Only missing keys get defaults: a key that is present but holds null or another type fails
     * its cast and throws. preferredHeight accepts any Number, so an Int 200 becomes 200.0.
     */
    constructor(source: Map<String, Any?>):this(
        if (source.containsKey("style")) FinderStyle.fromMap(source["style"] as Map<String, Any?>) else FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
        if (source.containsKey("overlayColor")) GalleroColor(source["overlayColor"] as String, false) else GalleroColor("?sbColorSurfaceLow", false),
        if (source.containsKey("aspectRatio")) AspectRatio(source["aspectRatio"] as Map<String, Any?>) else AspectRatio(1.0, 1.0),
        if (source.containsKey("minimumInsets")) EdgeInsets(source["minimumInsets"] as Map<String, Any?>) else EdgeInsets(
            16.0,
            16.0,
            16.0,
            16.0
        ),
        if (source.containsKey("preferredHeight")) (source["preferredHeight"] as Number).toDouble() else -1.0,
        if (source.containsKey("visible")) source["visible"] as Boolean else true
    )

    /**
     * Converts the JSONObject with toMap and then applies the map constructor's key rules and
     * defaults.
     */
    constructor(json: JSONObject) : this(
        toMap(json)
    )

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "ViewFinderConfiguration")
        // Nested objects receive the same config, so serialization options reach every level.
        json.put("style", style.toJson(config))
        json.put("overlayColor", overlayColor.toJson())
        json.put("aspectRatio", aspectRatio.toJson(config))
        json.put("minimumInsets", minimumInsets.toJson(config))
        json.put("preferredHeight", preferredHeight)
        json.put("visible", visible)
        return json
    }

    /**
     * Calls clone on style, aspect ratio and insets and rebuilds the color from its value, so the
     * copy does not share those objects with this instance.
     */
    override fun clone(): ViewFinderConfiguration {
        return ViewFinderConfiguration(
            style.clone(),
            GalleroColor(overlayColor.value),
            aspectRatio.clone(),
            minimumInsets.clone(),
            preferredHeight,
            visible
        )
    }

    /**
     * Zero declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // Style and aspect ratio go through writeParcelable, while the color and insets write
        // themselves directly; createFromParcel mirrors each choice with readParcelable or
        // CREATOR.
        dest.writeParcelable(style, flags)
        overlayColor.writeToParcel(dest, flags)
        dest.writeParcelable(aspectRatio, flags)
        minimumInsets.writeToParcel(dest, flags)
        dest.writeDouble(preferredHeight)
        // Stored as 1 or 0; the reader treats any nonzero int as true.
        dest.writeInt(if (visible) 1 else 0)
    }

}
