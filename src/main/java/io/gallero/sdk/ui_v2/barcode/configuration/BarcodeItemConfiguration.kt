/*
 * Holds the look of one barcode list item: whether its image shows, plus title, subtitle and
 * background styles for the selected and deselected states. Instances can be built from defaults,
 * a plain map or a JSON object, and they can be written back to JSON or passed through an Android
 * Parcel. Both the map constructor and toJson use the same seven keys, so toJson output can be fed
 * back through the JSONObject constructor. The Parcel write and read paths share one fixed field
 * order.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

/**
 * Configuration for a barcode list item
 */
data class BarcodeItemConfiguration(
        /**
         * Defines if barcode image should be visible
         * Default = true
         */
        var imageVisible: Boolean = true,
        /**
         * Defines title text properties in the selected state
         */
        var titleSelected: StyledText =
            StyledText(
                text = "BARCODE_TITLE",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
        /**
         * Defines subtitle text properties in the selected state
         */
        var subtitleSelected: StyledText =
            StyledText(
                text = "BARCODE_SUBTITLE",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
        /**
         * Defines title text properties in the deselected state
         */
        var titleDeselected: StyledText =
            StyledText(
                text = "BARCODE_TITLE",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
        /**
         * Defines subtitle text properties in the deselected state
         */
        var subtitleDeselected: StyledText =
            StyledText(
                text = "BARCODE_SUBTITLE",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
        /**
         * Defines background style in the selected state
         */
        var backgroundSelected: PolygonStyle =
            PolygonStyle(
                GalleroColor("?sbColorPositive", false),
                GalleroColor("?sbColorPositive", false),
                0.0,
                10.0
            ),
        /**
         * Defines background style in the deselected state
         */
        var backgroundDeselected: PolygonStyle =
            PolygonStyle(
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorSurface", false),
                0.0,
                10.0
            ),
) : Parcelable {

    /**
     * Builds each field from its key when the key is present, otherwise from the same default the
     * primary constructor uses. An empty map therefore gives the same result as default().
     * Presence is tested with containsKey, not by value. A key that is present but holds null or
     * an unexpected type makes the cast throw instead of falling back to the default.
     */
    constructor(source: Map<String, Any?>)
            : this(
        if (source.containsKey("imageVisible")) source["imageVisible"] as Boolean else true,
        if (source.containsKey("titleSelected")) StyledText(source["titleSelected"] as Map<String, Any?>) else StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        if (source.containsKey("subtitleSelected")) StyledText(source["subtitleSelected"] as Map<String, Any?>) else StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        if (source.containsKey("titleDeselected")) StyledText(source["titleDeselected"] as Map<String, Any?>) else StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        if (source.containsKey("subtitleDeselected")) StyledText(source["subtitleDeselected"] as Map<String, Any?>) else StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        if (source.containsKey("backgroundSelected")) PolygonStyle(source["backgroundSelected"] as Map<String, Any?>) else PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("?sbColorPositive", false), 0.0, 10.0),
        if (source.containsKey("backgroundDeselected")) PolygonStyle(source["backgroundDeselected"] as Map<String, Any?>) else PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 0.0, 10.0)
    )

    /**
     * Converts the JSON to a map first, so missing keys get the same defaults and the same cast
     * rules apply as in the map constructor.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Calls clone() on every nested style rather than sharing the references, as the generated
     * copy() would. Later changes to the copy's StyledText or PolygonStyle objects then do not
     * reach this instance through shared objects. The imageVisible Boolean is a value and is
     * copied directly.
     */
    fun deepCopy() = BarcodeItemConfiguration(
        imageVisible = imageVisible,
        titleSelected = titleSelected.clone(),
        subtitleSelected = subtitleSelected.clone(),
        titleDeselected = titleDeselected.clone(),
        subtitleDeselected = subtitleDeselected.clone(),
        backgroundSelected = backgroundSelected.clone(),
        backgroundDeselected = backgroundDeselected.clone(),
    )

    /**
     * Writes all seven keys every time, even when a field still holds its default. The given
     * config is passed unchanged to each nested toJson call, so one setting governs the whole
     * tree.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val jsonObject = JSONObject()
        // The label qualifies this so the property is read from the configuration object itself.
        jsonObject.put("imageVisible", this@BarcodeItemConfiguration.imageVisible)
        jsonObject.put("titleSelected", this@BarcodeItemConfiguration.titleSelected.toJson(config))
        jsonObject.put("subtitleSelected", this@BarcodeItemConfiguration.subtitleSelected.toJson(config))
        jsonObject.put("titleDeselected", this@BarcodeItemConfiguration.titleDeselected.toJson(config))
        jsonObject.put("subtitleDeselected", this@BarcodeItemConfiguration.subtitleDeselected.toJson(config))
        jsonObject.put("backgroundSelected", this@BarcodeItemConfiguration.backgroundSelected.toJson(config))
        jsonObject.put("backgroundDeselected", this@BarcodeItemConfiguration.backgroundDeselected.toJson(config))
        return jsonObject
    }

    companion object {

        /**
         * Marked JvmStatic so Java callers can use BarcodeItemConfiguration.default(). It returns
         * the same values as the no-argument constructor.
         */
        @JvmStatic
        fun default(): BarcodeItemConfiguration {
            return BarcodeItemConfiguration()
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Any change to one side
         * must be mirrored on the other, or the values will be read into the wrong fields.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeItemConfiguration> = object : Parcelable.Creator<BarcodeItemConfiguration> {
            // Any nonzero int reads back as true, which matches the 1 or 0 written for
            // imageVisible. The !! makes a null nested parcelable throw instead of building an
            // incomplete object.
            override fun createFromParcel(source: android.os.Parcel) = BarcodeItemConfiguration(
                source.readInt() != 0,
                source.readParcelable<StyledText>(BarcodeItemConfiguration::class.java.classLoader)!!,
                source.readParcelable<StyledText>(BarcodeItemConfiguration::class.java.classLoader)!!,
                source.readParcelable<StyledText>(BarcodeItemConfiguration::class.java.classLoader)!!,
                source.readParcelable<StyledText>(BarcodeItemConfiguration::class.java.classLoader)!!,
                source.readParcelable<PolygonStyle>(BarcodeItemConfiguration::class.java.classLoader)!!,
                source.readParcelable<PolygonStyle>(BarcodeItemConfiguration::class.java.classLoader)!!
            )

            override fun newArray(size: Int) = arrayOfNulls<BarcodeItemConfiguration>(size)
        }
    }

    /**
     * Returns 0 because none of the written fields are flagged as special contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Boolean is written as 1 or 0 because it is stored with writeInt. The six nested styles
     * then follow in constructor order, and the flags are passed on to each of them.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = with(dest) {
        writeInt(if (imageVisible) 1 else 0)
        writeParcelable(titleSelected, flags)
        writeParcelable(subtitleSelected, flags)
        writeParcelable(titleDeselected, flags)
        writeParcelable(subtitleDeselected, flags)
        writeParcelable(backgroundSelected, flags)
        writeParcelable(backgroundDeselected, flags)
    }
}
