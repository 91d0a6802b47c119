/*
 * Describes the guidance text shown over the camera in the Document Scanner: whether it is shown,
 * the styled title, its background and the per-state titles. Values come from defaults, from a
 * key/value map or JSON object, or from an Android Parcel, and leave through toJson or
 * writeToParcel. clone gives an independent deep copy. The primary constructor and the map
 * constructor each spell out the same defaults, so a changed default must be changed in both
 * places.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

/**
 * User guidance in the Document Scanner.
 */

data class DocumentScannerUserGuidance(
    /** User guidance visibility.  */
    var visibility: UserGuidanceVisibility = UserGuidanceVisibility.ENABLED,
    
    /** Styled text on the interactive camera overlay.  */
    var title: StyledText = StyledText(text = "?cameraUserGuidanceStart", color = GalleroColor("?sbColorOnPrimary", false)),
    
    /** Background visual customization.  */
    var background: BackgroundStyle = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurfaceHigh", false)),
    
    /** Titles for the different scanning states. Also, see [UserGuidanceStates].  */
    var statesTitles: UserGuidanceStates = UserGuidanceStates(),
) : Parcelable {
    /**
     * Visibility is read as a string through UserGuidanceVisibility.fromJson. The other three
     * keys, when present, must hold nested maps. A missing key falls back to the default.
     */
    constructor(source: Map<String, Any?>) : this(
        visibility = if (source.containsKey("visibility")) UserGuidanceVisibility.fromJson(source["visibility"] as String)
                     else UserGuidanceVisibility.ENABLED,
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>)
                else StyledText(text = "?cameraUserGuidanceStart", color = GalleroColor("?sbColorOnPrimary", false)),
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>)
                     else BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurfaceHigh", false)),
        statesTitles = if (source.containsKey("statesTitles")) UserGuidanceStates(source["statesTitles"] as Map<String, Any?>)
                       else UserGuidanceStates()
)
    constructor(json: JSONObject) : this(json.toMap())

	override fun describeContents(): Int {	
        return 0
    }

	/**
	 * Visibility goes in as the enum constant name. Title and background use writeParcelable,
	 * which also records their class, while statesTitles writes its fields inline.
	 * createFromParcel reads the same four items in this order.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.visibility.name)
        dest.writeParcelable(this.title, flags)
        dest.writeParcelable(this.background, flags)
        this.statesTitles.writeToParcel(dest, flags)
    }

    /**
     * The enum value is shared as is, since enum constants are single instances; the other three
     * parts are cloned.
     */
    fun clone() : DocumentScannerUserGuidance {
        return DocumentScannerUserGuidance(
            this.visibility,
            this.title.clone(),
            this.background.clone(),
            this.statesTitles.clone()
        )
    }
    
    companion object {
        
        @JvmStatic
        fun default() = DocumentScannerUserGuidance()
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentScannerUserGuidance> = Creator()
    }

    class Creator: Parcelable.Creator<DocumentScannerUserGuidance> {
        override fun createFromParcel(source: Parcel): DocumentScannerUserGuidance {
            return DocumentScannerUserGuidance(
                visibility = source.readString()?.let { UserGuidanceVisibility.valueOf(it) }!!,
                title = source.readParcelable<StyledText>(DocumentScannerUserGuidance::class.java.classLoader)!!,
                background = source.readParcelable<BackgroundStyle>(DocumentScannerUserGuidance::class.java.classLoader)!!,
                statesTitles = UserGuidanceStates.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<DocumentScannerUserGuidance?> {
            return kotlin.arrayOfNulls(size)
        }
    }

    /**
     * Serializes this structure into JSON.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("visibility", visibility.toJson())
        json.put("title", title.toJson(config))
        json.put("background", background.toJson(config))
        json.put("statesTitles", statesTitles.toJson(config))
        
        return json
    }

}
