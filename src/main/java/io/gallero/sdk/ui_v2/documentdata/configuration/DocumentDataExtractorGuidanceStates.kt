/*
 * Holds the five guidance texts for the scanning states and converts them between a map or
 * JSONObject, JSON output, a copy and an Android Parcel. JSON input goes through toMap into the
 * map constructor, and toJson writes the same keys back. The parcel writer and StatesCreator must
 * keep the same order of the five strings.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Guidance texts of the various scanning states.
 */
public data class DocumentDataExtractorGuidanceStates(

    /**
     * Guidance text of the "document not found" state.
     */
    var noDocumentFound: String = "?documentUserGuidanceNoDocumentFound",

    /**
     * Guidance text of the "scanning in progress" state.
     */
    var scanningProgress: String = "?documentUserGuidanceScanningProgress",

    /**
     * Guidance text of the "too dark" state.
     */
    var tooDark: String = "?documentUserGuidanceTooDark",

    /**
     * Guidance text of the "too small" state.
     */
    var tooSmall: String = "?documentUserGuidanceTooSmall",

    /**
     * Guidance text of the "bad perspective" state.
     */
    var badPerspective: String = "?documentUserGuidanceBadPerspective"
) : Parcelable {

    /**
     * A key that is present must map to a String, because it is cast directly. Missing keys fall
     * back to the same defaults as the primary constructor, so the two sets must be kept in step.
     */
    constructor(
        source: Map<String, Any?>
    ) : this(
        noDocumentFound = if (source.containsKey("noDocumentFound")) source["noDocumentFound"] as String else "?documentUserGuidanceNoDocumentFound",
        scanningProgress = if (source.containsKey("scanningProgress")) source["scanningProgress"] as String else "?documentUserGuidanceScanningProgress",
        tooDark = if (source.containsKey("tooDark")) source["tooDark"] as String else "?documentUserGuidanceTooDark",
        tooSmall = if (source.containsKey("tooSmall")) source["tooSmall"] as String else "?documentUserGuidanceTooSmall",
        badPerspective = if (source.containsKey("badPerspective")) source["badPerspective"] as String else "?documentUserGuidanceBadPerspective"
    )

    /**
     * Uses the map constructor after toMap, so JSON input follows the same key and default rules.
     */
    internal constructor(
        json: JSONObject
    ) : this(
        toMap(json)
    )

    /**
     * Strings are immutable, so copying the references gives a copy that is fully independent of
     * this instance.
     */
    fun clone(): DocumentDataExtractorGuidanceStates {
        return DocumentDataExtractorGuidanceStates(
            noDocumentFound = this.noDocumentFound,
            scanningProgress = this.scanningProgress,
            tooDark = this.tooDark,
            tooSmall = this.tooSmall,
            badPerspective = this.badPerspective
        )
    }

    /**
     * The config argument is not read here. Every value is written as a plain string under the key
     * the map constructor expects.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject()
            .put("noDocumentFound", this.noDocumentFound)
            .put("scanningProgress", this.scanningProgress)
            .put("tooDark", this.tooDark)
            .put("tooSmall", this.tooSmall)
            .put("badPerspective", this.badPerspective)
    }

    /**
     * Returns 0 because only strings are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The five strings are written in declaration order, and StatesCreator reads them back by
     * position in the same order. Reordering either side would swap the texts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.noDocumentFound)
        dest.writeString(this.scanningProgress)
        dest.writeString(this.tooDark)
        dest.writeString(this.tooSmall)
        dest.writeString(this.badPerspective)
    }

    class StatesCreator : Parcelable.Creator<DocumentDataExtractorGuidanceStates> {
        override fun createFromParcel(source: Parcel): DocumentDataExtractorGuidanceStates {
            // The non-null assertions rely on writeToParcel writing only non-null properties,
            // which their non-null types ensure.
            return DocumentDataExtractorGuidanceStates(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
        }
        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires for
         * typed arrays.
         */
        override fun newArray(size: Int): Array<DocumentDataExtractorGuidanceStates?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DocumentDataExtractorGuidanceStates> = StatesCreator()
        /**
         * Returns a new instance with all five default texts on every call.
         */
        @JvmStatic
        fun default(): DocumentDataExtractorGuidanceStates {
            return DocumentDataExtractorGuidanceStates()
        }
    }

}
