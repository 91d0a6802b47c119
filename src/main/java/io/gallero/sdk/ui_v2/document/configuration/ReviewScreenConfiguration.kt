/*
 * Holds every setting of the review screen as a mutable data class, with constructor defaults that
 * describe the stock look. Values come in three ways: from the default constructor; from the Map
 * constructor, where each of the 15 keys is optional and a missing key falls back to the same
 * default; or from the JSONObject constructor, which converts to a Map first. They go out through
 * toJson, which writes all 15 keys under the names the Map constructor reads, and through
 * writeToParcel, whose write order the CREATOR must mirror exactly. clone builds a new instance
 * from each nested part's own clone() result and a new GalleroColor built from backgroundColor's
 * value. The defaults are written out twice, once in the primary constructor and once in the Map
 * constructor's else branches, so changing a default means changing both.
 */
package io.gallero.sdk.ui_v2.document.configuration

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconButton
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import org.json.JSONObject

/**
 * Configuration of the review screen.
 */
data class ReviewScreenConfiguration(
        /**
         * Decides whether the review screen is enabled or disabled.
         */
        var enabled: Boolean = true,
        /**
         * Whether the last page is shown when adding pages.
         */
        var showLastPageWhenAdding: Boolean = false,
        /**
         * Configuration of the review screen top bar label.
         */
        var topBarTitle: StyledText = StyledText(
                text = "?reviewScreenTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
        ),
        /**
         * Configuration of the review screen top bar more button icon.
         */
        var topBarMoreButton: IconButton = IconButton(
                color = GalleroColor("?sbColorOnPrimary", false),
                accessibilityDescription = "?accessibilityDescriptionReviewMoreButton"
        ),
        /**
         * Configuration of the review screen top bar back button.
         */
        var topBarBackButton: ButtonConfiguration = ButtonConfiguration(
                visible = true,
                text = "?reviewTopBarBackButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionReviewTopBarBackButton",
                background = BackgroundStyle(
                        strokeColor = GalleroColor("#00000000", false),
                        fillColor = GalleroColor("#00000000", false),
                        strokeWidth = 0.0
                ),
                foreground = ForegroundStyle(
                        iconVisible = true,
                        color = GalleroColor("?sbColorOnPrimary", false),
                        useShadow = false
                )
        ),
        /**
         * Configuration of the review screen more popup menu.
         */
        var morePopup: ReviewMorePopupMenu = ReviewMorePopupMenu(),
        /**
         * Configuration of the review screen zoom button.
         */
        var zoomButton: RoundButton = RoundButton(
                accessibilityDescription = "?accessibilityDescriptionReviewZoomButton",
                backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                foregroundColor = GalleroColor("?sbColorOnPrimary", false)
        ),
        /**
         * Configuration of the review screen zoom overlay.
         */
        var zoomOverlay: ZoomOverlay = ZoomOverlay(),
        /**
         * Color of the review screen background.
         */
        var backgroundColor: GalleroColor = GalleroColor("?sbColorOnSurfaceVariant", false),
        /**
         * Configuration of the review screen bottom bar.
         */
        var bottomBar: ReviewBottomBarConfiguration = ReviewBottomBarConfiguration(),
        /**
         * Configuration of the review screen "Next Page" button.
         */
        var switchNextPageButton: IconButton = IconButton(
                color = GalleroColor("?sbColorOnPrimary", false),
                accessibilityDescription = "?accessibilityDescriptionReviewNextPageButton"
        ),
        /**
         * Configuration of the review screen "Previous Page" button.
         */
        var switchPreviousPageButton: IconButton = IconButton(
                color = GalleroColor("?sbColorOnPrimary", false),
                accessibilityDescription = "?accessibilityDescriptionReviewPreviousPageButton"
        ),
        /**
         * Configuration of the review screen page counter.
         */
        var pageCounter: UserGuidanceConfiguration = UserGuidanceConfiguration(
                title = StyledText(
                        text = "?reviewScreenPageCount",
                        color = GalleroColor("?sbColorOnPrimary", false)
                ),
                background = BackgroundStyle(fillColor = GalleroColor("?sbColorSurfaceHigh", false), strokeWidth = 0.0)
        ),
        /**
         * Configuration of the Delete All Pages popup.
         */
        var deleteAllPagesAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
                title = StyledText(
                        text = "?reviewDeleteAllPagesAlertTitle",
                        color = GalleroColor("?sbColorOnSurface", false)
                ),
                subtitle = StyledText(
                        text = "?reviewDeleteAllPagesAlertSubtitle",
                        color = GalleroColor("?sbColorOnSurfaceVariant", false)
                ),
                okButton = ButtonConfiguration(
                        text = "?reviewDeleteAllPagesAlertDeleteButtonTitle",
                        accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertDeleteButton",
                        background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
                        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
                ),
                actionButton = ButtonConfiguration(visible = false),
                cancelButton = ButtonConfiguration(
                        text = "?reviewDeleteAllPagesAlertCancelButtonTitle",
                        accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertCancelButton",
                        background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
                        foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))
                )
        ),
        /**
         * Configuration of the Delete Page popup.
         */
        var deletePageAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
                title = StyledText(
                        text = "?reviewDeletePageAlertTitle",
                        color = GalleroColor("?sbColorOnSurface", false)
                ),
                subtitle = StyledText(
                        text = "?reviewDeletePageAlertSubTitle",
                        color = GalleroColor("?sbColorOnSurfaceVariant", false)
                ),
                okButton = ButtonConfiguration(
                        text = "?reviewDeletePageAlertConfirmButtonTitle",
                        accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertConfirmButton",
                        background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
                        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
                ),
                actionButton = ButtonConfiguration(
                        text = "?reviewDeletePageAlertDeleteRetakeButtonTitle",
                        accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertDeleteRetakeButton",
                        background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
                        foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))
                ),
                cancelButton = ButtonConfiguration(
                        text = "?reviewDeletePageAlertCancelButtonTitle",
                        accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertCancelButton",
                        background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
                        foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))
                )
        )
) : Parcelable {

    // Groups the two static entry points: the CREATOR that Android uses to rebuild instances from
    // a Parcel, and createDefault, which gives Java callers the stock configuration without named
    // arguments.
    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ReviewScreenConfiguration> {
            // Rebuilds an instance by reading the fields in exactly the order writeToParcel writes
            // them. Named arguments are evaluated in the order they appear here, so this argument
            // order is the read order. The two booleans come back from ints, with any nonzero
            // value meaning true. Ten properties go through readParcelable with this class's class
            // loader, and !! turns a null result into a NullPointerException. morePopup,
            // zoomOverlay and bottomBar are read straight by their creators, because writeToParcel
            // stores them inline without the class-name header that readParcelable expects.
            override fun createFromParcel(parcel: Parcel) = ReviewScreenConfiguration(
                    enabled = parcel.readInt() != 0,
                    showLastPageWhenAdding = parcel.readInt() != 0,
                    topBarTitle = parcel.readParcelable<StyledText>(ReviewScreenConfiguration::class.java.classLoader)!!,
                    topBarMoreButton = parcel.readParcelable<IconButton>(ReviewScreenConfiguration::class.java.classLoader)!!,
                    topBarBackButton = parcel.readParcelable<ButtonConfiguration>(ReviewScreenConfiguration::class.java.classLoader)!!,
                    morePopup = parcelableCreator<ReviewMorePopupMenu>().createFromParcel(parcel),
                    zoomButton = parcel.readParcelable<RoundButton>(ReviewScreenConfiguration::class.java.classLoader)!!,
                    zoomOverlay = ZoomOverlay.CREATOR.createFromParcel(parcel),
                    backgroundColor = parcel.readParcelable<GalleroColor>(ReviewScreenConfiguration::class.java.classLoader)!!,
                    bottomBar = parcelableCreator<ReviewBottomBarConfiguration>().createFromParcel(parcel),
                    switchNextPageButton = parcel.readParcelable<IconButton>(ReviewScreenConfiguration::class.java.classLoader)!!,
                    switchPreviousPageButton = parcel.readParcelable<IconButton>(ReviewScreenConfiguration::class.java.classLoader)!!,
                    pageCounter = parcel.readParcelable<UserGuidanceConfiguration>(ReviewScreenConfiguration::class.java.classLoader)!!,
                    deleteAllPagesAlertDialog = parcel.readParcelable<GalleroAlertDialog>(ReviewScreenConfiguration::class.java.classLoader)!!,
                    deletePageAlertDialog = parcel.readParcelable<GalleroAlertDialog>(ReviewScreenConfiguration::class.java.classLoader)!!
            )

            // Lets the framework allocate a typed array of the requested size. Every slot is null
            // until it is filled, and a size of zero gives an empty array.
            override fun newArray(size: Int) = arrayOfNulls<ReviewScreenConfiguration>(size)
        }

        /** Creates a default instance of the configuration. */
        @JvmStatic
        fun createDefault() = ReviewScreenConfiguration()
    }

    /** Parses the configuration from the given map. */
    constructor(source: Map<String, Any?>) : this(
            enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else true,
            showLastPageWhenAdding = if (source.containsKey("showLastPageWhenAdding")) source["showLastPageWhenAdding"] as Boolean else false,
            topBarTitle = if (source.containsKey("topBarTitle")) StyledText(source["topBarTitle"] as Map<String, Any?>) else StyledText(
                    text = "?reviewScreenTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
            ),
            topBarMoreButton = if (source.containsKey("topBarMoreButton")) IconButton(source["topBarMoreButton"] as Map<String, Any?>) else IconButton(
                    color = GalleroColor("?sbColorOnPrimary", false),
                    accessibilityDescription = "?accessibilityDescriptionReviewMoreButton"
            ),
            topBarBackButton = if (source.containsKey("topBarBackButton")) ButtonConfiguration(source["topBarBackButton"] as Map<String, Any?>) else ButtonConfiguration(
                    visible = true,
                    text = "?reviewTopBarBackButtonTitle",
                    accessibilityDescription = "?accessibilityDescriptionReviewTopBarBackButton",
                    background = BackgroundStyle(
                            strokeColor = GalleroColor("#00000000", false),
                            fillColor = GalleroColor("#00000000", false),
                            strokeWidth = 0.0
                    ),
                    foreground = ForegroundStyle(
                            iconVisible = true,
                            color = GalleroColor("?sbColorOnPrimary", false),
                            useShadow = false
                    )
            ),
            morePopup = if (source.containsKey("morePopup")) ReviewMorePopupMenu(source["morePopup"] as Map<String, Any?>) else ReviewMorePopupMenu(),
            zoomButton = if (source.containsKey("zoomButton")) RoundButton(source["zoomButton"] as Map<String, Any?>) else RoundButton(
                    accessibilityDescription = "?accessibilityDescriptionReviewZoomButton",
                    backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                    foregroundColor = GalleroColor("?sbColorOnPrimary", false)
            ),
            zoomOverlay = if (source.containsKey("zoomOverlay")) ZoomOverlay(source["zoomOverlay"] as Map<String, Any?>) else ZoomOverlay(),
            backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorOnSurfaceVariant", false),
            bottomBar = if (source.containsKey("bottomBar")) ReviewBottomBarConfiguration(source["bottomBar"] as Map<String, Any?>) else ReviewBottomBarConfiguration(),
            switchNextPageButton = if (source.containsKey("switchNextPageButton")) IconButton(source["switchNextPageButton"] as Map<String, Any?>) else IconButton(
                    color = GalleroColor("?sbColorOnPrimary", false),
                    accessibilityDescription = "?accessibilityDescriptionReviewNextPageButton"
            ),
            switchPreviousPageButton = if (source.containsKey("switchPreviousPageButton")) IconButton(source["switchPreviousPageButton"] as Map<String, Any?>) else IconButton(
                    color = GalleroColor("?sbColorOnPrimary", false),
                    accessibilityDescription = "?accessibilityDescriptionReviewPreviousPageButton"
            ),
            pageCounter = if (source.containsKey("pageCounter")) UserGuidanceConfiguration(source["pageCounter"] as Map<String, Any?>) else UserGuidanceConfiguration(
                    title = StyledText(
                            text = "?reviewScreenPageCount",
                            color = GalleroColor("?sbColorOnPrimary", false)
                    ),
                    background = BackgroundStyle(fillColor = GalleroColor("?sbColorSurfaceHigh", false), strokeWidth = 0.0)
            ),
            deleteAllPagesAlertDialog = if (source.containsKey("deleteAllPagesAlertDialog")) GalleroAlertDialog(source["deleteAllPagesAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(
                    title = StyledText(
                            text = "?reviewDeleteAllPagesAlertTitle",
                            color = GalleroColor("?sbColorOnSurface", false)
                    ),
                    subtitle = StyledText(
                            text = "?reviewDeleteAllPagesAlertSubtitle",
                            color = GalleroColor("?sbColorOnSurfaceVariant", false)
                    ),
                    okButton = ButtonConfiguration(
                            text = "?reviewDeleteAllPagesAlertDeleteButtonTitle",
                            accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertDeleteButton",
                            background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
                            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
                    ),
                    actionButton = ButtonConfiguration(visible = false),
                    cancelButton = ButtonConfiguration(
                            text = "?reviewDeleteAllPagesAlertCancelButtonTitle",
                            accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertCancelButton",
                            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
                            foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))
                    )
            ),
            deletePageAlertDialog = if (source.containsKey("deletePageAlertDialog")) GalleroAlertDialog(source["deletePageAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(
                    title = StyledText(
                            text = "?reviewDeletePageAlertTitle",
                            color = GalleroColor("?sbColorOnSurface", false)
                    ),
                    subtitle = StyledText(
                            text = "?reviewDeletePageAlertSubTitle",
                            color = GalleroColor("?sbColorOnSurfaceVariant", false)
                    ),
                    okButton = ButtonConfiguration(
                            text = "?reviewDeletePageAlertConfirmButtonTitle",
                            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertConfirmButton",
                            background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
                            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
                    ),
                    actionButton = ButtonConfiguration(
                            text = "?reviewDeletePageAlertDeleteRetakeButtonTitle",
                            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertDeleteRetakeButton",
                            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
                            foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))
                    ),
                    cancelButton = ButtonConfiguration(
                            text = "?reviewDeletePageAlertCancelButtonTitle",
                            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertCancelButton",
                            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
                            foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))
                    )
            )
    )

    /** Parses the configuration from the given JSON object. */
    constructor(json: JSONObject) : this(source = json.toMap())

    /** Creates a deep copy of the configuration. */
    fun clone() = ReviewScreenConfiguration(
            enabled = enabled,
            showLastPageWhenAdding = showLastPageWhenAdding,
            topBarTitle = topBarTitle.clone(),
            topBarMoreButton = topBarMoreButton.clone(),
            topBarBackButton = topBarBackButton.clone(),
            morePopup = morePopup.clone(),
            zoomButton = zoomButton.clone(),
            zoomOverlay = zoomOverlay.clone(),
            backgroundColor = GalleroColor(backgroundColor.value),
            bottomBar = bottomBar.clone(),
            switchNextPageButton = switchNextPageButton.clone(),
            switchPreviousPageButton = switchPreviousPageButton.clone(),
            pageCounter = pageCounter.clone(),
            deleteAllPagesAlertDialog = deleteAllPagesAlertDialog.clone(),
            deletePageAlertDialog = deletePageAlertDialog.clone()
    )

    /** Returns a JSON representation of the configuration. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        // Every property is written, even when it still holds its default, so the result always
        // carries all 15 keys. The key names match the ones the Map constructor checks, so each
        // key is found when this object is passed back to the JSONObject constructor. For
        // comparison, parsing {"enabled": false} alone would give enabled false and every other
        // property its default.
        put("enabled", enabled)
        // Booleans go out as JSON booleans. The Map constructor reads them back with a plain cast,
        // so a value that arrives as the string "true" or as null throws instead of falling back;
        // only an absent key gives the default.
        put("showLastPageWhenAdding", showLastPageWhenAdding)
        // The same config is handed to every nested toJson, so the whole tree is written with one
        // set of options.
        put("topBarTitle", topBarTitle.toJson(config))
        put("topBarMoreButton", topBarMoreButton.toJson(config))
        put("topBarBackButton", topBarBackButton.toJson(config))
        // In JSON, morePopup, zoomOverlay and bottomBar are written like any other nested part;
        // only their Parcel encoding differs from the rest.
        put("morePopup", morePopup.toJson(config))
        put("zoomButton", zoomButton.toJson(config))
        put("zoomOverlay", zoomOverlay.toJson(config))
        // backgroundColor is the only property written without the config argument, because its
        // toJson() takes none. The Map constructor reads this key back as a String and wraps it in
        // a GalleroColor.
        put("backgroundColor", backgroundColor.toJson())
        put("bottomBar", bottomBar.toJson(config))
        // The next-page and previous-page buttons share the IconButton type, and their defaults
        // differ only in the accessibility description key, so the JSON key is the only thing that
        // tells them apart.
        put("switchNextPageButton", switchNextPageButton.toJson(config))
        put("switchPreviousPageButton", switchPreviousPageButton.toJson(config))
        put("pageCounter", pageCounter.toJson(config))
        // Both alert dialogs share the GalleroAlertDialog type and are told apart only by their
        // key. Their defaults differ in the action button: the delete-all dialog hides it with
        // visible = false, while the single-page dialog gives it its own text and colors.
        put("deleteAllPagesAlertDialog", deleteAllPagesAlertDialog.toJson(config))
        put("deletePageAlertDialog", deletePageAlertDialog.toJson(config))
    }

    // Parcelable

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the two booleans as ints, 1 for true and 0 for false. For example, enabled =
        // false and showLastPageWhenAdding = true go out as 0, 1 and come back as false, true
        // through the != 0 test. These two ints must stay first because the reader consumes them
        // first.
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeInt(if (showLastPageWhenAdding) 1 else 0)
        // writeParcelable stores the class name before the object's own data. The matching
        // readParcelable reads that name to find the class's creator, which is why the reader
        // passes a class loader for these fields.
        dest.writeParcelable(topBarTitle, flags)
        dest.writeParcelable(topBarMoreButton, flags)
        dest.writeParcelable(topBarBackButton, flags)
        // Written inline through the object's own writeToParcel, without a class-name header, so
        // the reader must use the creator directly. Reading it with readParcelable instead would
        // take the first field's bytes as a class name and misalign every later field.
        morePopup.writeToParcel(dest, flags)
        // zoomButton sits between two inline fields and uses writeParcelable, so the reader has to
        // switch between the two styles in this same sequence.
        dest.writeParcelable(zoomButton, flags)
        // Written inline like morePopup and read back through ZoomOverlay.CREATOR at the same
        // position.
        zoomOverlay.writeToParcel(dest, flags)
        // In a Parcel, backgroundColor is a nested Parcelable, while toJson writes it through its
        // own toJson and the Map constructor expects a String for it.
        dest.writeParcelable(backgroundColor, flags)
        // Also written inline, and read back with parcelize's parcelableCreator for
        // ReviewBottomBarConfiguration.
        bottomBar.writeToParcel(dest, flags)
        // The two page-switch buttons share one type, so swapping only their write order would not
        // fail on read; it would silently exchange the next and previous buttons.
        dest.writeParcelable(switchNextPageButton, flags)
        dest.writeParcelable(switchPreviousPageButton, flags)
        // Read back as UserGuidanceConfiguration, so changing this property's type means changing
        // the readParcelable type argument in createFromParcel as well.
        dest.writeParcelable(pageCounter, flags)
        // The two dialogs share one type, so reordering them on only one side would unparcel
        // without error and exchange the delete-all and single-page dialogs.
        dest.writeParcelable(deleteAllPagesAlertDialog, flags)
        // This is the last field written. A new property must be added both here and at the same
        // spot in createFromParcel, because the Parcel carries no field names or count to recover
        // from a mismatch.
        dest.writeParcelable(deletePageAlertDialog, flags)
    }

    // Returns 0, which flags no special contents such as file descriptors for this object.
    override fun describeContents() = 0
}
