/*
 * Holds the document flow's appearance settings: the status and navigation bar overlay themes, the
 * top and bottom bar colours, and the orientation lock. An instance can come from the primary
 * constructor's defaults, from a map or JSONObject, or from a Parcel. In the map and JSONObject
 * cases, absent keys fall back to the same defaults as the primary constructor. toJson and
 * writeToParcel write the same five fields back out. The parcel creator must read values in
 * exactly the order writeToParcel writes them: two theme names, two colours, then the lock name.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.OrientationLock
import io.gallero.sdk.ui_v2.common.OverlayTheme
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONObject

data class DocumentFlowAppearanceConfiguration(
    var statusBarMode: OverlayTheme = OverlayTheme.LIGHT,
    var navigationBarMode: OverlayTheme = OverlayTheme.LIGHT,
    var topBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var bottomBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var orientationLockMode: OrientationLock = OrientationLock.NONE
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentFlowAppearanceConfiguration> =
            object : Parcelable.Creator<DocumentFlowAppearanceConfiguration> {
                override fun createFromParcel(parcel: Parcel): DocumentFlowAppearanceConfiguration {
                    // Reads fields in writeToParcel's order. A null string or an unknown enum name
                    // throws here, through !! or valueOf, instead of producing a partly filled
                    // object.
                    return DocumentFlowAppearanceConfiguration(
                        OverlayTheme.valueOf(parcel.readString()!!),
                        OverlayTheme.valueOf(parcel.readString()!!),
                        parcel.readParcelable(DocumentFlowAppearanceConfiguration::class.java.classLoader)!!,
                        parcel.readParcelable(DocumentFlowAppearanceConfiguration::class.java.classLoader)!!,
                        OrientationLock.valueOf(parcel.readString()!!)
                    )
                }

                override fun newArray(size: Int): Array<DocumentFlowAppearanceConfiguration?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun default() = DocumentFlowAppearanceConfiguration()
    }

    /**
     * Only key presence is checked. A key that is present but maps to null or to a non-string
     * value makes the cast throw rather than fall back to the default. Both colours read from the
     * map are built with false as their second argument, like the defaults.
     */
    constructor(source: Map<String, Any?>) : this(
        statusBarMode = if (source.containsKey("statusBarMode")) {
            OverlayTheme.fromJson((source["statusBarMode"] as String))
        } else {
            OverlayTheme.LIGHT
        },
        navigationBarMode = if (source.containsKey("navigationBarMode")) {
            OverlayTheme.fromJson((source["navigationBarMode"] as String))
        } else {
            OverlayTheme.LIGHT
        },
        topBarBackgroundColor = if (source.containsKey("topBarBackgroundColor")) {
            GalleroColor((source["topBarBackgroundColor"] as String), false)
        } else {
            GalleroColor("?sbColorPrimary", false)
        },
        bottomBarBackgroundColor = if (source.containsKey("bottomBarBackgroundColor")) {
            GalleroColor((source["bottomBarBackgroundColor"] as String), false)
        } else {
            GalleroColor("?sbColorPrimary", false)
        },
        orientationLockMode = if (source.containsKey("orientationLockMode")) {
            OrientationLock.fromJson((source["orientationLockMode"] as String))
        } else {
            OrientationLock.NONE
        },
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds both colours anew from their value alone through the one-argument GalleroColor
     * constructor, so the copy shares no colour object with this instance. The enum fields are
     * shared, since enum constants are singletons.
     */
    fun clone(): DocumentFlowAppearanceConfiguration {
        return DocumentFlowAppearanceConfiguration(
            this.statusBarMode,
            this.navigationBarMode,
            GalleroColor(this.topBarBackgroundColor.value),
            GalleroColor(this.bottomBarBackgroundColor.value),
            this.orientationLockMode
        )
    }

    /**
     * Writes the same key names that the map constructor looks up, one per field.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("statusBarMode", statusBarMode.toJson())
        json.put("navigationBarMode", navigationBarMode.toJson())
        json.put("topBarBackgroundColor", topBarBackgroundColor.toJson())
        json.put("bottomBarBackgroundColor", bottomBarBackgroundColor.toJson())
        json.put("orientationLockMode", orientationLockMode.toJson())
        return json;
    }

    /**
     * The write order must mirror createFromParcel. Enums are written as their names so that
     * valueOf can restore them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(statusBarMode.name)
        writeString(navigationBarMode.name)
        writeParcelable(topBarBackgroundColor, flags)
        writeParcelable(bottomBarBackgroundColor, flags)
        writeString(orientationLockMode.name)
    }

}
