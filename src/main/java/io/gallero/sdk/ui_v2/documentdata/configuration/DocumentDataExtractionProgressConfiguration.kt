/*
 * Configures the extraction progress indicator: whether it shows, its colour and its animation
 * duration. Instances come from defaults, from a map or JSON object with per-key fallbacks, or
 * from a Parcel. toJson writes the same three keys that the map constructor reads, so its output
 * can be fed back in. The private helpers hold fallbacks that repeat the primary constructor's
 * defaults.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONObject

data class DocumentDataExtractionProgressConfiguration(
    var enabled: Boolean = true,
    var progressColor: GalleroColor = GalleroColor("#40A9FF", false),
    var animationDuration: Int = 1000
) : Parcelable {

    /**
     * Each key falls back on its own, so an absent key gives the same value as default(). A
     * present key must hold the expected type, or the cast throws.
     */
    constructor(source: Map<String, Any?>) : this(
        enabledFrom(source),
        colorFrom(source),
        durationFrom(source)
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * A new GalleroColor is built from the stored value so the copy does not share the colour
     * object.
     */
    fun deepCopy(): DocumentDataExtractionProgressConfiguration {
        return DocumentDataExtractionProgressConfiguration(
            enabled = enabled,
            progressColor = GalleroColor(progressColor.value),
            animationDuration = animationDuration
        )
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()

        json.put("enabled", enabled)
        json.put("progressColor", progressColor.toJson())
        json.put("animationDuration", animationDuration)
        return json
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is written as 1 or 0 and read back as non-zero, and the field order here
        // must match the reads in createFromParcel.
        dest.writeInt(if (this.enabled) 1 else 0)
        dest.writeParcelable(this.progressColor, flags)
        dest.writeInt(this.animationDuration)
    }

    companion object {
        @JvmStatic
        fun default(): DocumentDataExtractionProgressConfiguration {
            return DocumentDataExtractionProgressConfiguration()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentDataExtractionProgressConfiguration> = object : Parcelable.Creator<DocumentDataExtractionProgressConfiguration> {
            override fun createFromParcel(source: Parcel): DocumentDataExtractionProgressConfiguration {
                // The non-null assertion throws if the colour slot reads back null.
                return DocumentDataExtractionProgressConfiguration(
                    source.readInt() != 0,
                    source.readParcelable(DocumentDataExtractionProgressConfiguration::class.java.classLoader)!!,
                    source.readInt()
                )
            }

            override fun newArray(size: Int): Array<DocumentDataExtractionProgressConfiguration?> {
                return arrayOfNulls(size)
            }
        }

        @JvmSynthetic
        private fun enabledFrom(source : Map<String, Any?>) : Boolean {
            val color = if (source.containsKey("enabled")) {
                // Only a real Boolean passes the cast; a string such as "true" makes it throw.
                source.get("enabled") as Boolean
            } else {
                true
            }
            return color
        }

        @JvmSynthetic
        private fun colorFrom(source : Map<String, Any?>) : GalleroColor {
            val color = if (source.containsKey("progressColor")) {
                GalleroColor(source.get("progressColor") as String, false)
            } else {
                GalleroColor("#40A9FF", false)
            }
            return color
        }

        @JvmSynthetic
        private fun durationFrom(source : Map<String, Any?>) : Int {
            // Any Number is accepted and narrowed with toInt, so a Long 1500 gives 1500 and a
            // Double 1500.7 truncates to 1500.
            val color = if (source.containsKey("animationDuration")) {
                (source.get("animationDuration") as Number).toInt()
            } else {
                1000
            }
            return color
        }
    }
}
