/*
 * Holds a view-finder setup (frame style, overlay color, aspect ratio, minimum insets, preferred
 * height) and converts it between a map or JSONObject, JSON, and an Android Parcel. All three
 * forms carry the same five values. The parcel writer and ParcelCreator must use one fixed order,
 * so a new field has to go into both at the same position.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.geometry.AspectRatio
import org.json.JSONException
import org.json.JSONObject

data class PermanentViewFinderConfiguration(
    override var style: FinderStyle = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
    override var overlayColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    override var aspectRatio: AspectRatio = AspectRatio(1.0, 1.0),
    override var minimumInsets: EdgeInsets = EdgeInsets(16.0, 16.0, 16.0, 16.0),
    override var preferredHeight: Double = -1.0,
) : BaseViewFinderConfiguration(), Parcelable {

    /**
     * An absent key takes the primary constructor's default. A present key must hold the expected
     * type or the cast throws: a map for style, aspectRatio and minimumInsets, a string for
     * overlayColor, and any Number for preferredHeight, so a height of 200 becomes 200.0.
     */
    constructor(source: Map<String, Any?>) : this(
        style = if (source.containsKey("style")) FinderStyle.fromMap(source["style"] as Map<String, Any?>) else FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
        overlayColor = if (source.containsKey("overlayColor")) GalleroColor(source["overlayColor"] as String, false) else GalleroColor("?sbColorSurfaceLow", false),
        aspectRatio = if (source.containsKey("aspectRatio")) AspectRatio(source["aspectRatio"] as Map<String, Any?>) else AspectRatio(1.0, 1.0),
        minimumInsets = if (source.containsKey("minimumInsets")) EdgeInsets(source["minimumInsets"] as Map<String, Any?>) else EdgeInsets(16.0, 16.0, 16.0, 16.0),
        preferredHeight = if (source.containsKey("preferredHeight")) (source["preferredHeight"] as Number).toDouble() else -1.0,
    )

    constructor(json: JSONObject) : this(source = json.toMap())

    /**
     * Nested members are cloned rather than shared, so editing the copy's style or insets leaves
     * this instance unchanged; overlayColor is rebuilt from its value alone.
     */
    override fun clone(): PermanentViewFinderConfiguration =
        PermanentViewFinderConfiguration(style.clone(), GalleroColor(overlayColor.value), aspectRatio.clone(), minimumInsets.clone(), preferredHeight)

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        // This tag matches the _type property and names the concrete class in the output.
        put("_type", "PermanentViewFinderConfiguration")

        put("style", style.toJson(config))
        put("overlayColor", overlayColor.toJson())
        put("aspectRatio", aspectRatio.toJson(config))
        put("minimumInsets", minimumInsets.toJson(config))
        put("preferredHeight", preferredHeight)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Style and aspect ratio go through writeParcelable, which records their class so a
     * FinderStyle subclass comes back as itself. Overlay color and insets are written inline and
     * read back through their own CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(style, flags)
        overlayColor.writeToParcel(dest, flags)
        dest.writeParcelable(aspectRatio, flags)
        minimumInsets.writeToParcel(dest, flags)
        dest.writeDouble(preferredHeight)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PermanentViewFinderConfiguration> = ParcelCreator()

        @JvmStatic fun default(): PermanentViewFinderConfiguration = PermanentViewFinderConfiguration()
    }

    override val _type: String = "PermanentViewFinderConfiguration"

    class ParcelCreator : Parcelable.Creator<PermanentViewFinderConfiguration> {
        override fun createFromParcel(parcel: Parcel): PermanentViewFinderConfiguration =
            PermanentViewFinderConfiguration(
                style = parcel.readParcelable(PermanentViewFinderConfiguration::class.java.classLoader)!!,
                overlayColor = GalleroColor.CREATOR.createFromParcel(parcel),
                aspectRatio = parcel.readParcelable(PermanentViewFinderConfiguration::class.java.classLoader)!!,
                minimumInsets = EdgeInsets.CREATOR.createFromParcel(parcel),
                preferredHeight = parcel.readDouble(),
            )

        override fun newArray(size: Int): Array<PermanentViewFinderConfiguration?> = arrayOfNulls(size)
    }
}
