/*
 * Holds the settings for a document acknowledgement screen: its title, the minimum document
 * quality, when the screen is shown, a hint for bad images, the background color and a bottom bar.
 * Instances come from the defaults, from a string-keyed map, or from a JSONObject that is first
 * turned into such a map. They leave through toJson or an Android Parcel. clone copies the nested
 * objects rather than sharing them. The parcel writer and Creator must keep the same field order,
 * and equals and hashCode both cover all six fields.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentqualityanalyzer.DocumentQuality
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.IconUserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

data class AcknowledgementScreenConfiguration(
    var topBarTitle: StyledText = StyledText(false, "?acknowledgementTitle", GalleroColor("?sbColorOnPrimary", false)),
    var minimumQuality: DocumentQuality = DocumentQuality.POOR,
    var acknowledgementMode: AcknowledgementMode = AcknowledgementMode.ALWAYS,
    var badImageHint: IconUserGuidanceConfiguration = IconUserGuidanceConfiguration(
        true,
        IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        StyledText(
            text = "?acknowledgementScreenBadDocumentHint",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        BackgroundStyle(
            GalleroColor("?sbColorNegative", false),
            GalleroColor("?sbColorNegative", false),
            0.0
        ),
    ),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var bottomBar: AcknowledgementBottomBar = AcknowledgementBottomBar(),
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AcknowledgementScreenConfiguration> = Creator()

        @JvmStatic
        fun default() = AcknowledgementScreenConfiguration()
    }

    /**
     * Any key missing from the map falls back to the same default as the primary constructor. A
     * key that is present but holds null or a value of another type makes its cast throw instead
     * of falling back.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("topBarTitle")) {
            StyledText(source["topBarTitle"] as Map<String, Any?>)
        } else {
            StyledText(false, "?acknowledgementTitle", GalleroColor("?sbColorOnPrimary", false))
        },
        if (source.containsKey("minimumQuality")) {
            DocumentQuality.fromJson(source["minimumQuality"] as String)
        } else {
            DocumentQuality.POOR
        },
        if (source.containsKey("acknowledgementMode")) {
            AcknowledgementMode.fromJson(source["acknowledgementMode"] as String)
        } else {
            AcknowledgementMode.ALWAYS
        },
        if (source.containsKey("badImageHint")) {
            IconUserGuidanceConfiguration(source["badImageHint"] as Map<String, Any?>)
        } else {
            IconUserGuidanceConfiguration(
                true,
                IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
                StyledText(
                    text = "?acknowledgementScreenBadDocumentHint",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                BackgroundStyle(
                    GalleroColor("?sbColorNegative", false),
                    GalleroColor("?sbColorNegative", false),
                    0.0
                ),
            )
        },
        if (source.containsKey("backgroundColor")) {
            // The color arrives as a single string rather than a nested map, and it is always
            // built with the second flag false.
            GalleroColor(source["backgroundColor"] as String, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        if (source.containsKey("bottomBar")) {
            AcknowledgementBottomBar(source["bottomBar"] as Map<String, Any?>)
        } else {
            AcknowledgementBottomBar()
        }
    )

    /**
     * Converts the JSON to a map first, so JSON input gets the same defaults and casts as the map
     * constructor.
     */
    constructor(json: JSONObject) : this(
        json.toMap()
    )

    /**
     * The enums are shared because they are constants. The background color is rebuilt only from
     * its value, through a one-argument constructor.
     */
    fun clone() = AcknowledgementScreenConfiguration(
        topBarTitle.clone(),
        minimumQuality,
        acknowledgementMode,
        badImageHint.clone(),
        GalleroColor(backgroundColor.value),
        bottomBar.clone()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is title, quality name, mode name, hint, color, bottom bar, and
     * createFromParcel reads in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeParcelable(topBarTitle, flags)
            // Enums are stored by name and read back with valueOf, so a name with no matching
            // constant throws IllegalArgumentException when unparceling.
            writeString(minimumQuality.name)
            writeString(acknowledgementMode.name)
            writeParcelable(badImageHint, flags)
            writeParcelable(backgroundColor, flags)
            // The bottom bar writes its fields inline, with no class-name header, so the reader
            // must call its CREATOR directly instead of readParcelable.
            bottomBar.writeToParcel(dest, flags)
        }
    }

    /**
     * The config is passed only to the nested objects. The enums and color serialize without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("topBarTitle", topBarTitle.toJson(config))
            put("minimumQuality", minimumQuality.toJson())
            put("acknowledgementMode", acknowledgementMode.toJson())
            put("badImageHint", badImageHint.toJson(config))
            put("backgroundColor", backgroundColor.toJson())
            put("bottomBar", bottomBar.toJson(config))
        }

    class Creator : Parcelable.Creator<AcknowledgementScreenConfiguration> {
        override fun createFromParcel(parcel: Parcel): AcknowledgementScreenConfiguration {
            // This class's loader is handed to readParcelable so it can resolve the nested classes
            // by their written names. Each !! throws if a null was read back.
            val classLoader = AcknowledgementScreenConfiguration::class.java.classLoader
            return AcknowledgementScreenConfiguration(
                parcel.readParcelable(classLoader)!!,
                DocumentQuality.valueOf(parcel.readString()!!),
                AcknowledgementMode.valueOf(parcel.readString()!!),
                parcel.readParcelable(classLoader)!!,
                parcel.readParcelable(classLoader)!!,
                AcknowledgementBottomBar.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AcknowledgementScreenConfiguration?> =
            arrayOfNulls(size)
    }

    /**
     * Compares the same six fields that hashCode mixes, so objects that are equal always hash
     * alike. Adding a field means updating both methods.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AcknowledgementScreenConfiguration

        if (topBarTitle != other.topBarTitle) return false
        if (minimumQuality != other.minimumQuality) return false
        if (acknowledgementMode != other.acknowledgementMode) return false
        if (badImageHint != other.badImageHint) return false
        if (backgroundColor != other.backgroundColor) return false
        if (bottomBar != other.bottomBar) return false

        return true
    }

    override fun hashCode(): Int {
        var result = topBarTitle.hashCode()
        // Each step multiplies the running hash by 31 before adding the next field's hash, so the
        // order of the fields affects the result.
        result = 31 * result + minimumQuality.hashCode()
        result = 31 * result + acknowledgementMode.hashCode()
        result = 31 * result + badImageHint.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + bottomBar.hashCode()
        return result
    }
}
