/*
 * Holds the settings for an introduction screen and converts them between objects, string-keyed
 * maps, JSON and Android Parcels. Instances come from the primary constructor's defaults, from a
 * map or a JSONObject whose present keys override those defaults, or from a Parcel through
 * Creator. toJson and writeToParcel turn an instance back out. The Parcel writer and reader must
 * walk the fields in the same order. The map constructor repeats the primary constructor's default
 * values, so both sets must change together.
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
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText

import org.json.JSONArray
import org.json.JSONObject

/**
 * As a data class, equals, hashCode and copy cover all eight constructor properties, and because
 * every property is a var, an instance shared between callers can be changed in place.
 */
data class IntroductionScreenConfiguration constructor(
    /**
     * Background color of the top-level views.
     */
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),

    /**
     * Divider color
     */
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),

    /**
     * Handler color
     */
    var handlerColor: GalleroColor = GalleroColor("?sbColorOutline", false),

    var showAutomatically: Boolean = false,

    /**
     * Configuration of the done button in the top bar.
     */
    var topBarDoneButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "?cameraIntroDoneButton",
        "?accessibilityDescriptionCameraIntroDoneButton",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0,
        ),
        foreground = ForegroundStyle(
            true,
            GalleroColor("?sbColorPrimary", false),
            false,
        ),
    ),
    /*
     * Title text configuration.
     */
    var title: StyledText = StyledText(
        text = "?cameraIntroTitle",
        color = GalleroColor("?sbColorOnSurface", false),
    ),

    /*
     * Subtitle text configuration.
     */
    var subtitle: StyledText = StyledText(
        text = "?cameraIntroSubtitle",
        color = GalleroColor("?sbColorOnSurface", false),
    ),

    /*
     * Configuration list entries.
     */
    var items: List<IntroListEntry> = listOf(
        IntroListEntry(
            DocumentIntroImage(),
            StyledText(
                text = "?cameraIntroItem1",
                color = GalleroColor("?sbColorOnSurface", false)
            )
        ),
        IntroListEntry(
            NoIntroImage(),
            StyledText(
                text = "?cameraIntroItem2",
                color = GalleroColor("?sbColorOnSurface", false)
            )
        ),
        IntroListEntry(
            NoIntroImage(),
            StyledText(
                text = "?cameraIntroItem3",
                color = GalleroColor("?sbColorOnSurface", false)
            )
        ),
        IntroListEntry(
            NoIntroImage(),
            StyledText(
                text = "?cameraIntroItem4",
                color = GalleroColor("?sbColorOnSurface", false)
            )
        )
    ),
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for it when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<IntroductionScreenConfiguration> = Creator()

        /**
         * Same as calling the primary constructor with no arguments, for Java callers that cannot
         * use Kotlin default arguments.
         */
        @JvmStatic
        fun default_(): IntroductionScreenConfiguration {
            return IntroductionScreenConfiguration()
        }
    }

    class Creator : Parcelable.Creator<IntroductionScreenConfiguration> {
        override fun createFromParcel(parcel: Parcel): IntroductionScreenConfiguration {
            // This class's loader is passed to every readParcelable call so the nested SDK types
            // can be resolved.
            val loader = IntroductionScreenConfiguration::class.java.classLoader

            // Reads must follow writeToParcel's order exactly, and the !! makes a null nested
            // value throw rather than produce a half-built object.
            val backgroundColor: GalleroColor = parcel.readParcelable(loader)!!
            val dividerColor: GalleroColor = parcel.readParcelable(loader)!!
            val handlerColor: GalleroColor = parcel.readParcelable(loader)!!
            // The flag was written as 1 for true and 0 for false, and any nonzero value reads as
            // true.
            val showAutomatically = parcel.readInt() != 0
            val topBarDoneButton: ButtonConfiguration = parcel.readParcelable(loader)!!
            val title: StyledText = parcel.readParcelable(loader)!!
            val subtitle: StyledText = parcel.readParcelable(loader)!!
            // The count comes first and is followed by that many entries with no class-name
            // header, as writeToParcel lays them out. A count of 0 yields an empty list.
            val size = parcel.readInt()
            val items = ArrayList<IntroListEntry>(size)
            for (i in 0 until size) {
                items.add(parcelableCreator<IntroListEntry>().createFromParcel(parcel))
            }

            return IntroductionScreenConfiguration(
                backgroundColor,
                dividerColor,
                handlerColor,
                showAutomatically,
                topBarDoneButton,
                title,
                subtitle,
                items
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<IntroductionScreenConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    // Each key is optional: a missing key falls back to the same default as the primary
    // constructor, and a present key is cast to its expected type. A key that is present with a
    // null or wrongly typed value makes the cast throw instead of falling back.
    constructor(source: Map<String, Any?>)
            : this(
        backgroundColor = if (source.containsKey("backgroundColor"))
            GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.containsKey("dividerColor"))
            GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        handlerColor = if (source.containsKey("handlerColor"))
            GalleroColor(source["handlerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        showAutomatically = if (source.containsKey("showAutomatically"))
            source["showAutomatically"] as Boolean else false,
        topBarDoneButton = if (source.containsKey("topBarDoneButton"))
            ButtonConfiguration(source["topBarDoneButton"] as Map<String, Any?>) else ButtonConfiguration(
            true,
            "?cameraIntroDoneButton",
            "?accessibilityDescriptionCameraIntroDoneButton",
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0,
            ),
            foreground = ForegroundStyle(
                true,
                GalleroColor("?sbColorPrimary", false),
                false,
            ),
        ),
        title = if (source.containsKey("title"))
            StyledText(source["title"] as Map<String, Any?>) else StyledText(
            text = "?cameraIntroTitle",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        subtitle = if (source.containsKey("subtitle"))
            StyledText(source["subtitle"] as Map<String, Any?>) else StyledText(
            text = "?cameraIntroSubtitle",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        items = if (source.containsKey("items"))
            (source["items"] as List<Any?>).map {
                // Each element must itself be a map. A supplied list replaces all four defaults,
                // so two maps give exactly two entries and an empty list gives none.
                IntroListEntry(it as Map<String, Any?>)
            }.toList() else listOf(
            IntroListEntry(
                DocumentIntroImage(),
                StyledText(
                    text = "?cameraIntroItem1",
                    color = GalleroColor("?sbColorOnSurface", false)
                )
            ),
            IntroListEntry(
                NoIntroImage(),
                StyledText(
                    text = "?cameraIntroItem2",
                    color = GalleroColor("?sbColorOnSurface", false)
                )
            ),
            IntroListEntry(
                NoIntroImage(),
                StyledText(
                    text = "?cameraIntroItem3",
                    color = GalleroColor("?sbColorOnSurface", false)
                )
            ),
            IntroListEntry(
                NoIntroImage(),
                StyledText(
                    text = "?cameraIntroItem4",
                    color = GalleroColor("?sbColorOnSurface", false)
                )
            )
        )
    )

    // Converts the JSON object with toMap and then applies the same key-by-key defaults as the map
    // constructor.
    constructor(json: JSONObject) : this(toMap(json))

    // Creates a new GalleroColor from each stored value and calls clone on the button, the texts
    // and every entry. The data-class copy, by contrast, would reuse the same nested objects.
    fun clone(): IntroductionScreenConfiguration {
        return IntroductionScreenConfiguration(
            backgroundColor = GalleroColor(backgroundColor.value),
            dividerColor = GalleroColor(dividerColor.value),
            handlerColor = GalleroColor(handlerColor.value),
            showAutomatically = showAutomatically,
            topBarDoneButton = topBarDoneButton.clone(),
            title = title.clone(),
            subtitle = subtitle.clone(),
            items = items.map { it.clone() },
        )
    }

    // Writes one key per property under the names the map constructor reads, so the result can be
    // passed back through the JSONObject constructor. config is forwarded to the button, texts and
    // entries but not to the colors.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("backgroundColor", backgroundColor.toJson())
            put("dividerColor", dividerColor.toJson())
            put("handlerColor", handlerColor.toJson())
            put("showAutomatically", showAutomatically)
            put("topBarDoneButton", topBarDoneButton.toJson(config))
            put("title", title.toJson(config))
            put("subtitle", subtitle.toJson(config))
            // Entries become a JSON array in list order.
            put("items", JSONArray().apply {
                for (item in items) {
                    put(item.toJson(config))
                }
            })
        }
    }

    // Zero means no file descriptors are carried in the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // The field order here sets the layout that Creator.createFromParcel reads, so add or reorder
    // fields in both places together.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(backgroundColor, flags)
        dest.writeParcelable(dividerColor, flags)
        dest.writeParcelable(handlerColor, flags)
        // Stored as an int because Creator reads it back with readInt.
        dest.writeInt(if (showAutomatically) 1 else 0)
        dest.writeParcelable(topBarDoneButton, flags)
        dest.writeParcelable(title, flags)
        dest.writeParcelable(subtitle, flags)
        // The count goes before the entries so the reader knows how many to create.
        dest.writeInt(items.count())
        for (entry in items) {
            // Entries are written inline, without the class name that writeParcelable would add,
            // which matches the reader's use of parcelableCreator.
            entry.writeToParcel(dest, flags)
        }
    }
}
