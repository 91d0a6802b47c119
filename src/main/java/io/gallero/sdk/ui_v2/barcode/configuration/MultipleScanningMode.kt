/*
 * Holds the settings for a scanning use case that collects several barcodes. The settings are a
 * counting repeat delay, an empty-submission flag, a scanning mode, and nested configurations for
 * the result sheet, its content, the manual count edit dialog, the barcode info dialog and the AR
 * overlay. An instance can be built three ways: from the primary constructor's defaults, from a
 * string-keyed map, or from a JSONObject that is first turned into a map. toJson writes the fields
 * back under the same keys the map constructor reads, plus a "_type" tag. For Android parcels,
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order and form.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.BadgedButton
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

/**
 * The default values in this primary constructor are repeated word for word in the else branches
 * of the map constructor below. A default changed in one place must be changed in the other, or a
 * default-built instance and one built from an empty map will differ. All properties are var, and
 * the data-class copy() shares nested configuration objects with the original. Use clone when the
 * nested objects must be independent.
 */
data class MultipleScanningMode(
    /**
     * The delay for removing detected barcodes.
     * Defaults to 1000.
     */
    var countingRepeatDelay: Int = 1000,
    /**
     * Whether the empty result submission is allowed.
     * Defaults to false.
     */
    var allowEmptySubmission: Boolean = false,
    /**
     * Configuration for scanning mode
     */
    var mode: MultipleBarcodesScanningMode = MultipleBarcodesScanningMode.COUNTING,
    /**
     * Configuration for scanning mode result bottom sheet.
     */
    var sheet: Sheet = Sheet(
        SheetMode.COLLAPSED_SHEET,
        CollapsedVisibleHeight.SMALL,
        BadgedButton(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorPrimary", false),
            true,
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    /**
     * Configuration for sheet elements such as texts, colors, buttons, etc.
     */
    var sheetContent: SheetContent = SheetContent(
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorOutline", false),
        true,
        GalleroColor("?sbColorOutline", false),
        GalleroColor("?sbColorPrimary", false),
        StyledText(text = "?multipleModeSheetTitle", color = GalleroColor("?sbColorOnSurface", false)),
        ButtonConfiguration(
            true,
            "?sheetClearAllButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
        ),
        StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
        StyledText(true, "BARCODE_SUBTITLE", GalleroColor("?sbColorOnSurfaceVariant", false), false),
        true,
        ButtonConfiguration(
            true,
            "?sheetSubmitButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
        ),
        ButtonConfiguration(
            true,
            "?sheetStartScanningButton",
            background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        StyledText(true, "?sheetPlaceholderTitle", GalleroColor("?sbColorOnSurface", false), false),
        StyledText(true, "?sheetPlaceholderSubtitle", GalleroColor("?sbColorOnSurfaceVariant", false), false),
        GalleroColor("?sbColorOutline", false),
        IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
        SwipeToDelete(true, GalleroColor("?sbColorNegative", false), GalleroColor("?sbColorOnPrimary", false))
    ),
    /**
     * Configuration for the special dialog to manual edit count for any barcode.
     */
    var manualCountEditDialog: ManualCountEditDialog = ManualCountEditDialog(
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorOutline", false),
        GalleroColor("?sbColorModalOverlay", false),
        StyledText(text = "?manualCountEditDialogTitle", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "?manualCountEditDialogInfo", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        ButtonConfiguration(
            true,
            "?manualCountEditDialogUpdateButton",
            background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        ButtonConfiguration(
            true,
            "?manualCountEditDialogCancelButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        ),
        IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false))
    ),
    /**
     * Configuration for the barcode details dialog.
     */
    var barcodeInfoMapping: BarcodeInfoMapping = BarcodeInfoMapping(
        sheetColor = GalleroColor("?sbColorSurface", false),
        dividerColor = GalleroColor("?sbColorOutline", false),
        modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
        loadingMessage = StyledText(text = "?barcodeInfoMappingLoadingMessage", color = GalleroColor("?sbColorPrimary", false)),
        errorState = BarcodeItemErrorState(
            StyledText(text = "?barcodeInfoMappingErrorStateTitle", color = GalleroColor("?sbColorOnSurface", false)),
            StyledText(text = "?barcodeInfoMappingErrorStateSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            ButtonConfiguration(
                true,
                "?barcodeInfoMappingErrorStateRetryButton",
                background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            ButtonConfiguration(
                true,
                "?barcodeInfoMappingErrorStateCancelButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
            )
        )
    ),
    /**
     * Configuration for the AR Overlay feature in the multiple barcodes scanner.
     */
    var arOverlay: ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration(
        false,
        BadgeStyle(
            true,
            BackgroundStyle(GalleroColor("#FF000000", false), GalleroColor("?sbColorPositive", false), 0.0),
            GalleroColor("?sbColorOnSurface", false)
        ),
        false,
        BarcodeItemInfoPosition.BELOW,
        ArOverlayPolygonConfiguration(
            true,
            PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0),
            PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0)
        ),
        BarcodeItemConfiguration(
            true,
            StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
            StyledText(true, "BARCODE_SUBTITLE", GalleroColor("?sbColorOnSurfaceVariant", false), false),
            StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
            StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("?sbColorPositive", false), 1.0, 5.0),
            PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 1.0, 5.0)
        )
    )
) : BarcodeUseCase(), Parcelable {

    // This is not a constructor parameter, so it takes no part in the data-class equals, hashCode
    // or copy. toJson writes it, but the map constructor never reads a "_type" key back.
    override val _type = "MultipleScanningMode"

    // Each field is taken from the map only when its key is present; otherwise the same default as
    // the primary constructor is used. A present key must hold a value of the expected type, or
    // the cast throws; a key mapped to null also fails the cast. countingRepeatDelay accepts any
    // Number and truncates it with toInt, so 1500.9 becomes 1500. The nested-map casts check only
    // that the value is a Map, because the generic key and value types are not checked at runtime.
    constructor(source: Map<String, Any?>) : this(
        countingRepeatDelay = if (source.containsKey("countingRepeatDelay")) (source["countingRepeatDelay"] as Number).toInt() else 1000,
        allowEmptySubmission = if (source.containsKey("allowEmptySubmission")) source["allowEmptySubmission"] as Boolean else false,
        mode = if (source.containsKey("mode")) MultipleBarcodesScanningMode.fromJson(source["mode"] as String) else MultipleBarcodesScanningMode.COUNTING,
        sheet = if (source.containsKey("sheet")) Sheet(source["sheet"] as Map<String, Any?>) else Sheet(
            SheetMode.COLLAPSED_SHEET,
            CollapsedVisibleHeight.SMALL,
            BadgedButton(
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorPrimary", false),
                true,
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false),
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        sheetContent = if (source.containsKey("sheetContent")) SheetContent(source["sheetContent"] as Map<String, Any?>) else SheetContent(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorOutline", false),
            true,
            GalleroColor("?sbColorOutline", false),
            GalleroColor("?sbColorPrimary", false),
            StyledText(text = "?multipleModeSheetTitle", color = GalleroColor("?sbColorOnSurface", false)),
            ButtonConfiguration(
                true,
                "?sheetClearAllButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
            ),
            StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
            StyledText(true, "BARCODE_SUBTITLE", GalleroColor("?sbColorOnSurfaceVariant", false), false),
            true,
            ButtonConfiguration(
                true,
                "?sheetSubmitButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
            ),
            ButtonConfiguration(
                true,
                "?sheetStartScanningButton",
                background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            StyledText(true, "?sheetPlaceholderTitle", GalleroColor("?sbColorOnSurface", false), false),
            StyledText(true, "?sheetPlaceholderSubtitle", GalleroColor("?sbColorOnSurfaceVariant", false), false),
            GalleroColor("?sbColorOutline", false),
            IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
            SwipeToDelete(true, GalleroColor("?sbColorNegative", false), GalleroColor("?sbColorOnPrimary", false))
        ),
        manualCountEditDialog = if (source.containsKey("manualCountEditDialog")) ManualCountEditDialog(source["manualCountEditDialog"] as Map<String, Any?>) else ManualCountEditDialog(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorOutline", false),
            GalleroColor("?sbColorModalOverlay", false),
            StyledText(text = "?manualCountEditDialogTitle", color = GalleroColor("?sbColorOnSurface", false)),
            StyledText(text = "?manualCountEditDialogInfo", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            ButtonConfiguration(
                true,
                "?manualCountEditDialogUpdateButton",
                background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            ButtonConfiguration(
                true,
                "?manualCountEditDialogCancelButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
            ),
            IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false))
        ),
        barcodeInfoMapping = if (source.containsKey("barcodeInfoMapping")) BarcodeInfoMapping(source["barcodeInfoMapping"] as Map<String, Any?>) else BarcodeInfoMapping(
            sheetColor = GalleroColor("?sbColorSurface", false),
            dividerColor = GalleroColor("?sbColorOutline", false),
            modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
            loadingMessage = StyledText(text = "?barcodeInfoMappingLoadingMessage", color = GalleroColor("?sbColorPrimary", false)),
            errorState = BarcodeItemErrorState(
                StyledText(text = "?barcodeInfoMappingErrorStateTitle", color = GalleroColor("?sbColorOnSurface", false)),
                StyledText(text = "?barcodeInfoMappingErrorStateSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
                ButtonConfiguration(
                    true,
                    "?barcodeInfoMappingErrorStateRetryButton",
                    background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                    foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
                ),
                ButtonConfiguration(
                    true,
                    "?barcodeInfoMappingErrorStateCancelButton",
                    background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                    foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
                )
            )
        ),
        arOverlay = if (source.containsKey("arOverlay")) ArOverlayGeneralConfiguration(source["arOverlay"] as Map<String, Any?>) else ArOverlayGeneralConfiguration(
            false,
            BadgeStyle(
                true,
                BackgroundStyle(GalleroColor("#FF000000", false), GalleroColor("?sbColorPositive", false), 0.0),
                GalleroColor("?sbColorOnSurface", false)
            ),
            false,
            BarcodeItemInfoPosition.BELOW,
            ArOverlayPolygonConfiguration(
                true,
                PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0),
                PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0)
            ),
            BarcodeItemConfiguration(
                true,
                StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
                StyledText(true, "BARCODE_SUBTITLE", GalleroColor("?sbColorOnSurfaceVariant", false), false),
                StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
                StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
                PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("?sbColorPositive", false), 1.0, 5.0),
                PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 1.0, 5.0)
            )
        )
    )

    // The JSONObject is first converted by toMap, so it follows the same key, default and cast
    // rules as the map constructor.
    constructor(json: JSONObject) : this(toMap(json))

    // The Int, Boolean and enum values are assigned directly. Each nested configuration is
    // replaced by the result of its own clone call, unlike the data-class copy(), which would
    // reuse the same nested objects.
    override fun clone(): MultipleScanningMode {
        return MultipleScanningMode(
            countingRepeatDelay = countingRepeatDelay,
            allowEmptySubmission = allowEmptySubmission,
            mode = mode,
            sheet = sheet.clone(),
            sheetContent = sheetContent.clone(),
            manualCountEditDialog = manualCountEditDialog.clone(),
            barcodeInfoMapping = barcodeInfoMapping.clone(),
            arOverlay = arOverlay.clone()
        )
    }

    // The config argument is passed down to every nested toJson call except mode, whose toJson
    // takes no configuration. Every key written here except "_type" matches a key the map
    // constructor looks for. Keys that match are read back instead of being replaced by defaults.
    override fun toJson(config: ToJsonConfiguration): JSONObject =
        JSONObject().apply {
            // This is the only entry that the map constructor ignores when reading.
            put("_type", _type)
            // This is written as an Int. The map constructor accepts any Number for this key, so
            // JSON that has passed through other tools and arrives as a Long or Double still reads
            // back.
            put("countingRepeatDelay", countingRepeatDelay)
            put("allowEmptySubmission", allowEmptySubmission)
            // JSON uses mode.toJson, which is read back through
            // MultipleBarcodesScanningMode.fromJson. The parcel path uses the constant's name and
            // valueOf instead, so the two encodings are separate.
            put("mode", mode.toJson())
            put("sheet", sheet.toJson(config))
            put("sheetContent", sheetContent.toJson(config))
            put("manualCountEditDialog", manualCountEditDialog.toJson(config))
            put("barcodeInfoMapping", barcodeInfoMapping.toJson(config))
            put("arOverlay", arOverlay.toJson(config))
        }

    // Zero marks the parcel as holding no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The write order here is Int, Int, String, then five nested configurations. createFromParcel
    // reads in exactly this order. Adding, removing or reordering a field on one side only shifts
    // every later read and corrupts the result.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(countingRepeatDelay)
            // Parcel has no direct Boolean write in this code path, so the flag is stored as 1 or
            // 0. The reader treats any nonzero Int as true.
            writeInt(if (allowEmptySubmission) 1 else 0)
            // The reader passes this string to valueOf, which throws IllegalArgumentException if
            // the name matches no constant.
            writeString(mode.name)
            // writeParcelable stores the object's class name ahead of its data. That is why the
            // reader uses readParcelable with Sheet's class loader for this field.
            writeParcelable(sheet, flags)
            // Inside with(dest), this refers to the Parcel, not to MultipleScanningMode. The
            // nested object is therefore written straight into dest without class information, and
            // the reader must call SheetContent.CREATOR directly rather than readParcelable.
            sheetContent.writeToParcel(this, flags)
            // This uses the same class-tagged form as sheet, matched by readParcelable with
            // ManualCountEditDialog's class loader on the read side.
            writeParcelable(manualCountEditDialog, flags)
            // This is written without class information, like sheetContent, so the reader calls
            // BarcodeInfoMapping.CREATOR directly at this position.
            barcodeInfoMapping.writeToParcel(this, flags)
            // This is the last field in the stream, read back through
            // ArOverlayGeneralConfiguration.CREATOR after barcodeInfoMapping.
            arOverlay.writeToParcel(this, flags)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a public static field on the class, which is where Android's
         * Parcelable machinery looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<MultipleScanningMode> {
            // The fields are read in the order writeToParcel wrote them. The Kotlin named
            // arguments only label the values; the evaluation order is the textual order here. The
            // !! after readString and each readParcelable throws NullPointerException if a null
            // comes back instead of a value.
            override fun createFromParcel(parcel: Parcel) = MultipleScanningMode(
                countingRepeatDelay = parcel.readInt(),
                allowEmptySubmission = parcel.readInt() != 0,
                mode = MultipleBarcodesScanningMode.valueOf(parcel.readString()!!),
                sheet = parcel.readParcelable(Sheet::class.java.classLoader)!!,
                sheetContent = SheetContent.CREATOR.createFromParcel(parcel),
                manualCountEditDialog = parcel.readParcelable(ManualCountEditDialog::class.java.classLoader)!!,
                barcodeInfoMapping = BarcodeInfoMapping.CREATOR.createFromParcel(parcel),
                arOverlay = ArOverlayGeneralConfiguration.CREATOR.createFromParcel(parcel)
            )

            // The array is only allocated, so every slot starts as null, as Parcelable.Creator
            // allows.
            override fun newArray(size: Int): Array<MultipleScanningMode?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * JvmStatic lets Java callers write MultipleScanningMode.default() as a static call.
         * Kotlin evaluates default arguments on every call, so each result gets its own freshly
         * built nested configurations rather than a shared instance.
         */
        @JvmStatic
        fun default(): MultipleScanningMode = MultipleScanningMode()
    }
}
