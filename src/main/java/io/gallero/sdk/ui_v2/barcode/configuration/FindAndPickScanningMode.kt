/*
 * Holds every setting of the find-and-pick barcode scanning mode: item-state colors, expected
 * barcodes, repeat delay, sheet and sheet content, manual-count dialog, AR overlay and two
 * optional alert dialogs, all mutable and defaulted. Instances come from the primary constructor,
 * from a Map<String, Any?> whose absent keys fall back to literal copies of those defaults, or
 * from a JSONObject routed through that map constructor. toJson writes the settings under the same
 * keys plus a "_type" tag, and clone builds a copy from each nested clone. writeToParcel and the
 * nested Creator use a Parcel, which has no field names, so both must follow one field order.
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
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONArray
import org.json.JSONObject

/**
 * Scanning mode configuration for find and pick
 */
data class FindAndPickScanningMode(
    /**
     * Color for completed items. Default value is `"?sbColorPositive"`.
     */
    var scanningCompletedColor: GalleroColor = GalleroColor("?sbColorPositive", false),
    /**
     * Color for partially scanned items. Default value is `"?sbColorWarning"`.
     */
    var scanningPartiallyColor: GalleroColor = GalleroColor("?sbColorWarning", false),
    /**
     * Color for not scanned items. Default value is `"?sbColorOutline"`.
     */
    var scanningNotScannedColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    /**
     * Enable partial scan. Default value is `false`.
     */
    var allowPartialScan: Boolean = false,
    /**
     * List of expected barcodes.
     */
    var expectedBarcodes: List<ExpectedBarcode> = listOf(),
    /**
     * Delay before the same barcode is counted again. Default value is `1000`.
     */
    var countingRepeatDelay: Int = 1000,
    /**
     * Configuration of the sheet.
     */
    var sheet: Sheet = Sheet(
        mode = SheetMode.COLLAPSED_SHEET,
        collapsedVisibleHeight = CollapsedVisibleHeight.SMALL,
        listButton = BadgedButton(
            foregroundColor = GalleroColor("?sbColorSurface", false),
            backgroundColor = GalleroColor("?sbColorPrimary", false),
            visible = true,
            badgeForegroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            badgeBackgroundColor = GalleroColor("?sbColorOnPrimary", false),
            activeForegroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            activeBackgroundColor = GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    /**
     * Configuration of the sheet content.
     */
    var sheetContent: SheetContent = SheetContent(
        /**
         * Background color.
         */
        sheetColor = GalleroColor("?sbColorSurface", false),
        /**
         * Outline color.
         */
        manualCountOutlineColor = GalleroColor("?sbColorOutline", false),
        /**
         * Divider color.
         */
        dividerColor = GalleroColor("?sbColorOutline", false),
        /**
         * Highlight color.
         */
        manualCountChangeColor = GalleroColor("?sbColorPrimary", false),
        /**
         * Title.
         */
        title = StyledText(
            true,
            "?findAndPickSheetTitle",
            GalleroColor("?sbColorOnSurface", false),
            false
        ),
        /**
         * Reset button.
         */
        clearAllButton = ButtonConfiguration(
            visible = true,
            text = "?sheetResetButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                strokeWidth = 1.0
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorOnSurface", false),
                false
            )
        ),
        /**
         * Item text.
         */
        barcodeItemTitle = StyledText(
            text = "BARCODE_TITLE",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        /**
         * Item subtitle.
         */
        barcodeItemSubtitle = StyledText(
            text = "?findAndPickSheetBarcodeItemSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        /**
         * Configuration for the submit button.
         */
        submitButton = ButtonConfiguration(
            visible = true,
            text = "?sheetSubmitButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                strokeWidth = 1.0
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorOnSurface", false),
                false
            )
        ),
        /**
         * Configuration for the start scanning button.
         */
        startScanningButton = ButtonConfiguration(
            visible = true,
            text = "?sheetStartScanningButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("?sbColorPrimary", false),
                strokeColor = GalleroColor("?sbColorPrimary", false),
                strokeWidth = 1.0
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorOnPrimary", false),
                false
            )
        ),
        /**
         * Placeholder title.
         */
        placeholderTitle = StyledText(
            text = "?sheetPlaceholderTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        /**
         * Placeholder subtitle.
         */
        placeholderSubtitle = StyledText(
            text = "?sheetPlaceholderSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        /**
         * Color of the placeholder item outline.
         */
        placeholderIconBackground = GalleroColor("?sbColorOutline", false),
        /**
         * Style of the counter icon.
         */
        placeholderIcon = IconStyle(
            true,
            GalleroColor("?sbColorOnSurface", false)
        ),
        /**
         * Swipe-to-delete feature.
         */
        swipeToDelete = SwipeToDelete(
            enabled = false,
            backgroundColor = GalleroColor("?sbColorNegative", false),
            iconColor = GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    /**
     * The configuration of the Manual Count Edit Dialog.
     */
    var manualCountEditDialog: ManualCountEditDialog = ManualCountEditDialog(
    sheetColor = GalleroColor("?sbColorSurface", false),
    dividerColor = GalleroColor("?sbColorOutline", false),
    modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
    title = StyledText(
        text = "?manualCountEditDialogTitle",
        color = GalleroColor("?sbColorOnSurface", false),
    ),
    info = StyledText(
        text = "?manualCountEditDialogInfo",
        color = GalleroColor("?sbColorOnSurfaceVariant", false),
    ),
    updateButton = ButtonConfiguration(
        visible = true,
        text = "?manualCountEditDialogUpdateButton",
        background = BackgroundStyle(
            fillColor = GalleroColor("?sbColorPrimary", false),
            strokeColor = GalleroColor("?sbColorPrimary", false),
            strokeWidth = 1.0,
        ),
        foreground = ForegroundStyle(
            false,
            GalleroColor("?sbColorOnPrimary", false),
            false,
        )
    ),
    cancelButton = ButtonConfiguration(
        visible = true,
        text = "?manualCountEditDialogCancelButton",
        background = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeColor = GalleroColor("#00000000", false),
            strokeWidth = 1.0,
        ),
        foreground = ForegroundStyle(
            false,
            GalleroColor("?sbColorPrimary", false),
            false,
        )
    ),
    clearTextButton = IconStyle(
        true,
        GalleroColor("?sbColorOnSurfaceVariant", false)
    )
),
    /**
     * AR Overlay configurations for the Find and Pick use-case recognized codes.
     */
    var arOverlay: ArOverlayFindAndPickConfiguration = ArOverlayFindAndPickConfiguration(
visible = true,
        polygon = FindAndPickArOverlayPolygonConfiguration(
            partiallyScanned = PolygonStyle(
                GalleroColor("?sbColorWarning", false),
                GalleroColor("#00000000", false),
                3.0,
                5.0
            ),
            rejected = PolygonStyle(
                GalleroColor("?sbColorSurface", false),
                GalleroColor("#00000000", false),
                3.0,
                5.0
            ),
            completed = PolygonStyle(
                GalleroColor("?sbColorPositive", false),
                GalleroColor("#00000000", false),
                3.0,
                5.0
            )
        ),
        badge = FindAndPickBadgeConfiguration(
            partiallyScanned = BadgeStyle(
                visible = true,
                background = BackgroundStyle(
                    fillColor = GalleroColor("#000000FF", false),
                    strokeColor = GalleroColor("?sbColorWarning", false),
                    strokeWidth = 0.0,
                ),
                foregroundColor = GalleroColor("?sbColorOnSurface", false),
            ),
            rejected = BadgeStyle(
                visible = true,
                background = BackgroundStyle(
                    fillColor = GalleroColor("#000000FF", false),
                    strokeColor = GalleroColor("?sbColorSurface", false),
                    strokeWidth = 0.0,
                ),
                foregroundColor = GalleroColor("?sbColorOnSurface", false),
            ),
            completed = BadgeStyle(
                visible = true,
                background = BackgroundStyle(
                    fillColor = GalleroColor("#000000FF", false),
                    strokeColor = GalleroColor("?sbColorPositive", false),
                    strokeWidth = 0.0,
                ),
                foregroundColor = GalleroColor("?sbColorOnSurface", false),
            )
        )
    ),
    /**
     * Enable partial scanned alert dialog. Default value is `true`.
     */
    var partialScannedAlertDialogEnabled: Boolean = true,
    /**
     * Alert dialog which shows message if there are some items which are not scanned completely.
     */
    var partialScannedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?findAndPickPartialAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        subtitle = StyledText(
            text = "?findAndPickPartialAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        sheetColor = GalleroColor("?sbColorSurface", false),
        modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
        dividerColor = GalleroColor("?sbColorOutline", false),
        okButton = ButtonConfiguration(
            visible = true,
            text = "?findAndPickPartialAlertSubmitButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("?sbColorPrimary", false),
                strokeColor = GalleroColor("?sbColorPrimary", false),
                strokeWidth = 1.0
            ),
            foreground = ForegroundStyle(
                true,
                GalleroColor("?sbColorOnPrimary", false),
                false
            )
        ),
        cancelButton = ButtonConfiguration(
            visible = true,
            text = "?findAndPickPartialAlertCancelButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                strokeWidth = 1.0
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorPrimary", false),
                false
            )
        )
    ),
    /**
     * Enable confirmation alert dialog. Default value is `false`.
     */
    var confirmationAlertDialogEnabled: Boolean = false,
    /**
     * Alert dialog which shows a confirmation message.
     */
    var confirmationAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?findAndPickCompleteAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        subtitle = StyledText(
            text = "?findAndPickCompleteAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        sheetColor = GalleroColor("?sbColorSurface", false),
        modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
        dividerColor = GalleroColor("?sbColorOutline", false),
        okButton = ButtonConfiguration(
            visible = true,
            text = "?findAndPickCompleteAlertSubmitButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("?sbColorPrimary", false),
                strokeColor = GalleroColor("?sbColorPrimary", false),
                strokeWidth = 1.0
            ),
            foreground = ForegroundStyle(
                true,
                GalleroColor("?sbColorOnPrimary", false),
                false
            )
        ),
        cancelButton = ButtonConfiguration(
            visible = true,
            text = "?findAndPickCompleteAlertCancelButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                strokeWidth = 1.0
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorPrimary", false),
                false
            )
        )
    )
) : BarcodeUseCase(), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FindAndPickScanningMode> = Creator()

        @JvmStatic
        fun default_() = FindAndPickScanningMode()
    }

    // Values missing from the map fall back to the same defaults as the primary constructor.
    constructor(source: Map<String, Any?>) : this(

        scanningCompletedColor = if (source.containsKey("scanningCompletedColor")) {
            // containsKey only tests presence, so a key that is present but mapped to null, or to
            // a non-String value such as a number, reaches this cast and throws instead of falling
            // back; the string is wrapped as given, with no validation here.
            GalleroColor(source["scanningCompletedColor"] as String, false)
        } else {
            // Literal copy of the primary constructor default rather than a reference to it, so
            // editing one default without the other makes map-built and directly built instances
            // differ.
            GalleroColor("?sbColorPositive", false)
        },
        scanningPartiallyColor = if (source.containsKey("scanningPartiallyColor")) {
            // Same cast rule as scanningCompletedColor: when the key is present it must hold a
            // String.
            GalleroColor(source["scanningPartiallyColor"] as String, false)
        } else {
            GalleroColor("?sbColorWarning", false)
        },
        scanningNotScannedColor = if (source.containsKey("scanningNotScannedColor")) {
            // Same rule again; the three state colors are parsed independently, so supplying only
            // one of them leaves the other two at their fallbacks.
            GalleroColor(source["scanningNotScannedColor"] as String, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        allowPartialScan = if (source.containsKey("allowPartialScan")) {
            // The value must already be a Boolean; a numeric 1 or the string "true" fails the cast
            // rather than being coerced.
            source["allowPartialScan"] as Boolean
        } else {
            false
        },
        expectedBarcodes = if (source.containsKey("expectedBarcodes")) {
            (source["expectedBarcodes"] as List<Any?>).map { ExpectedBarcode(it as Map<String, Any?>) }.toList()
        } else {
            // Reached only when the key is absent; when it is present, each element is cast to a
            // map and parsed by ExpectedBarcode's map constructor, so a non-map element throws and
            // an empty list gives the same empty result as this branch.
            emptyList()
        },
        countingRepeatDelay = if (source.containsKey("countingRepeatDelay")) {
            (source["countingRepeatDelay"] as Number).toInt()
        } else {
            // Used only when the key is absent; a present value may be any Number and is converted
            // with toInt, so 1500.9 becomes 1500 and a Long above Int.MAX_VALUE keeps only its low
            // 32 bits, while a string such as "1500" fails the Number cast.
            1000
        },
        sheet = if (source.containsKey("sheet")) {
            // The value must be a nested map; how its entries are read, and what happens to keys
            // missing inside it, is decided by Sheet's own map constructor.
            Sheet(source["sheet"] as Map<String, Any?>)
        } else {
            // Fallback for an absent "sheet" key: a collapsed sheet with small visible height and
            // a visible badged list button, duplicated literally from the primary default.
            Sheet(
                mode = SheetMode.COLLAPSED_SHEET,
                collapsedVisibleHeight = CollapsedVisibleHeight.SMALL,
                listButton = BadgedButton(
                    foregroundColor = GalleroColor("?sbColorSurface", false),
                    backgroundColor = GalleroColor("?sbColorPrimary", false),
                    visible = true,
                    badgeForegroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                    badgeBackgroundColor = GalleroColor("?sbColorOnPrimary", false),
                    activeForegroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                    activeBackgroundColor = GalleroColor("?sbColorOnPrimary", false)
                )
            )
        },
        sheetContent = if (source.containsKey("sheetContent")) {
            // Whole-object replacement: when "sheetContent" is present, none of the defaults
            // written below are merged in at this level; only SheetContent's map constructor
            // decides what happens to keys the nested map lacks.
            SheetContent(source["sheetContent"] as Map<String, Any?>)
        } else {
            // Mirrors the primary constructor's SheetContent default field by field, including
            // swipe-to-delete switched off; both copies must be changed together to keep map input
            // and direct construction in step.
            SheetContent(
                sheetColor = GalleroColor("?sbColorSurface", false),
                manualCountOutlineColor = GalleroColor("?sbColorOutline", false),
dividerColor = GalleroColor("?sbColorOutline", false),
                manualCountChangeColor = GalleroColor("?sbColorPrimary", false),
                title = StyledText(
                    true,
                    "?findAndPickSheetTitle",
                    GalleroColor("?sbColorOnSurface", false),
                    false
                ),
                clearAllButton = ButtonConfiguration(
                    visible = true,
                    text = "?sheetResetButton",
                    background = BackgroundStyle(
                        fillColor = GalleroColor("#00000000", false),
                        strokeColor = GalleroColor("#00000000", false),
                        strokeWidth = 1.0
                    ),
                    foreground = ForegroundStyle(
                        false,
                        GalleroColor("?sbColorOnSurface", false),
                        false
                    )
                ),
                barcodeItemTitle = StyledText(
                    text = "BARCODE_TITLE",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                barcodeItemSubtitle = StyledText(
                    text = "?findAndPickSheetBarcodeItemSubtitle",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false)
                ),
submitButton = ButtonConfiguration(
                    visible = true,
                    text = "?sheetSubmitButton",
                    background = BackgroundStyle(
                        fillColor = GalleroColor("#00000000", false),
                        strokeColor = GalleroColor("#00000000", false),
                        strokeWidth = 1.0
                    ),
                    foreground = ForegroundStyle(
                        false,
                        GalleroColor("?sbColorOnSurface", false),
                        false
                    )
                ),
                startScanningButton = ButtonConfiguration(
                    visible = true,
                    text = "?sheetStartScanningButton",
                    background = BackgroundStyle(
                        fillColor = GalleroColor("?sbColorPrimary", false),
                        strokeColor = GalleroColor("?sbColorPrimary", false),
                        strokeWidth = 1.0
                    ),
                    foreground = ForegroundStyle(
                        false,
                        GalleroColor("?sbColorOnPrimary", false),
                        false
                    )
                ),
                placeholderTitle = StyledText(
                    text = "?sheetPlaceholderTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                placeholderSubtitle = StyledText(
                    text = "?sheetPlaceholderSubtitle",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false)
                ),
                placeholderIconBackground = GalleroColor("?sbColorOutline", false),
                placeholderIcon = IconStyle(
                    true,
                    GalleroColor("?sbColorOnSurface", false)
                ),
                swipeToDelete = SwipeToDelete(
                    enabled = false,
                    backgroundColor = GalleroColor("?sbColorNegative", false),
                    iconColor = GalleroColor("?sbColorOnPrimary", false)
                )
            )
        },
        manualCountEditDialog = if (source.containsKey("manualCountEditDialog")) {
            // Same pattern as the sheet: a present value must be a map and is parsed entirely by
            // ManualCountEditDialog's map constructor; a null value fails the cast.
            ManualCountEditDialog(source["manualCountEditDialog"] as Map<String, Any?>)
        } else {
            // Default manual-count dialog, copied literally from the primary constructor so that
            // map input without this key matches a directly constructed instance.
            ManualCountEditDialog(
                sheetColor = GalleroColor("?sbColorSurface", false),
                dividerColor = GalleroColor("?sbColorOutline", false),
                modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
                title = StyledText(
                    text = "?manualCountEditDialogTitle",
                    color = GalleroColor("?sbColorOnSurface", false),
                ),
                info = StyledText(
                    text = "?manualCountEditDialogInfo",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false),
                ),
                updateButton = ButtonConfiguration(
                    visible = true,
                    text = "?manualCountEditDialogUpdateButton",
                    background = BackgroundStyle(
                        fillColor = GalleroColor("?sbColorPrimary", false),
                        strokeColor = GalleroColor("?sbColorPrimary", false),
                        strokeWidth = 1.0,
                    ),
                    foreground = ForegroundStyle(
                        false,
                        GalleroColor("?sbColorOnPrimary", false),
                        false,
                    )
                ),
                cancelButton = ButtonConfiguration(
                    visible = true,
                    text = "?manualCountEditDialogCancelButton",
                    background = BackgroundStyle(
                        fillColor = GalleroColor("#00000000", false),
                        strokeColor = GalleroColor("#00000000", false),
                        strokeWidth = 1.0,
                    ),
                    foreground = ForegroundStyle(
                        false,
                        GalleroColor("?sbColorPrimary", false),
                        false,
                    )
                ),
                clearTextButton = IconStyle(
                    true,
                    GalleroColor("?sbColorOnSurfaceVariant", false)
                )
            )
        },
        arOverlay = if (source.containsKey("arOverlay")) {
            // A present "arOverlay" map is handed whole to ArOverlayFindAndPickConfiguration's map
            // constructor; a null or non-map value fails the cast.
            ArOverlayFindAndPickConfiguration(source["arOverlay"] as Map<String, Any?>)
        } else {
            // Default overlay: visible, with the partially scanned, rejected and completed states
            // each given a polygon style and a visible badge whose stroke color matches that
            // state's polygon color (?sbColorWarning, ?sbColorSurface and ?sbColorPositive
            // respectively).
            ArOverlayFindAndPickConfiguration(
visible = true,
                polygon = FindAndPickArOverlayPolygonConfiguration(
                    partiallyScanned = PolygonStyle(
                        GalleroColor("?sbColorWarning", false),
                        GalleroColor("#00000000", false),
                        3.0,
                        5.0
                    ),
                    rejected = PolygonStyle(
                        GalleroColor("?sbColorSurface", false),
                        GalleroColor("#00000000", false),
                        3.0,
                        5.0
                    ),
                    completed = PolygonStyle(
                        GalleroColor("?sbColorPositive", false),
                        GalleroColor("#00000000", false),
                        3.0,
                        5.0
                    )
                ),
                badge = FindAndPickBadgeConfiguration(
                    partiallyScanned = BadgeStyle(
                        visible = true,
                        background = BackgroundStyle(
                            fillColor = GalleroColor("#000000FF", false),
                            strokeColor = GalleroColor("?sbColorWarning", false),
                            strokeWidth = 0.0,
                        ),
                        foregroundColor = GalleroColor("?sbColorOnSurface", false),
                    ),
                    rejected = BadgeStyle(
                        visible = true,
                        background = BackgroundStyle(
                            fillColor = GalleroColor("#000000FF", false),
                            strokeColor = GalleroColor("?sbColorSurface", false),
                            strokeWidth = 0.0,
                        ),
                        foregroundColor = GalleroColor("?sbColorOnSurface", false),
                    ),
                    completed = BadgeStyle(
                        visible = true,
                        background = BackgroundStyle(
                            fillColor = GalleroColor("#000000FF", false),
                            strokeColor = GalleroColor("?sbColorPositive", false),
                            strokeWidth = 0.0,
                        ),
                        foregroundColor = GalleroColor("?sbColorOnSurface", false),
                    )
                )
            )
        },
        partialScannedAlertDialogEnabled = if (source.containsKey("partialScannedAlertDialogEnabled")) {
            // Must be a Boolean when present; unlike allowPartialScan and
            // confirmationAlertDialogEnabled, an absent key yields true here, so the partial-scan
            // alert is on unless the map switches it off.
            source["partialScannedAlertDialogEnabled"] as Boolean
        } else {
            true
        },
        partialScannedAlertDialog = if (source.containsKey("partialScannedAlertDialog")) {
            // Parsed by GalleroAlertDialog's map constructor.
            GalleroAlertDialog(source["partialScannedAlertDialog"] as Map<String, Any?>)
        } else {
            // Fallback partial-scan alert; it is built even when partialScannedAlertDialogEnabled
            // is false, because the dialog and its flag are read independently of each other.
            GalleroAlertDialog(
                title = StyledText(
                    text = "?findAndPickPartialAlertTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                subtitle = StyledText(
                    text = "?findAndPickPartialAlertSubtitle",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false)
                ),
                sheetColor = GalleroColor("?sbColorSurface", false),
                modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
                dividerColor = GalleroColor("?sbColorOutline", false),
                okButton = ButtonConfiguration(
                    visible = true,
                    text = "?findAndPickPartialAlertSubmitButton",
                    background = BackgroundStyle(
                        fillColor = GalleroColor("?sbColorPrimary", false),
                        strokeColor = GalleroColor("?sbColorPrimary", false),
                        strokeWidth = 1.0
                    ),
                    foreground = ForegroundStyle(
                        true,
                        GalleroColor("?sbColorOnPrimary", false),
                        false
                    )
                ),
                cancelButton = ButtonConfiguration(
                    visible = true,
                    text = "?findAndPickPartialAlertCancelButton",
                    background = BackgroundStyle(
                        fillColor = GalleroColor("#00000000", false),
                        strokeColor = GalleroColor("#00000000", false),
                        strokeWidth = 1.0
                    ),
                    foreground = ForegroundStyle(
                        false,
                        GalleroColor("?sbColorPrimary", false),
                        false
                    )
                )
            )
        },
        confirmationAlertDialogEnabled = if (source.containsKey("confirmationAlertDialogEnabled")) {
            // Same Boolean cast rule; an absent key means false, so the confirmation alert stays
            // off unless the map turns it on.
            source["confirmationAlertDialogEnabled"] as Boolean
        } else {
            false
        },
        confirmationAlertDialog = if (source.containsKey("confirmationAlertDialog")) {
            // Parsed by GalleroAlertDialog's map constructor.
            GalleroAlertDialog(source["confirmationAlertDialog"] as Map<String, Any?>)
        } else {
            // Fallback confirmation dialog; it has the same colors and button styling as the
            // partial-scan fallback and differs only in its text keys.
            GalleroAlertDialog(
                title = StyledText(
                    text = "?findAndPickCompleteAlertTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                subtitle = StyledText(
                    text = "?findAndPickCompleteAlertSubtitle",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false)
                ),
                sheetColor = GalleroColor("?sbColorSurface", false),
                modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
                dividerColor = GalleroColor("?sbColorOutline", false),
                okButton = ButtonConfiguration(
                    visible = true,
                    text = "?findAndPickCompleteAlertSubmitButton",
                    background = BackgroundStyle(
                        fillColor = GalleroColor("?sbColorPrimary", false),
                        strokeColor = GalleroColor("?sbColorPrimary", false),
                        strokeWidth = 1.0
                    ),
                    foreground = ForegroundStyle(
                        true,
                        GalleroColor("?sbColorOnPrimary", false),
                        false
                    )
                ),
                cancelButton = ButtonConfiguration(
                    visible = true,
                    text = "?findAndPickCompleteAlertCancelButton",
                    background = BackgroundStyle(
                        fillColor = GalleroColor("#00000000", false),
                        strokeColor = GalleroColor("#00000000", false),
                        strokeWidth = 1.0
                    ),
                    foreground = ForegroundStyle(
                        false,
                        GalleroColor("?sbColorPrimary", false),
                        false
                    )
                )
            )
        }
    )

    // Converts the JSON object with toMap and delegates to the map constructor, so JSON input gets
    // the same per-key fallbacks and the same cast rules; a converted value of the wrong Kotlin
    // type throws there.
    constructor(json: JSONObject) : this(json.toMap())

    // Writes one key per constructor parameter, using exactly the names the map constructor
    // checks, and forwards the caller's config to every nested object whose toJson takes one.
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        // "_type" tags the kind of object in the output; the map constructor never reads this key,
        // so it is ignored when the JSON is read back in.
        put("_type", _type)
        // The three colors are serialized through their parameterless toJson, so config does not
        // reach them.
        put("scanningCompletedColor", scanningCompletedColor.toJson())
        put("scanningPartiallyColor", scanningPartiallyColor.toJson())
        put("scanningNotScannedColor", scanningNotScannedColor.toJson())
        put("allowPartialScan", allowPartialScan)
        // The array is always written, even when the list is empty: an empty expectedBarcodes
        // becomes [], so the key is present and is handled by the parse branch rather than the
        // fallback when read back.
        val __json_expectedBarcodes = JSONArray()
        expectedBarcodes.forEach {
            // Each barcode is serialized with the same config as this object, in list order.
            __json_expectedBarcodes.put(it.toJson(config))
        }
        put("expectedBarcodes", __json_expectedBarcodes)
        // Written as a plain Int; the map constructor accepts any Number for this key, so a reader
        // that turns it into a Long or Double still parses it.
        put("countingRepeatDelay", countingRepeatDelay)
        // Nested objects are serialized with the caller's config, each under the key its map
        // constructor branch looks for.
        put("sheet", sheet.toJson(config))
        put("sheetContent", sheetContent.toJson(config))
        put("manualCountEditDialog", manualCountEditDialog.toJson(config))
        put("arOverlay", arOverlay.toJson(config))
        // Each enabled flag is written next to its dialog, and the dialog is serialized even when
        // its flag is false, so a round trip keeps both.
        put("partialScannedAlertDialogEnabled", partialScannedAlertDialogEnabled)
        put("partialScannedAlertDialog", partialScannedAlertDialog.toJson(config))
        put("confirmationAlertDialogEnabled", confirmationAlertDialogEnabled)
        put("confirmationAlertDialog", confirmationAlertDialog.toJson(config))
    }

    // Builds a new instance from copies of every field: colors are rebuilt from their value
    // through GalleroColor's one-argument constructor, the barcode list is mapped to fresh clones,
    // nested configurations are cloned, and Boolean and Int fields are copied by value. Unlike the
    // data-class copy(), which reuses the same nested objects, this keeps later edits to the
    // clone's nested parts away from the original as far as each nested clone copies.
    override fun clone(): FindAndPickScanningMode = FindAndPickScanningMode(
        scanningCompletedColor = GalleroColor(scanningCompletedColor.value),
        scanningPartiallyColor = GalleroColor(scanningPartiallyColor.value),
        scanningNotScannedColor = GalleroColor(scanningNotScannedColor.value),
        allowPartialScan = allowPartialScan,
        expectedBarcodes = expectedBarcodes.map { it.clone() },
        countingRepeatDelay = countingRepeatDelay,
        sheet = sheet.clone(),
        sheetContent = sheetContent.clone(),
        manualCountEditDialog = manualCountEditDialog.clone(),
        arOverlay = arOverlay.clone(),
        partialScannedAlertDialogEnabled = partialScannedAlertDialogEnabled,
        partialScannedAlertDialog = partialScannedAlertDialog.clone(),
        confirmationAlertDialogEnabled = confirmationAlertDialogEnabled,
        confirmationAlertDialog = confirmationAlertDialog.clone()
    )

    // Declared in the class body rather than the constructor, so it is left out of the data-class
    // equals, hashCode, toString and copy; every instance carries the same constant. Because all
    // constructor properties are var, mutating an instance changes its hashCode, which matters if
    // it sits in a hash-based collection.
    override val _type: String = "FindAndPickScanningMode"

    // Reports no special objects, such as file descriptors, among the parcelled contents.
    override fun describeContents(): Int {
        return 0
    }

    // The write order here is the read order in Creator.createFromParcel; moving, adding or
    // removing a line on one side without the same change on the other makes every later field
    // read the wrong data.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable records the object's class name before its contents, which is why the
        // reading side uses readParcelable with a class loader.
        dest.writeParcelable(scanningCompletedColor, flags)
        dest.writeParcelable(scanningPartiallyColor, flags)
        dest.writeParcelable(scanningNotScannedColor, flags)
        // Booleans travel as an Int, 1 or 0; the reader treats any non-zero value as true.
        dest.writeInt(if (allowPartialScan) 1 else 0)
        // Count prefix for the list: with two barcodes this writes 2 and then two payloads back to
        // back, and the reader loops over indices 0 and 1 to rebuild them.
        dest.writeInt(expectedBarcodes.size)
        // Elements are written inline without a class name, so the reader must call
        // ExpectedBarcode.CREATOR directly rather than readParcelable.
        expectedBarcodes.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(countingRepeatDelay)
        // Sheet goes through writeParcelable and is paired with readParcelable using Sheet's class
        // loader.
        dest.writeParcelable(sheet, flags)
        // Unlike sheet, sheetContent is written inline with no class-name header and is read back
        // by SheetContent.CREATOR; switching it to writeParcelable requires changing the reader to
        // match.
        sheetContent.writeToParcel(dest, flags)
        // Class-name header again, paired with readParcelable for ManualCountEditDialog.
        dest.writeParcelable(manualCountEditDialog, flags)
        // Inline like sheetContent, and read back by ArOverlayFindAndPickConfiguration.CREATOR.
        arOverlay.writeToParcel(dest, flags)
        // Each alert flag is written just before its dialog, and both dialogs go through
        // writeParcelable.
        dest.writeInt(if (partialScannedAlertDialogEnabled) 1 else 0)
        dest.writeParcelable(partialScannedAlertDialog, flags)
        dest.writeInt(if (confirmationAlertDialogEnabled) 1 else 0)
        dest.writeParcelable(confirmationAlertDialog, flags)
    }

    // Rebuilds an instance from a Parcel written by writeToParcel; the companion object exposes
    // one instance as CREATOR.
    class Creator : Parcelable.Creator<FindAndPickScanningMode> {
        /**
         * Reads fields by position in the order writeToParcel wrote them. Every readParcelable
         * result is asserted non-null with !!, so a stream holding null at that position throws.
         * The class loader given resolves the class name recorded by writeParcelable. The list
         * size is read once, when the until range is built, before any element is read, matching
         * the size prefix written first.
         */
        override fun createFromParcel(parcel: Parcel) = FindAndPickScanningMode(
            scanningCompletedColor = parcel.readParcelable(FindAndPickScanningMode::class.java.classLoader)!!,
            scanningPartiallyColor = parcel.readParcelable(FindAndPickScanningMode::class.java.classLoader)!!,
            scanningNotScannedColor = parcel.readParcelable(FindAndPickScanningMode::class.java.classLoader)!!,
            allowPartialScan = parcel.readInt() != 0,
            expectedBarcodes = 0.until(parcel.readInt()).map { ExpectedBarcode.CREATOR.createFromParcel(parcel) },
            countingRepeatDelay = parcel.readInt(),
            sheet = parcel.readParcelable(Sheet::class.java.classLoader)!!,
            sheetContent = SheetContent.CREATOR.createFromParcel(parcel),
            manualCountEditDialog = parcel.readParcelable(ManualCountEditDialog::class.java.classLoader)!!,
            arOverlay = ArOverlayFindAndPickConfiguration.CREATOR.createFromParcel(parcel),
            partialScannedAlertDialogEnabled = parcel.readInt() != 0,
            partialScannedAlertDialog = parcel.readParcelable(FindAndPickScanningMode::class.java.classLoader)!!,
            confirmationAlertDialogEnabled = parcel.readInt() != 0,
            confirmationAlertDialog = parcel.readParcelable(FindAndPickScanningMode::class.java.classLoader)!!
        )

        /**
         * Allocates an array of the requested size filled with nulls, as Parcelable.Creator
         * requires for typed arrays.
         */
        override fun newArray(size: Int): Array<FindAndPickScanningMode?> {
            return arrayOfNulls(size)
        }
    }
}
