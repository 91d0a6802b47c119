/*
 * Holds a set of sixteen named UI colors, each with a default, and moves them in and out of a Map,
 * a JSONObject, a JSON tree and an Android Parcel. The Map and JSON constructors fill any missing
 * key from the same defaults the primary constructor uses. writeToParcel,
 * Creator.createFromParcel, deepCopy and the primary constructor all handle the colors in one
 * fixed positional order, so that order must stay the same in all four. namedMap is filled once
 * from the constructor arguments, so reassigning a color property later leaves the map pointing at
 * the old object.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Every color defaults to a GalleroColor built from a hex string with false as its second
 * argument. Callers that pass colors by position, such as Creator and deepCopy, depend on this
 * parameter order.
 */
data class Palette(
    var sbColorPrimary: GalleroColor = GalleroColor("#C8193C", false),
    var sbColorPrimaryDisabled: GalleroColor = GalleroColor("#F5F5F5", false),

    var sbColorNegative: GalleroColor = GalleroColor("#FF3737", false),
    var sbColorPositive: GalleroColor = GalleroColor("#4EFFB4", false),
    var sbColorWarning: GalleroColor = GalleroColor("#FFCE5C", false),

    var sbColorSecondary: GalleroColor = GalleroColor("#FFEDEE", false),
    var sbColorSecondaryDisabled: GalleroColor = GalleroColor("#F5F5F5", false),

    var sbColorOnPrimary: GalleroColor = GalleroColor("#FFFFFF", false),
    var sbColorOnSecondary: GalleroColor = GalleroColor("#C8193C", false),

    var sbColorSurface: GalleroColor = GalleroColor("#FFFFFF", false),
    var sbColorOutline: GalleroColor = GalleroColor("#EFEFEF", false),
    var sbColorOnSurfaceVariant: GalleroColor = GalleroColor("#707070", false),
    var sbColorOnSurface: GalleroColor = GalleroColor("#000000", false),
    var sbColorSurfaceLow: GalleroColor = GalleroColor("#00000026", false),
    var sbColorSurfaceHigh: GalleroColor = GalleroColor("#0000007A", false),
    var sbColorModalOverlay: GalleroColor = GalleroColor("#000000A3", false),

    ) : Parcelable {

    companion object {
        /**
         * Returns a new instance with all defaults on each call. Callers therefore never share one
         * mutable palette through this method.
         */
        @JvmStatic
        fun default(): Palette {
            return Palette()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Palette> = Creator()
    }

    /**
     * Each argument uses the map's value only when its key is present, and otherwise uses the
     * primary constructor's default. For example, {"sbColorPrimary": "#112233"} yields that
     * primary color and defaults for the other fifteen. Keys outside these sixteen are ignored. A
     * key that is present but mapped to null or to a non-String value throws at the cast instead
     * of falling back to the default.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("sbColorPrimary")) GalleroColor(source["sbColorPrimary"] as String, false) else GalleroColor("#C8193C", false),
        if (source.containsKey("sbColorPrimaryDisabled")) GalleroColor(source["sbColorPrimaryDisabled"] as String, false) else GalleroColor("#F5F5F5", false),
        if (source.containsKey("sbColorNegative")) GalleroColor(source["sbColorNegative"] as String, false) else GalleroColor("#FF3737", false),
        if (source.containsKey("sbColorPositive")) GalleroColor(source["sbColorPositive"] as String, false) else GalleroColor("#4EFFB4", false),
        if (source.containsKey("sbColorWarning")) GalleroColor(source["sbColorWarning"] as String, false) else GalleroColor("#FFCE5C", false),
        if (source.containsKey("sbColorSecondary")) GalleroColor(source["sbColorSecondary"] as String, false) else GalleroColor("#FFEDEE", false),
        if (source.containsKey("sbColorSecondaryDisabled")) GalleroColor(source["sbColorSecondaryDisabled"] as String, false) else GalleroColor("#F5F5F5", false),
        if (source.containsKey("sbColorOnPrimary")) GalleroColor(source["sbColorOnPrimary"] as String, false) else GalleroColor("#FFFFFF", false),
        if (source.containsKey("sbColorOnSecondary")) GalleroColor(source["sbColorOnSecondary"] as String, false) else GalleroColor("#C8193C", false),
        if (source.containsKey("sbColorSurface")) GalleroColor(source["sbColorSurface"] as String, false) else GalleroColor("#FFFFFF", false),
        if (source.containsKey("sbColorOutline")) GalleroColor(source["sbColorOutline"] as String, false) else GalleroColor("#EFEFEF", false),
        if (source.containsKey("sbColorOnSurfaceVariant")) GalleroColor(source["sbColorOnSurfaceVariant"] as String, false) else GalleroColor("#707070", false),
        if (source.containsKey("sbColorOnSurface")) GalleroColor(source["sbColorOnSurface"] as String, false) else GalleroColor("#000000", false),
        if (source.containsKey("sbColorSurfaceLow")) GalleroColor(source["sbColorSurfaceLow"] as String, false) else GalleroColor("#00000026", false),
        if (source.containsKey("sbColorSurfaceHigh")) GalleroColor(source["sbColorSurfaceHigh"] as String, false) else GalleroColor("#0000007A", false),
        if (source.containsKey("sbColorModalOverlay")) GalleroColor(source["sbColorModalOverlay"] as String, false) else GalleroColor("#000000A3", false)
    )

    /**
     * Converts the JSON with toMap and passes the result to the Map constructor, so each color
     * follows the same key-present-or-default rule.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Wraps each color's value in a new GalleroColor, so the copy and this palette hold no
     * GalleroColor instance in common. Later changes to a color object in one palette therefore
     * don't show up in the other.
     */
    fun deepCopy(): Palette {
        // Arguments are positional and follow the primary constructor's order. A swapped line
        // would quietly assign a color to the wrong property.
        return Palette(
            GalleroColor(sbColorPrimary.value),
            GalleroColor(sbColorPrimaryDisabled.value),
            GalleroColor(sbColorNegative.value),
            GalleroColor(sbColorPositive.value),
            GalleroColor(sbColorWarning.value),
            GalleroColor(sbColorSecondary.value),
            GalleroColor(sbColorSecondaryDisabled.value),
            GalleroColor(sbColorOnPrimary.value),
            GalleroColor(sbColorOnSecondary.value),
            GalleroColor(sbColorSurface.value),
            GalleroColor(sbColorOutline.value),
            GalleroColor(sbColorOnSurfaceVariant.value),
            GalleroColor(sbColorOnSurface.value),
            GalleroColor(sbColorSurfaceLow.value),
            GalleroColor(sbColorSurfaceHigh.value),
            GalleroColor(sbColorModalOverlay.value)
        )
    }

    /**
     * Map of all colors by their names, as set at construction.
     */
    val namedMap: Map<String, GalleroColor> = mapOf(
        "sbColorPrimary" to sbColorPrimary,
        "sbColorPrimaryDisabled" to sbColorPrimaryDisabled,
        "sbColorNegative" to sbColorNegative,
        "sbColorPositive" to sbColorPositive,
        "sbColorWarning" to sbColorWarning,
        "sbColorSecondary" to sbColorSecondary,
        "sbColorSecondaryDisabled" to sbColorSecondaryDisabled,
        "sbColorOnPrimary" to sbColorOnPrimary,
        "sbColorOnSecondary" to sbColorOnSecondary,
        "sbColorSurface" to sbColorSurface,
        "sbColorOutline" to sbColorOutline,
        "sbColorOnSurfaceVariant" to sbColorOnSurfaceVariant,
        "sbColorOnSurface" to sbColorOnSurface,
        "sbColorSurfaceLow" to sbColorSurfaceLow,
        "sbColorSurfaceHigh" to sbColorSurfaceHigh,
        "sbColorModalOverlay" to sbColorModalOverlay
    )

    /**
     * Writes each color under the same key name that the Map constructor reads, with the value
     * produced by that color's own toJson.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // A new JSONObject is built on each call, so changing the returned object does not affect
        // this palette.
        val json = JSONObject()
        json.put("sbColorPrimary", sbColorPrimary.toJson())
        json.put("sbColorPrimaryDisabled", sbColorPrimaryDisabled.toJson())

        json.put("sbColorNegative", sbColorNegative.toJson())
        json.put("sbColorPositive", sbColorPositive.toJson())
        json.put("sbColorWarning", sbColorWarning.toJson())

        json.put("sbColorSecondary", sbColorSecondary.toJson())
        json.put("sbColorSecondaryDisabled", sbColorSecondaryDisabled.toJson())
        json.put("sbColorOnPrimary", sbColorOnPrimary.toJson())
        json.put("sbColorOnSecondary", sbColorOnSecondary.toJson())

        json.put("sbColorSurface", sbColorSurface.toJson())
        json.put("sbColorOutline", sbColorOutline.toJson())
        json.put("sbColorOnSurfaceVariant", sbColorOnSurfaceVariant.toJson())
        json.put("sbColorOnSurface", sbColorOnSurface.toJson())
        json.put("sbColorSurfaceLow", sbColorSurfaceLow.toJson())
        json.put("sbColorSurfaceHigh", sbColorSurfaceHigh.toJson())
        json.put("sbColorModalOverlay", sbColorModalOverlay.toJson())

        return json
    }

    /**
     * Returns 0, which marks the parceled contents as holding no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each color writes its own data one after another, in the primary constructor's order.
     * Creator.createFromParcel reads them back by position with no keys, so adding, removing or
     * reordering a color here must be matched there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        sbColorPrimary.writeToParcel(parcel, flags)
        sbColorPrimaryDisabled.writeToParcel(parcel, flags)

        sbColorNegative.writeToParcel(parcel, flags)
        sbColorPositive.writeToParcel(parcel, flags)
        sbColorWarning.writeToParcel(parcel, flags)

        sbColorSecondary.writeToParcel(parcel, flags)
        sbColorSecondaryDisabled.writeToParcel(parcel, flags)
        sbColorOnPrimary.writeToParcel(parcel, flags)
        sbColorOnSecondary.writeToParcel(parcel, flags)

        sbColorSurface.writeToParcel(parcel, flags)
        sbColorOutline.writeToParcel(parcel, flags)
        sbColorOnSurfaceVariant.writeToParcel(parcel, flags)
        sbColorOnSurface.writeToParcel(parcel, flags)
        sbColorSurfaceLow.writeToParcel(parcel, flags)
        sbColorSurfaceHigh.writeToParcel(parcel, flags)
        sbColorModalOverlay.writeToParcel(parcel, flags)
    }

    /**
     * One instance is created and stored in the companion's CREATOR field.
     */
    class Creator : Parcelable.Creator<Palette> {

        /**
         * Reads the colors in exactly the order writeToParcel wrote them, which is also the
         * primary constructor's parameter order. Each GalleroColor.CREATOR call consumes one
         * color's data from the parcel.
         */
        override fun createFromParcel(parcel: Parcel): Palette {
            // Sixteen reads in a row, one per color. Each read moves the parcel's position forward
            // past one color, so the nth read fills the nth constructor parameter.
            return Palette(
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),

                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),

                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),

                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Android uses this to allocate typed arrays when unparceling arrays of Palette. The slots
         * start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<Palette?> {
            return arrayOfNulls(size)
        }
    }
}
