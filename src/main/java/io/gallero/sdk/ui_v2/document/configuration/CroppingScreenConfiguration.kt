/*
 * Holds the styling of the cropping screen (top bar buttons and title, four colors, bottom bar)
 * and converts it to and from a nested map or JSONObject, a JSON tree and an Android Parcel. Every
 * property has a default, and the map constructor repeats those defaults for each key the map
 * lacks, so a partial map still yields a full configuration. Nested parts are built, cloned,
 * serialized and parceled by their own types; this class only wires them together in a fixed
 * order. writeToParcel and createFromParcel must keep the same field order, because the parcel
 * carries no field names.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

/**
 * Properties are var, so a configuration can be changed in place; clone() builds a new top-level
 * object with new color instances when a separate copy is needed.
 */
data class CroppingScreenConfiguration(
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "?croppingTopBarCancelButtonTitle",
        "?accessibilityDescriptionCroppingTopBarCancelButton",
        BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
    ),
    var topBarTitle: StyledText = StyledText(
        text = "?croppingScreenTitle",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    var topBarConfirmButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "?croppingTopBarConfirmButtonTitle",
        "?accessibilityDescriptionCroppingTopBarConfirmButton",
        BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
    ),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var croppingHandlerColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var croppingPolygonColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var croppingPolygonMagneticLineColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var bottomBar: CroppingBottomBar = CroppingBottomBar()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CroppingScreenConfiguration> {
            // Reads the seven parcelable fields in the order writeToParcel wrote them, and each !!
            // throws if a null was read back. bottomBar is read straight through its CREATOR
            // because it was written inline, without the class-name header that readParcelable
            // expects.
            override fun createFromParcel(parcel: Parcel) = CroppingScreenConfiguration(
                parcel.readParcelable(CroppingScreenConfiguration::class.java.classLoader)!!,
                parcel.readParcelable(CroppingScreenConfiguration::class.java.classLoader)!!,
                parcel.readParcelable(CroppingScreenConfiguration::class.java.classLoader)!!,
                parcel.readParcelable(CroppingScreenConfiguration::class.java.classLoader)!!,
                parcel.readParcelable(CroppingScreenConfiguration::class.java.classLoader)!!,
                parcel.readParcelable(CroppingScreenConfiguration::class.java.classLoader)!!,
                parcel.readParcelable(CroppingScreenConfiguration::class.java.classLoader)!!,
                CroppingBottomBar.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<CroppingScreenConfiguration?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Exposed as a static method for Java callers. It returns the all-default configuration,
         * the same as calling the constructor with no arguments.
         */
        @JvmStatic
        fun default() = CroppingScreenConfiguration()
    }

    /**
     * A missing key falls back to the same default as the primary constructor, but a present key
     * is cast without checks. A null or wrongly typed value therefore throws at the cast; for
     * example, a backgroundColor mapped to 5 throws ClassCastException. Nested maps are handed to
     * the part types' own map constructors.
     */
    constructor(source: Map<String, Any?>) : this(
        topBarBackButton = if (source.containsKey("topBarBackButton")) ButtonConfiguration(
            source["topBarBackButton"] as Map<String, Any?>
        ) else ButtonConfiguration(
            true,
            "?croppingTopBarCancelButtonTitle",
            "?accessibilityDescriptionCroppingTopBarCancelButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        topBarTitle = if (source.containsKey("topBarTitle")) StyledText(
            source["topBarTitle"] as Map<String, Any?>
        ) else StyledText(
            text = "?croppingScreenTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        topBarConfirmButton = if (source.containsKey("topBarConfirmButton")) ButtonConfiguration(
            source["topBarConfirmButton"] as Map<String, Any?>
        ) else ButtonConfiguration(
            true,
            "?croppingTopBarConfirmButtonTitle",
            "?accessibilityDescriptionCroppingTopBarConfirmButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(
            source["backgroundColor"] as String, false
        ) else GalleroColor("?sbColorOutline", false),
        croppingHandlerColor = if (source.containsKey("croppingHandlerColor")) GalleroColor(
            source["croppingHandlerColor"] as String, false
        ) else GalleroColor("?sbColorSurface", false),
        croppingPolygonColor = if (source.containsKey("croppingPolygonColor")) GalleroColor(
            source["croppingPolygonColor"] as String, false
        ) else GalleroColor("?sbColorSurface", false),
        croppingPolygonMagneticLineColor = if (source.containsKey("croppingPolygonMagneticLineColor")) GalleroColor(
            source["croppingPolygonMagneticLineColor"] as String, false
        ) else GalleroColor("?sbColorSurface", false),
        bottomBar = if (source.containsKey("bottomBar")) CroppingBottomBar(source["bottomBar"] as Map<String, Any?>) else CroppingBottomBar()
    )

    /**
     * Converts the JSON tree to nested maps with toMap and reuses the map constructor, so JSON
     * input follows the same defaulting and casting rules.
     */
    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Nested parts are copied through their own clone(). Each color is rebuilt from its value with
     * the one-argument GalleroColor constructor, so the copy holds new color objects rather than
     * the original ones.
     */
    fun clone(): CroppingScreenConfiguration {
        return CroppingScreenConfiguration(
            topBarBackButton.clone(),
            topBarTitle.clone(),
            topBarConfirmButton.clone(),
            GalleroColor(backgroundColor.value),
            GalleroColor(croppingHandlerColor.value),
            GalleroColor(croppingPolygonColor.value),
            GalleroColor(croppingPolygonMagneticLineColor.value),
            bottomBar.clone()
        )
    }

    /**
     * Uses the same keys the map constructor reads. config is passed only to the nested parts,
     * while the four colors serialize without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()

        json.put("topBarBackButton", topBarBackButton.toJson(config))
        json.put("topBarTitle", topBarTitle.toJson(config))
        json.put("topBarConfirmButton", topBarConfirmButton.toJson(config))
        json.put("backgroundColor", backgroundColor.toJson())
        json.put("croppingHandlerColor", croppingHandlerColor.toJson())
        json.put("croppingPolygonColor", croppingPolygonColor.toJson())
        json.put("croppingPolygonMagneticLineColor", croppingPolygonMagneticLineColor.toJson())
        json.put("bottomBar", bottomBar.toJson(config))
        return json
    }

    /**
     * Returns 0 because none of the written fields need special parcel handling.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match createFromParcel. bottomBar is written inline, without a class
     * header, so adding or reordering a field means changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(topBarBackButton, flags)
        parcel.writeParcelable(topBarTitle, flags)
        parcel.writeParcelable(topBarConfirmButton, flags)
        parcel.writeParcelable(backgroundColor, flags)
        parcel.writeParcelable(croppingHandlerColor, flags)
        parcel.writeParcelable(croppingPolygonColor, flags)
        parcel.writeParcelable(croppingPolygonMagneticLineColor, flags)
        bottomBar.writeToParcel(parcel, flags)
    }
}
