/*
 * Holds the guidance element settings: whether it shows, its title text style, its background and
 * the titles for each scanning state. It converts them between a map or JSONObject, JSON output, a
 * deep copy and an Android Parcel. JSON input goes through toMap into the map constructor, and
 * toJson writes the same four keys back, so its output can be read in again. The parcel writer and
 * createFromParcel must keep the same field order.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

/**
 * Configuration options of the guidance element of the document data extractor user interface component.
 */
public data class DocumentDataExtractorGuidanceConfiguration(

    /**
     *  Defines if the guidance component will be displayed or not.
     */
    var visibility: Boolean = true,

    /**
     * Guidance text styling configuration.
     */
    var title: StyledText = StyledText(
        text = "?documentUserGuidanceNoDocumentFound", color = GalleroColor("?sbColorOnPrimary", false)
    ),

    /**
     * The style of the guidance background.
     */
    var background: BackgroundStyle = BackgroundStyle(
        GalleroColor("#00000000", false),
        GalleroColor("?sbColorSurfaceLow", false)
    ),

    /**
     * The guidance titles of the various scanning states.
     */
    var statesTitles: DocumentDataExtractorGuidanceStates = DocumentDataExtractorGuidanceStates(),
) : Parcelable {

    /**
     * Each key that is present replaces its default, and its value must already have the expected
     * type (a Boolean or a nested map) because it is cast directly. Missing keys fall back to
     * defaults that repeat the primary constructor's, so both places must be changed together.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        source: Map<String, Any?>
    ) : this(
        visibility = if (source.containsKey("visibility")) source["visibility"] as Boolean else true,
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(
            text = "?documentUserGuidanceNoDocumentFound", color = GalleroColor("?sbColorOnPrimary", false)
        ),
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("?sbColorSurfaceLow", false)
        ),
        statesTitles = if (source.containsKey("statesTitles")) DocumentDataExtractorGuidanceStates(source["statesTitles"] as Map<String, Any?>) else DocumentDataExtractorGuidanceStates()
    )

    /**
     * Converts the JSONObject with toMap and then uses the map constructor, so JSON and map input
     * follow the same key rules and defaults.
     */
    internal constructor(
        json: JSONObject
    ) : this(
        toMap(json)
    )

    /**
     * Builds a deep copy, because each nested style object is copied by its own clone method.
     * Changing the copy's title, background or state titles leaves this instance untouched.
     */
    fun clone(): DocumentDataExtractorGuidanceConfiguration {
        return DocumentDataExtractorGuidanceConfiguration(
            visibility = this.visibility,
            title = this.title.clone(),
            background = this.background.clone(),
            statesTitles = this.statesTitles.clone()
        )
    }

    /**
     * Writes the four keys the map constructor reads and passes config on to each nested object.
     * For example, visibility false gives "visibility": false, which the JSON constructor reads
     * back as false.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject()
            .put("visibility", this.visibility)
            .put("title", this.title.toJson(config))
            .put("background", this.background.toJson(config))
            .put("statesTitles", this.statesTitles.toJson(config))
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the contract with createFromParcel: an int flag, two Parcelables,
     * then the state titles.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is stored as an int, 1 for true and 0 for false, and the reader treats any
        // non-zero value as true.
        dest.writeInt(if (this.visibility) 1 else 0)
        // writeParcelable stores the class name with the object, so readParcelable can rebuild the
        // right type.
        dest.writeParcelable(this.title, flags)
        dest.writeParcelable(this.background, flags)
        // The state titles are written inline instead of through writeParcelable, so the reader
        // must call the states CREATOR directly instead of readParcelable.
        this.statesTitles.writeToParcel(dest, flags)
    }

    class ConfigurationCreator : Parcelable.Creator<DocumentDataExtractorGuidanceConfiguration> {
        override fun createFromParcel(source: Parcel): DocumentDataExtractorGuidanceConfiguration {
            // Reads the values by position in the order they were written. The two non-null
            // assertions hold because title and background have non-null types and are always
            // written.
            return DocumentDataExtractorGuidanceConfiguration(
                source.readInt() != 0,
                source.readParcelable(DocumentDataExtractorGuidanceConfiguration::class.java.classLoader)!!,
                source.readParcelable(DocumentDataExtractorGuidanceConfiguration::class.java.classLoader)!!,
                DocumentDataExtractorGuidanceStates.CREATOR.createFromParcel(source)
            )
        }
        override fun newArray(size: Int): Array<DocumentDataExtractorGuidanceConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DocumentDataExtractorGuidanceConfiguration> = ConfigurationCreator()
        /**
         * Returns a new instance on every call, with all fields at their defaults.
         */
        @JvmStatic
        fun default(): DocumentDataExtractorGuidanceConfiguration {
            return DocumentDataExtractorGuidanceConfiguration()
        }
    }
}
