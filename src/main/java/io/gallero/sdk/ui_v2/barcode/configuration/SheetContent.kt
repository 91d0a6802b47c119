/*
 * Holds the styling and text settings for a sheet that lists scanned barcodes, including the
 * title, item rows, buttons, an empty-list placeholder and swipe-to-delete colors. The same
 * settings can be built in four ways: from constructor defaults, from a JSON object or key-value
 * map where missing keys fall back to those defaults, by cloning, or by reading from an Android
 * Parcel. They can leave as JSON through toJson or be written to a Parcel. The Parcel reader and
 * writer must handle the fields in the same fixed order, and the map constructor repeats the
 * primary constructor's defaults by hand.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

/**
 * Every property is a mutable var, so one instance can be changed after construction; use clone
 * for an independent copy. Theme colors here are strings beginning with a question mark, and every
 * color built in this class passes false as the second GalleroColor argument.
 */
data class SheetContent(
    /** Set the sheet color. */
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    /** Set the divider color. */
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    /** Enable or disable manual count change. */
    var manualCountChangeEnabled: Boolean = true,
    /** Set the manual count outline color. */
    var manualCountOutlineColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    /** Set the manual count change color. */
    var manualCountChangeColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    /** Set the item count to show on top of the sheet and set the text style. */
    var title: StyledText = StyledText(text = "%d items", color = GalleroColor("?sbColorOnSurface", false)),
    /** Set the text and text style of the "Clear all" button. */
    var clearAllButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "Clear all",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
        foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
    ),
    /** Set the barcode item title and text style. */
    var barcodeItemTitle: StyledText = StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
    /** Set the barcode item subtitle and text style. */
    var barcodeItemSubtitle: StyledText = StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    /** Set the visibility of the barcode item image. */
    var barcodeItemImageVisible: Boolean = true,
    /** Set the text and text style of the "Submit" button. */
    var submitButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "Submit",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
        foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
    ),
    /** Set the text and text style of the "Start scanning" button. */
    var startScanningButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "Start scanning",
        background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
        foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
    ),
    /** Set the placeholder title and text style. */
    var placeholderTitle: StyledText = StyledText(text = "No barcodes here!", color = GalleroColor("?sbColorOnSurface", false)),
    /** Set the placeholder subtitle and text style. */
    var placeholderSubtitle: StyledText = StyledText(
        text = "The barcode list is currently empty. Close this sheet and scan your items to add them.",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),
    /** Set the placeholder icon background color. */
    var placeholderIconBackground: GalleroColor = GalleroColor("?sbColorOutline", false),
    /** Set the placeholder icon foreground color. */
    var placeholderIcon: IconStyle = IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
    /** Set the swipe-to-delete background colors. */
    var swipeToDelete: SwipeToDelete = SwipeToDelete(
        true,
        GalleroColor("?sbColorNegative", false),
        GalleroColor("?sbColorOnPrimary", false)
    )
) : Parcelable {

    companion object {
        /**
         * Returns a new instance on each call, so changes made by one caller never reach another;
         * JvmStatic lets Java call it as a static method.
         */
        @JvmStatic
        fun default() = SheetContent()

        /**
         * Android looks for a static CREATOR field to rebuild a Parcelable, and JvmField exposes
         * this object as that plain static field instead of a property behind a getter.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<SheetContent> {
            // Reads values in exactly the order writeToParcel wrote them, so a field added,
            // removed or moved in one method must be matched in the other, or later reads get the
            // wrong types. Each nested object is force-unwrapped with !!, so a null read from the
            // Parcel throws a NullPointerException instead of falling back to a default. Booleans
            // come back from ints, so 1 gives true and 0 gives false.
            override fun createFromParcel(parcel: Parcel) =
                SheetContent(
                    sheetColor = parcel.readParcelable(SheetContent::class.java.classLoader)!!,
                    dividerColor = parcel.readParcelable(SheetContent::class.java.classLoader)!!,
                    manualCountChangeEnabled = parcel.readInt() != 0,
                    manualCountOutlineColor = parcel.readParcelable(SheetContent::class.java.classLoader)!!,
                    manualCountChangeColor = parcel.readParcelable(SheetContent::class.java.classLoader)!!,
                    title = parcel.readParcelable(SheetContent::class.java.classLoader)!!,
                    clearAllButton = parcel.readParcelable(SheetContent::class.java.classLoader)!!,
                    barcodeItemTitle = parcel.readParcelable(SheetContent::class.java.classLoader)!!,
                    barcodeItemSubtitle = parcel.readParcelable(SheetContent::class.java.classLoader)!!,
                    barcodeItemImageVisible = parcel.readInt() != 0,
                    submitButton = parcel.readParcelable(SheetContent::class.java.classLoader)!!,
                    startScanningButton = parcel.readParcelable(SheetContent::class.java.classLoader)!!,
                    placeholderTitle = parcel.readParcelable(SheetContent::class.java.classLoader)!!,
                    placeholderSubtitle = parcel.readParcelable(SheetContent::class.java.classLoader)!!,
                    placeholderIconBackground = parcel.readParcelable(SheetContent::class.java.classLoader)!!,
                    placeholderIcon = parcel.readParcelable(SheetContent::class.java.classLoader)!!,
                    swipeToDelete = parcel.readParcelable(SwipeToDelete::class.java.classLoader)!!,
                )

            // Returns an array of the requested size with every slot null, as the
            // Parcelable.Creator contract expects.
            override fun newArray(size: Int): Array<SheetContent?> = arrayOfNulls(size)
        }
    }

    // Converts the JSON object into a map with toMap, then delegates to the map constructor, so
    // both constructors follow the same key and default rules.
    constructor(json: JSONObject) : this(toMap(json))

    // Reads each key on its own. A missing key gives the same default as the primary constructor,
    // and these defaults are written out a second time here, so a change to one list needs the
    // same change in the other. A present key is cast without checks: color keys must hold a
    // String, boolean keys a Boolean, and nested keys a map. A null value or the wrong type throws
    // instead of falling back. For example, a map holding only manualCountChangeEnabled set to
    // false yields that flag false and every other property at its default.
    constructor(source: Map<String, Any?>) :
            this(
                if (source.containsKey("sheetColor")) GalleroColor(source["sheetColor"] as String, false) else GalleroColor("?sbColorSurface", false),
                if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
                if (source.containsKey("manualCountChangeEnabled")) source["manualCountChangeEnabled"] as Boolean else true,
                if (source.containsKey("manualCountOutlineColor")) GalleroColor(source["manualCountOutlineColor"] as String, false) else GalleroColor("?sbColorOutline", false),
                if (source.containsKey("manualCountChangeColor")) GalleroColor(source["manualCountChangeColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
                if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(text = "%d items", color = GalleroColor("?sbColorOnSurface", false)),
                if (source.containsKey("clearAllButton")) ButtonConfiguration(source["clearAllButton"] as Map<String, Any?>) else
                    ButtonConfiguration(
                        true,
                        "Clear all",
                        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                        foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
                    ),
                if (source.containsKey("barcodeItemTitle")) StyledText(source["barcodeItemTitle"] as Map<String, Any?>) else StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
                if (source.containsKey("barcodeItemSubtitle")) StyledText(source["barcodeItemSubtitle"] as Map<String, Any?>) else
                    StyledText(
                        text = "BARCODE_SUBTITLE",
                        color = GalleroColor("?sbColorOnSurfaceVariant", false)
                    ),
                if (source.containsKey("barcodeItemImageVisible")) source["barcodeItemImageVisible"] as Boolean else true,
                if (source.containsKey("submitButton")) ButtonConfiguration(source["submitButton"] as Map<String, Any?>) else
                    ButtonConfiguration(
                        true,
                        "Submit",
                        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                        foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
                    ),
                if (source.containsKey("startScanningButton")) ButtonConfiguration(source["startScanningButton"] as Map<String, Any?>) else
                    ButtonConfiguration(
                        true,
                        "Start scanning",
                        background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                        foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
                    ),
                if (source.containsKey("placeholderTitle")) StyledText(source["placeholderTitle"] as Map<String, Any?>) else StyledText(text = "No barcodes here!", color = GalleroColor("?sbColorOnSurface", false)),
                if (source.containsKey("placeholderSubtitle")) StyledText(source["placeholderSubtitle"] as Map<String, Any?>) else
                    StyledText(
                        text = "The barcode list is currently empty. Close this sheet and scan your items to add them.",
                        color = GalleroColor("?sbColorOnSurfaceVariant", false)
                    ),
                if (source.containsKey("placeholderIconBackground")) GalleroColor(source["placeholderIconBackground"] as String, false) else GalleroColor("?sbColorOutline", false),
                if (source.containsKey("placeholderIcon")) IconStyle(source["placeholderIcon"] as Map<String, Any?>) else IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
                if (source.containsKey("swipeToDelete")) SwipeToDelete(source["swipeToDelete"] as Map<String, Any?>) else
                    SwipeToDelete(
                        true,
                        GalleroColor("?sbColorNegative", false),
                        GalleroColor("?sbColorOnPrimary", false)
                    ),
            )

    // Every nested object is rebuilt rather than shared, so mutating the clone's nested values
    // leaves this instance unchanged. Colors are recreated from their value through the
    // one-argument GalleroColor constructor. Booleans are copied by value.
    fun clone(): SheetContent = SheetContent(
        GalleroColor(sheetColor.value),
        GalleroColor(dividerColor.value),
        manualCountChangeEnabled,
        GalleroColor(manualCountOutlineColor.value),
        GalleroColor(manualCountChangeColor.value),
        title.clone(),
        clearAllButton.clone(),
        barcodeItemTitle.clone(),
        barcodeItemSubtitle.clone(),
        barcodeItemImageVisible,
        submitButton.clone(),
        startScanningButton.clone(),
        placeholderTitle.clone(),
        placeholderSubtitle.clone(),
        GalleroColor(placeholderIconBackground.value),
        placeholderIcon.clone(),
        swipeToDelete.clone()
    )

    // Builds a new JSONObject whose keys are the property names, which are also the keys the map
    // constructor reads. Only the nested styled objects get the config argument; colors are
    // serialized through their own argument-free toJson.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) =
        JSONObject().apply {
            // Colors are stored through the color's own toJson result rather than as the raw
            // GalleroColor object.
            put("sheetColor", sheetColor.toJson())
            put("dividerColor", dividerColor.toJson())
            // Booleans go in as JSON booleans, which matches the map constructor's cast to
            // Boolean.
            put("manualCountChangeEnabled", manualCountChangeEnabled)
            put("manualCountOutlineColor", manualCountOutlineColor.toJson())
            put("manualCountChangeColor", manualCountChangeColor.toJson())
            // The nested text, button, icon and swipe settings each produce their own JSON value,
            // using the same config that was passed to this method.
            put("title", title.toJson(config))
            put("clearAllButton", clearAllButton.toJson(config))
            put("barcodeItemTitle", barcodeItemTitle.toJson(config))
            put("barcodeItemSubtitle", barcodeItemSubtitle.toJson(config))
            put("barcodeItemImageVisible", barcodeItemImageVisible)
            put("submitButton", submitButton.toJson(config))
            put("startScanningButton", startScanningButton.toJson(config))
            put("placeholderTitle", placeholderTitle.toJson(config))
            put("placeholderSubtitle", placeholderSubtitle.toJson(config))
            put("placeholderIconBackground", placeholderIconBackground.toJson())
            put("placeholderIcon", placeholderIcon.toJson(config))
            // Written last, just as it is the last value read in the constructors and in the
            // Parcel reader.
            put("swipeToDelete", swipeToDelete.toJson(config))
        }

    // Returns 0 because no property is written as a file descriptor, the only content type this
    // flag marks.
    override fun describeContents() = 0
    // Writes fields in constructor order, and createFromParcel reads them back in that same order.
    // Nested values are written with writeParcelable, which records their class so the reader can
    // rebuild the matching type.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(sheetColor, flags)
        dest.writeParcelable(dividerColor, flags)
        // Parcel has no boolean write in this code path, so true is stored as 1 and false as 0;
        // the reader turns any nonzero value back into true.
        dest.writeInt(if (manualCountChangeEnabled) 1 else 0)
        dest.writeParcelable(manualCountOutlineColor, flags)
        dest.writeParcelable(manualCountChangeColor, flags)
        dest.writeParcelable(title, flags)
        dest.writeParcelable(clearAllButton, flags)
        dest.writeParcelable(barcodeItemTitle, flags)
        dest.writeParcelable(barcodeItemSubtitle, flags)
        // Same int encoding as manualCountChangeEnabled; this is the second and last boolean in
        // the field order.
        dest.writeInt(if (barcodeItemImageVisible) 1 else 0)
        dest.writeParcelable(submitButton, flags)
        dest.writeParcelable(startScanningButton, flags)
        dest.writeParcelable(placeholderTitle, flags)
        dest.writeParcelable(placeholderSubtitle, flags)
        dest.writeParcelable(placeholderIconBackground, flags)
        dest.writeParcelable(placeholderIcon, flags)
        // Must stay the final write, matching the swipeToDelete read at the end of
        // createFromParcel.
        dest.writeParcelable(swipeToDelete, flags)
    }
}
